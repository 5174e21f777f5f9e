/*
 * Builds the map overlay for one bus line: setData stores the route result and addRealTimeData the
 * live bus list, and getOverlayOptions turns them into station markers, live bus markers and one
 * route polyline. Both setters only keep references, so they must be called before the options are
 * built. Each marker carries a Bundle whose "content" string onMarkerClick shows in an info
 * window. The direct value given at construction decides whether station numbers count up from the
 * first station or down from the last.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.BusTypeTwoRealTimeBean;
import com.zenbefen.android.factory.util.ui.ShapeUtil;

import java.util.ArrayList;
import java.util.List;

public class BusTypeTwoBusLineOverlay extends OverlayManager {

    private BaiduMap baiduMap;
    private Context context;
    private BusLineResult mBusLineResult = null;
    private List<BusTypeTwoRealTimeBean> busRealTimeBeans;
    /**
     * Theme main colour read from the map template config, with "#03b6a7" when none is configured;
     * it fills the numbered station badge.
     */
    private int mainColor;
    /**
     * "1" selects forward numbering; any other value, including null, numbers the stations in
     * reverse.
     */
    private String direct;

    public BusTypeTwoBusLineOverlay(Context context, BaiduMap baiduMap, String direct) {
        super(baiduMap);
        this.baiduMap = baiduMap;
        this.context = context;
        this.direct = direct;
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#03b6a7");
    }

    /**
     * 设置路线数据
     */
    public void setData(BusLineResult result) {

        // Nothing is redrawn here; the result is only read when the overlay options are next
        // built.
        this.mBusLineResult = result;

    }

    /**
     * 设置实时公交数据
     */
    public void addRealTimeData(List<BusTypeTwoRealTimeBean> result) {
        // Keeps the caller's list itself, so later changes to it show up in the next build.
        this.busRealTimeBeans = result;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        // Returns null rather than an empty list when there is no route or no station list.
        if (mBusLineResult == null || mBusLineResult.getStations() == null) {
            return null;
        }
        List<OverlayOptions> overlayList = new ArrayList<OverlayOptions>();

        for (int i = 0; i < mBusLineResult.getStations().size(); i++) {
            BusLineResult.BusStation busStation = mBusLineResult.getStations().get(i);
            Bundle bundle = new Bundle();
            bundle.putString("content", mBusLineResult.getStations().get(i).getTitle());
            // A new view is inflated for each station so that each marker icon gets its own label.
            View overlayView = LayoutInflater.from(context).inflate(R.layout.bus_typetwo_pop_overlay, null);
            TextView tvOverlayTitle = (TextView) overlayView.findViewById(R.id.station_num);
            // Default badge for middle stations; the first and last stations replace it with start
            // or end artwork below.
            Drawable mainDrawable = ShapeUtil.getDrawable(mainColor, Color.WHITE, Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(10));
            tvOverlayTitle.setBackgroundDrawable(mainDrawable);
            // With 5 stations and direct "1", i = 0 gets the start icon, i = 1..3 show 2, 3, 4,
            // and i = 4 gets the end icon. Otherwise the labels are size - i, so i = 1..3 show 4,
            // 3, 2, and the start and end icons swap places.
            if (direct != null && direct.equals("1")) {
                tvOverlayTitle.setText(1 + i + "");
                if (i == 0) {
                    tvOverlayTitle.setText("");
                    tvOverlayTitle.setBackgroundResource(R.drawable.bustypetwo_start_line_2x);
                } else if (i == mBusLineResult.getStations().size() - 1) {
                    tvOverlayTitle.setText("");
                    tvOverlayTitle.setBackgroundResource(R.drawable.bustypetwo_end_line_2x);
                }
            } else {
                tvOverlayTitle.setText(mBusLineResult.getStations().size() - i + "");
                if (i == 0) {
                    tvOverlayTitle.setText("");
                    tvOverlayTitle.setBackgroundResource(R.drawable.bustypetwo_end_line_2x);
                } else if (i == mBusLineResult.getStations().size() - 1) {
                    tvOverlayTitle.setText("");
                    tvOverlayTitle.setBackgroundResource(R.drawable.bustypetwo_start_line_2x);
                }
            }
            // zIndex 10 keeps station markers above the polyline at zIndex 0; the centred anchor
            // puts the badge over the stop. The station title in the bundle is what a click shows.
            OverlayOptions overlayOptions = new MarkerOptions().position(busStation.getLocation()).zIndex(10).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromView(overlayView)).extraInfo(bundle);
            overlayList.add(overlayOptions);
        }
        // Live buses use a separate layout with no text set; their bundle carries the bus number
        // instead of a station title.
        if (busRealTimeBeans != null) {
            //实时公交经纬度
            for (int j = 0; j < busRealTimeBeans.size(); j++) {
                // A bus without bus info has no position to draw, so it is skipped.
                if (busRealTimeBeans.get(j).getBusinfo() == null) {
                    continue;
                }
                Bundle extraData = new Bundle();
                extraData.putString("content", busRealTimeBeans.get(j).getBusinfo().getBus_no());
                BusTypeTwoRealTimeBean bus = busRealTimeBeans.get(j);
                // Coordinates arrive as strings; a non-numeric value throws here and aborts the
                // whole overlay build.
                double longtitude = Double.parseDouble(bus.getBusinfo().getLongitude());
                double lattitude = Double.parseDouble(bus.getBusinfo().getLatitude());
                View overlayView = LayoutInflater.from(context).inflate(R.layout.bus_typetwo_pop_num_overlay, null);
                LatLng po = new LatLng(lattitude, longtitude);
                OverlayOptions overlayOptions = new MarkerOptions().
                        position(po).
                        zIndex(10).
                        anchor(0.5F, 0.5F).
                        icon(BitmapDescriptorFactory.fromView(overlayView)).
                        extraInfo(extraData);
                overlayList.add(overlayOptions);
            }
        }
        // Waypoints of every step are joined in step order into one line; steps without waypoints
        // add nothing.
        List<LatLng> points = new ArrayList<LatLng>();
        for (BusLineResult.BusStep step : mBusLineResult.getSteps()) {
            if (step.getWayPoints() != null) {
                points.addAll(step.getWayPoints());
            }
        }
        // With no waypoints at all, no polyline is added and only markers are drawn.
        if (points.size() > 0) {
            OverlayOptions lineOptions = new PolylineOptions()
                    .width(8)
                    .color(Color.argb(178, 0, 78, 255)).zIndex(0)
                    .points(points);
            overlayList.add(lineOptions);
        }
        return overlayList;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        // Returning false leaves polyline clicks unhandled.
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns true only when an info window was shown; a marker with no bundle or an empty
        // "content" string leaves the click unconsumed.
        boolean flag = false;
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            String content = bundle.getString("content");
            if (content != null && !(content.equals(""))) {
                LatLng latLng = marker.getPosition();
                // The window view is inflated again on every click, and showInfoWindow replaces
                // whichever window is already open.
                View v = LayoutInflater.from(context).inflate(R.layout.bus_transfer_infowindow, null);
                TextView mapTipsTv = (TextView) v.findViewById(R.id.bus_transfer_map_tips);
                mapTipsTv.setText(content);
                InfoWindow mInfoWindow = new InfoWindow(v, latLng, -47);
                baiduMap.showInfoWindow(mInfoWindow);
                flag = true;
            }
        }
        return flag;
    }

}
