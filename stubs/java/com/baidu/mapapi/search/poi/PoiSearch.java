/*
 * Stand-in for the Baidu search SDK's PoiSearch: a city search finds the lines of the stand-in data
 * /stubdata/bus.json whose name contains the keyword, one BUS_LINE place per direction (uid
 * "<line id>_1" as listed first, then "<line id>_2"), answered asynchronously on the main looper;
 * nothing found, or another city, answers RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

import stubdata.StubData;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult(find(option.keyword, option.city));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static List<PoiInfo> find(String keyword, String city) {
        List<PoiInfo> found = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty() || !StubData.inCity(city)) return found;
        for (Object o : StubData.bus().getJSONArray("lines")) {
            JSONObject line = (JSONObject) o;
            if (!line.getString("name").contains(keyword.trim())) continue;
            for (String direction : new String[]{"1", "2"}) {
                PoiInfo poi = new PoiInfo();
                poi.name = line.getString("name");
                poi.uid = line.getString("id") + "_" + direction;
                poi.city = StubData.bus().getString("city");
                poi.type = PoiInfo.POITYPE.BUS_LINE;
                found.add(poi);
            }
        }
        return found;
    }
}
