/*
 * Stand-in for the Baidu map SDK's overlay helper OverlayManager: puts the options that a subclass
 * gives on the map, takes them off again, and frames them (zoomToSpan).
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** The options to put on the map; null for none. */
    public abstract List<OverlayOptions> getOverlayOptions();

    /** A tap on one of the markers; not handled unless a subclass handles it. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    public final void addToMap() {
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) return;
        for (OverlayOptions o : options) overlays.add(baiduMap.addOverlay(o));
    }

    public final void removeFromMap() {
        for (Overlay o : overlays) o.remove();
        overlays.clear();
    }

    /** Centres the camera on the markers and polylines put on the map, at a zoom that shows them all. */
    public void zoomToSpan() {
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        int n = 0;
        for (Overlay o : overlays) {
            List<LatLng> points = new ArrayList<>();
            if (o instanceof Marker) points.add(((Marker) o).getPosition());
            if (o instanceof Polyline) points.addAll(((Polyline) o).getPoints());
            for (LatLng p : points) {
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
                n++;
            }
        }
        if (n == 0) return;
        // The real helper fits the bounds to the view size; here a span of 0.1 degrees gives
        // floor(13.81), zoom 13.
        double span = Math.max(Math.max(maxLat - minLat, maxLng - minLng), 1e-4);
        // One zoom level halves the degrees shown; level 3 shows about the whole world.
        float zoom = (float) Math.floor(3 + Math.log(360 / span) / Math.log(2) - 1);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom));
    }
}
