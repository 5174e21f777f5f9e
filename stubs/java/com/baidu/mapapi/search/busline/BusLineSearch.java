/*
 * Stand-in for the Baidu search SDK's BusLineSearch: a line of the stand-in data /stubdata/bus.json
 * by uid ("<line id>_1" as listed, "<line id>_2" reversed, as the POI and transit stand-ins give
 * them), its stations in riding order and one path step through them, answered asynchronously on
 * the main looper; an unknown uid or another city answers RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubdata.StubData;

public class BusLineSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetBusLineSearchResultListener listener;

    private BusLineSearch() {
    }

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        final BusLineResult result = find(option.uid, option.city);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetBusLineResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static BusLineResult find(String uid, String city) {
        String[] parts = uid == null ? new String[0] : uid.split("_");
        for (Object o : StubData.bus().getJSONArray("lines")) {
            JSONObject line = (JSONObject) o;
            if (parts.length != 2 || !line.getString("id").equals(parts[0]) || !StubData.inCity(city)) continue;
            List<BusLineResult.BusStation> stations = new ArrayList<>();
            List<LatLng> path = new ArrayList<>();
            for (JSONObject s : StubData.stationsOf(line, parts[1])) {
                BusLineResult.BusStation station = new BusLineResult.BusStation();
                station.setTitle(s.getString("name"));
                station.setLocation(StubData.point(s));
                stations.add(station);
                path.add(station.getLocation());
            }
            return new BusLineResult(uid, line.getString("name"), stations,
                    Collections.singletonList(new BusLineResult.BusStep(path)));
        }
        return new BusLineResult(uid, null, null, null);
    }
}
