/* Stand-in for the Baidu map SDK's DistanceUtil: the real great-circle distance. */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {

    /** Great-circle distance between two points, in metres (haversine, mean earth radius). */
    public static double getDistance(LatLng p1, LatLng p2) {
        double f1 = Math.toRadians(p1.latitude), f2 = Math.toRadians(p2.latitude);
        double h = Math.pow(Math.sin((f2 - f1) / 2), 2)
                + Math.cos(f1) * Math.cos(f2) * Math.pow(Math.sin(Math.toRadians(p2.longitude - p1.longitude) / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }
}
