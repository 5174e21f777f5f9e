/*
 * Turns community JSON arrays into bean lists through one fastjson helper that never throws. Each
 * public method only picks the bean class. getModuleHeaderList is the only one that turns an empty
 * result into null.
 */
package com.zenbefen.android.factory.util;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityColumnBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityModuleNoticeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the community answers, each a JSON array of objects: columns, forums, notices, posts and
 * member pages. An answer that is no such array gives an empty list (null for the forum header).
 */
public class CommunityJsonParse {

    /**
     * Any parse exception, or a null result from parseArray, gives a new empty list, so callers
     * always get a non-null, changeable ArrayList.
     */
    private static <T> ArrayList<T> list(String json, Class<T> clazz) {
        try {
            List<T> list = JSON.parseArray(json, clazz);
            // The copy makes the return type a real ArrayList, whatever list fastjson returns.
            return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        } catch (Exception e) {
            return new ArrayList<T>();
        }
    }

    public static List<CommunityColumnBean> getBBSTabBeanList(String json) {
        return list(json, CommunityColumnBean.class);
    }

    public static ArrayList<CommunityBBSBean> getBBSBeanList(String json) {
        return list(json, CommunityBBSBean.class);
    }

    public static ArrayList<CommunityBBSBean> getModuleHeaderList(String json) {
        ArrayList<CommunityBBSBean> list = list(json, CommunityBBSBean.class);
        // Empty becomes null, so callers test for null to mean "no header".
        return list.isEmpty() ? null : list;
    }

    public static List<CommunityModuleNoticeBean> getModuleNoticeData(String json) {
        return list(json, CommunityModuleNoticeBean.class);
    }

    public static ArrayList<CommunityDataBean> getModuleListData(String json) {
        return list(json, CommunityDataBean.class);
    }

    /**
     * Same bean class as getModuleListData; only the declared return type differs.
     */
    public static List<CommunityDataBean> getHomePageDataList(String json) {
        return list(json, CommunityDataBean.class);
    }
}
