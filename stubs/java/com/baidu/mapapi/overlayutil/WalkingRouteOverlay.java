/* Stand-in for the Baidu map SDK's overlay helper for a walk: its start and end and the path between. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one walking step of a transit plan, where the SDK helper takes a whole WalkingRouteLine.
 */
public class WalkingRouteOverlay extends OverlayManager {

    private TransitRouteLine.TransitStep walk;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine.TransitStep walk) {
        this.walk = walk;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (walk == null) return null;
        List<OverlayOptions> options = new ArrayList<>();
        options.add(new MarkerOptions().position(walk.getEntrance().getLocation()));
        options.add(new MarkerOptions().position(walk.getExit().getLocation()));
        options.add(new PolylineOptions().points(walk.getWayPoints()));
        return options;
    }
}
