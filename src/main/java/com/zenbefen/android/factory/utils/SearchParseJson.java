package com.zenbefen.android.factory.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zenbefen.android.factory.bean.SearchFliterBaseBean;
import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.bean.SearchResultBean;

import java.util.ArrayList;

/**
 * Reads the search answers: the matches (a list of items), the hot words (a list of {name}) and
 * the filter bar ({type: [{title, bundle_id}], time: [{title, day}]}). An answer that is not of
 * that form reads as null.
 */
public class SearchParseJson {

    public static ArrayList<SearchResultBean> getNewsResultBeanList(String json) {
        return parseList(json, SearchResultBean.class);
    }

    public static ArrayList<SearchHotBean> getHotList(String json) {
        return parseList(json, SearchHotBean.class);
    }

    public static SearchFliterBaseBean getFliterList(String json) {
        try {
            return JSON.parseObject(json, SearchFliterBaseBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text without the label's tags (such as &lt;em&gt; around the matched words).
     */
    public static String setWordColorByLabel(String text, String label) {
        // Removes only the exact tags <label> and </label>; a tag with attributes stays. Null text
        // gives empty text.
        return text == null ? "" : text.replace("<" + label + ">", "").replace("</" + label + ">", "");
    }

    private static <T> ArrayList<T> parseList(String json, Class<T> clazz) {
        try {
            JSONArray array = JSON.parseArray(json);
            // When the parser gives no array, the result is null. An item that fails to convert
            // also ends in null.
            return array == null ? null : new ArrayList<T>(array.toJavaList(clazz));
        } catch (Exception e) {
            return null;
        }
    }
}
