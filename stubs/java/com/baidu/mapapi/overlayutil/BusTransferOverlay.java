/*
 * Stand-in for the Baidu map SDK's overlay helper for one transit plan: a marker at the start of each
 * step (extra info "index": the step's position), one at the plan's end, and each step's path.
 */
package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

public class BusTransferOverlay extends OverlayManager {

    private TransitRouteLine line;

    public BusTransferOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine line) {
        this.line = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (line == null) return null;
        List<OverlayOptions> options = new ArrayList<>();
        List<TransitRouteLine.TransitStep> steps = line.getAllStep();
        for (int i = 0; i < steps.size(); i++) {
            Bundle extra = new Bundle();
            extra.putInt("index", i);
            options.add(new MarkerOptions().position(steps.get(i).getEntrance().getLocation()).extraInfo(extra));
            if (steps.get(i).getWayPoints() != null && steps.get(i).getWayPoints().size() > 1) {
                options.add(new PolylineOptions().points(steps.get(i).getWayPoints()));
            }
        }
        options.add(new MarkerOptions().position(line.getTerminal().getLocation()));
        return options;
    }
}
