/*
 * Stand-in for the Baidu search SDK's SuggestionSearch: answers from the places and stations of the
 * stand-in data /stubdata/bus.json whose name contains the keyword (the city, when given, must match
 * the data's city), asynchronously on the main looper.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import stubdata.StubData;

public class SuggestionSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /**
     * Always returns true, whereas Baidu's requestSuggestion returns false when the request could
     * not be started.
     */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult result = new SuggestionResult(find(option.keyword, option.city));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static List<SuggestionResult.SuggestionInfo> find(String keyword, String city) {
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        JSONObject data = StubData.bus();
        String dataCity = data.getString("city");
        if (keyword == null || keyword.trim().isEmpty() || !StubData.inCity(city)) return found;
        String key = keyword.trim();
        for (Object o : data.getJSONArray("places")) {
            JSONObject place = (JSONObject) o;
            if (place.getString("key").contains(key)) {
                found.add(info(place.getString("key"), dataCity, StubData.point(place)));
            }
        }
        for (Object o : data.getJSONArray("stations")) {
            JSONObject station = (JSONObject) o;
            if (station.getString("name").contains(key)) {
                found.add(info(station.getString("name") + "-公交站", dataCity, StubData.point(station)));
            }
        }
        return found;
    }

    private static SuggestionResult.SuggestionInfo info(String key, String city, LatLng pt) {
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.key = key;
        info.city = city;
        info.pt = pt;
        return info;
    }
}
