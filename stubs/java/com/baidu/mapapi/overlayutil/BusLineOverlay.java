/* Stand-in for the Baidu map SDK's overlay helper for a bus line: a marker per station and the line's path. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.busline.BusLineResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Station markers get no icon here, unlike the SDK helper, which gives each a bus-station icon.
 */
public class BusLineOverlay extends OverlayManager {

    private BusLineResult result;

    public BusLineOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BusLineResult result) {
        this.result = result;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (result == null || result.getStations() == null) return null;
        List<OverlayOptions> options = new ArrayList<>();
        for (BusLineResult.BusStation station : result.getStations()) {
            options.add(new MarkerOptions().position(station.getLocation()));
        }
        for (BusLineResult.BusStep step : result.getSteps()) {
            options.add(new PolylineOptions().points(step.getWayPoints()));
        }
        return options;
    }
}
