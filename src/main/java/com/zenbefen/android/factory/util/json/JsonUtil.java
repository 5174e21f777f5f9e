package com.zenbefen.android.factory.util.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.bean.CheckInBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsers for the app-wide APIs' JSON answers.
 */
public class JsonUtil {

    /**
     * The module list of baseset/app_right; null when the answer is no list of modules.
     */
    public static ArrayList<ModuleBean> parseModule(String json) {
        try {
            // If the parser yields null, the copy throws, and the catch returns null as well.
            return new ArrayList<ModuleBean>(JSON.parseArray(json, ModuleBean.class));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The members of userInfo/m_member (a list of one member).
     */
    public static List<UserBean> getSettingList(String json) {
        // Unlike parseModule, a malformed answer throws here instead of returning null.
        return JSON.parseArray(json, UserBean.class);
    }

    /**
     * The member that userInfo/m_login answers; null when the answer is no member.
     */
    public static UserBean getLoginDataOfTJ(String json) {
        try {
            UserBean user = JSON.parseObject(json, UserBean.class);
            // An object without member_id, such as an error object, counts as no member.
            return user == null || user.getMember_id() == null ? null : user;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The value under the key as text; empty when the object has no such key.
     */
    public static String parseJsonBykey(org.json.JSONObject json, String key) {
        // A null object also gives empty text.
        return json == null ? "" : json.optString(key, "");
    }

    /**
     * The answer of userInfo/m_membersign.
     */
    public static CheckInBean getCheckInBean(String json) {
        // A malformed answer throws here.
        return JSON.parseObject(json, CheckInBean.class);
    }

    /**
     * The answer parsed into the type that the reference names (generic types included).
     */
    public static <T> T getJsonByTypeReference(String json, TypeReference<T> type) {
        return JSON.parseObject(json, type);
    }

    /**
     * The columns of a module's column list (id, name, linkUrl), in the answer's order; empty when
     * the answer is no list.
     */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        try {
            // Unlike getJsonList, a failure gives an empty list, so callers can iterate without a
            // null check.
            return new ArrayList<TagBean>(JSON.parseArray(json, TagBean.class));
        } catch (Exception e) {
            return new ArrayList<TagBean>();
        }
    }

    /** The columns of a configured navigation, as tabs. */
    public static ArrayList<TagBean> convertNavList2TagList(NavBean nav) {
        ArrayList<TagBean> list = new ArrayList<TagBean>();
        // nav and its item list must not be null, or this throws.
        for (NavBean.Item item : nav.getItems()) {
            TagBean tag = new TagBean();
            tag.setId(item.getId());
            tag.setName(item.getName());
            // outlink becomes the tab's linkUrl.
            tag.setLinkUrl(item.getOutlink());
            list.add(tag);
        }
        return list;
    }

    /**
     * The address of the item's picture (indexpic/url); empty when it has none.
     */
    public static String getIndexPic(org.json.JSONObject item) {
        org.json.JSONObject pic = item == null ? null : item.optJSONObject("indexpic");
        return pic == null ? "" : pic.optString("url", "");
    }

    /**
     * The answer's list of beans; null when the answer is no such list.
     */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        try {
            // A null parse result makes the copy throw, so it also returns null.
            return new ArrayList<T>(JSON.parseArray(json, clazz));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The answer as one bean; null when the answer is no such object.
     */
    public static <T> T getJsonBean(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
