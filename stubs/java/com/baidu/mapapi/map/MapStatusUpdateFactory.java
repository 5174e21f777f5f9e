/* Stand-in for the Baidu map SDK's MapStatusUpdateFactory. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(final LatLng target) {
        return newLatLngZoom(target, Float.NaN);
    }

    /** Moves the camera to the target at the zoom level, or keeps the zoom when it is NaN. */
    public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus status) {
                return new MapStatus(target, Float.isNaN(zoom) ? status.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
            }
        };
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return newLatLngZoom(status.target, status.zoom);
    }

    public static MapStatusUpdate zoomIn() {
        return zoomBy(1f);
    }

    public static MapStatusUpdate zoomOut() {
        return zoomBy(-1f);
    }

    private static MapStatusUpdate zoomBy(final float amount) {
        return new MapStatusUpdate() {
            @Override
            MapStatus apply(MapStatus status) {
                return new MapStatus(status.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, status.zoom + amount)));
            }
        };
    }
}
