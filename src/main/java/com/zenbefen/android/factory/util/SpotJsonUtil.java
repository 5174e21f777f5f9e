package com.zenbefen.android.factory.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;

import java.util.ArrayList;

/**
 * Reads the live spot answers.
 */
public class SpotJsonUtil {

    /**
     * The spots of a list answer; each is a large row (cssid 1) unless the answer names its cssid.
     * An answer that is no list gives an empty list.
     */
    public static ArrayList<SpotBean> getSpotList(String json) {
        ArrayList<SpotBean> list = new ArrayList<>();
        // Text that is no JSON throws. Only valid JSON other than a list gives the empty list.
        Object parsed = JSON.parse(json);
        if (!(parsed instanceof JSONArray)) {
            return list;
        }
        for (Object o : (JSONArray) parsed) {
            // Each element must be an object; any other element throws ClassCastException.
            JSONObject obj = (JSONObject) o;
            SpotBean bean = new SpotBean();
            bean.setId(obj.getString("id"));
            bean.setTitle(obj.getString("title"));
            bean.setStyle(obj.getString("style"));
            bean.setTime_status(ConvertUtils.toInt(obj.getString("time_status")));
            bean.setOutlink(obj.getString("outlink"));
            bean.setModule_id(obj.getString("module_id"));
            bean.setIndexPic(getImage(obj.getJSONObject("indexpic")));
            bean.setClickCount(obj.getString("click_num"));
            // A missing or empty cssid gives "1", the large row.
            bean.setCssid(Util.isEmpty(obj.getString("cssid")) ? "1" : obj.getString("cssid"));
            bean.setVideo_url(obj.getString("video_url"));
            // Without a user object, username and avatar stay unset.
            JSONObject user = obj.getJSONObject("user");
            if (user != null) {
                bean.setUsername(user.getString("username"));
                bean.setAvatar(getImage(user.getJSONObject("avatar")));
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * A picture given as host, dir, filepath and filename; null stays null.
     */
    static ImageData getImage(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        ImageData image = new ImageData();
        image.setUrl(obj.getString("host") + obj.getString("dir") + obj.getString("filepath") + obj.getString("filename"));
        return image;
    }
}
