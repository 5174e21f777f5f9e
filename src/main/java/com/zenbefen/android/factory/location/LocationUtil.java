/*
 * Asks for a single Baidu location fix on each call, using a new LocationClient every time. At the
 * first callback that client is stopped. A null fix goes to onReceiveLocationFail. A real fix
 * updates the shared Variable fields, saves latitude and longitude through
 * SharedPreferenceService, then calls onReceiveLocationSuccess. onDestroy stops only the client
 * created by the latest call.
 */
package com.zenbefen.android.factory.location;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * One location fix from a location client of its own per request: it is kept in Variable and in
 * the preferences, then handed to the listener.
 */
public class LocationUtil {
    /**
     * Each getLocation call overwrites this field, so it always holds the newest client.
     */
    private static LocationClient client;

    public static synchronized void getLocation(Context context, final CurrentLocationListener listener) {
        // The client and the preference store get the application context, not the caller's.
        final Context app = context.getApplicationContext();
        final LocationClient current = new LocationClient(app);
        client = current;
        current.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Stopping at the first callback makes each request a one-shot fix.
                current.stop();
                if (location == null) {
                    if (listener != null) listener.onReceiveLocationFail();
                    return;
                }
                Variable.LAT = String.valueOf(location.getLatitude());
                Variable.LNG = String.valueOf(location.getLongitude());
                // A fix without a city keeps the city name already in Variable.
                if (!TextUtils.isEmpty(location.getCity())) {
                    Variable.LOCATION_CITY_NAME = location.getCity();
                }
                // Missing parts count as empty, so a street with a null number gives just the
                // street.
                Variable.LOCATION_ADDRESS = (location.getStreet() == null ? "" : location.getStreet())
                        + (location.getStreetNumber() == null ? "" : location.getStreetNumber());
                SharedPreferenceService sf = SharedPreferenceService.getInstance(app);
                sf.put("latitude", Variable.LAT);
                sf.put("longitude", Variable.LNG);
                // The listener may be null; the fix is still saved.
                if (listener != null) listener.onReceiveLocationSuccess(location);
            }
        });
        current.start();
    }

    public static synchronized void onDestroy(Context context) {
        if (client != null) {
            client.stop();
            client = null;
        }
    }
}
