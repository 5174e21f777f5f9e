/*
 * Turns a JSON array answer into HotShotDataBean posts, one per element in array order, with id,
 * title, user name and weight kept as text and the index picture read through
 * SpotJsonUtil.getImage.
 */
package com.zenbefen.android.factory.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.HotShotDataBean;

import java.util.ArrayList;

/**
 * Reads the hot shot answers.
 */
public class HotShotJsonUtil {

    /**
     * The posts of a list answer.
     */
    public static ArrayList<HotShotDataBean> getModuleListData(String json) {
        ArrayList<HotShotDataBean> list = new ArrayList<>();
        for (Object o : JSON.parseArray(json)) {
            // Every element must be a JSON object; any other kind stops the read with a
            // ClassCastException.
            JSONObject obj = (JSONObject) o;
            HotShotDataBean bean = new HotShotDataBean();
            bean.setId(obj.getString("id"));
            bean.setTitle(obj.getString("title"));
            bean.setIndexPic(SpotJsonUtil.getImage(obj.getJSONObject("indexpic")));
            bean.setUser_name(obj.getString("user_name"));
            bean.setWeight(obj.getString("weight"));
            list.add(bean);
        }
        return list;
    }
}
