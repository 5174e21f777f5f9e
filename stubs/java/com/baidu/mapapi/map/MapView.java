/* Stand-in for the Baidu map SDK's MapView: an empty view (no renderer is part of this build) holding its BaiduMap. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap();
    }

    MapView(Context context, BaiduMap map) {
        super(context);
        this.map = map;
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Ignored here; the real view moves its scale control.
     */
    public void setScaleControlPosition(Point point) {
    }

    /** No renderer runs in this build, so there is nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Releases the map: its overlays and info window are dropped. */
    public void onDestroy() {
        map.clear();
    }
}
