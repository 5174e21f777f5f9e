package com.zenbefen.android.factory.location;

import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.util.BusUtil;

/**
 * Converts a Baidu (BD-09) point to GPS (WGS-84): BD-09 to GCJ-02, then the GCJ-02 offset removed
 * by the usual approximation (error of a few metres).
 */
public class GPSBaiduTrans {
    /**
     * Semi-major axis of the Krasovsky 1940 ellipsoid in metres, the one GCJ-02 uses.
     */
    private static final double A = 6378245.0;
    /**
     * The ellipsoid's first eccentricity squared.
     */
    private static final double EE = 0.00669342162296594323;

    public interface Baidu2GPSListener {
        void baiduGPSListener(double lat, double lng);
    }

    /**
     * Hands the GPS point of the Baidu point given as text to the listener; a point that is no
     * number is handed on as 0,0.
     */
    public static void Baidu2GPS(String lat, String lng, Baidu2GPSListener listener) {
        double la, ln;
        try {
            la = Double.parseDouble(lat);
            ln = Double.parseDouble(lng);
        } catch (Exception e) {
            // A null text lands here too; the listener cannot tell 0,0 from a real point.
            listener.baiduGPSListener(0, 0);
            return;
        }
        LatLng gcj = BusUtil.bd2gcj(new LatLng(la, ln));
        double gcjLat = gcj.latitude, gcjLng = gcj.longitude;
        // The offset is taken at the GCJ-02 point rather than the unknown GPS point; this one step
        // gives the few-metre error. x and y are degrees from 105°E, 35°N.
        double dLat = transformLat(gcjLng - 105.0, gcjLat - 35.0);
        double dLng = transformLng(gcjLng - 105.0, gcjLat - 35.0);
        double radLat = gcjLat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        // Metres to degrees: latitude by the meridian's radius of curvature, longitude by the
        // parallel's radius.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        // GCJ-02 is about GPS plus the offset, so subtracting it gives GPS.
        listener.baiduGPSListener(gcjLat - dLat, gcjLng - dLng);
    }

    /**
     * The offset in metres for a point x degrees east of 105°E and y degrees north of 35°N.
     */
    private static double transformLat(double x, double y) {
        double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return r;
    }

    private static double transformLng(double x, double y) {
        double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return r;
    }
}
