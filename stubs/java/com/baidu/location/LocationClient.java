/*
 * Stand-in for the Baidu location SDK's LocationClient. Each start() reports one fix, asynchronously
 * on the main looper, to the registered listeners: the point of the system property
 * "stub.location" ("lat,lng"), else the city centre of the stand-in data /stubdata/bus.json; the
 * city is the data's city, street and number those of the data's place nearest the point. stop()
 * before the fix is delivered cancels it.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import stubdata.StubData;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = locate();
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static BDLocation locate() {
        JSONObject data = StubData.bus();
        String property = System.getProperty("stub.location");
        LatLng point;
        if (property != null && !property.trim().isEmpty()) {
            String[] parts = property.split(",");
            point = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } else {
            JSONObject center = data.getJSONObject("center");
            point = new LatLng(center.getDoubleValue("lat"), center.getDoubleValue("lng"));
        }
        JSONObject place = StubData.nearestPlace(point);
        return new BDLocation(point.latitude, point.longitude, data.getString("city"), place.getString("street"),
                place.getString("street_number"));
    }
}
