package com.zenbefen.android.factory.util.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.bean.CheckInBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.UserBean;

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
            return new ArrayList<ModuleBean>(JSON.parseArray(json, ModuleBean.class));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The members of userInfo/m_member (a list of one member).
     */
    public static List<UserBean> getSettingList(String json) {
        return JSON.parseArray(json, UserBean.class);
    }

    /**
     * The member that userInfo/m_login answers; null when the answer is no member.
     */
    public static UserBean getLoginDataOfTJ(String json) {
        try {
            UserBean user = JSON.parseObject(json, UserBean.class);
            return user == null || user.getMember_id() == null ? null : user;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The value under the key as text; empty when the object has no such key.
     */
    public static String parseJsonBykey(org.json.JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    /**
     * The answer of userInfo/m_membersign.
     */
    public static CheckInBean getCheckInBean(String json) {
        return JSON.parseObject(json, CheckInBean.class);
    }

    /**
     * The answer parsed into the type that the reference names (generic types included).
     */
    public static <T> T getJsonByTypeReference(String json, TypeReference<T> type) {
        return JSON.parseObject(json, type);
    }

    /**
     * The answer's list of objects as beans of the class; an empty list when the answer is no list.
     */
    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        try {
            return new ArrayList<T>(JSON.parseArray(json, clazz));
        } catch (Exception e) {
            return new ArrayList<T>();
        }
    }
}
