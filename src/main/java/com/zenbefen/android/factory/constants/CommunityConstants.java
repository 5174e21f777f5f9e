/*
 * Static community settings and color lookups that delegate to ConfigureUtils, reading module,
 * template and API maps.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class CommunityConstants {

    public static final String POST_ID = "id";

    public static final String GET_POST_TYPE = "get_post_type";

    /**
     * These are non-final and start as empty strings, so they can be reassigned at runtime.
     */
    public static String SHARE_NOTICE = "";
    public static String CAN_DELETE_MY_POST = "";
    public static String CAN_DELETE_MY_COMMENT = "";

    /**
     * 获取按钮背景色
     *
     * @return
     */
    public static final int getButtonBg(Map<String, String> module_data) {
        // Passes the module map, the template map, the button color key, the main color key and a
        // white default of #ffffff.
        return ConfigureUtils.getMultiColor(module_data, ConfigureUtils.template_map, "attrs/button_backgroundcolor", "colorScheme/main", "#ffffff");
    }

    /**
     * 获取color的优先级
     * @return
     */
    public static final int getMainColor(Map<String, String> module_data){
        // Unlike getButtonBg, this reads the template main color first, with an empty-string
        // default, and passes it as the fallback for the module's button color.
        return ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main",""));
    }

    /**
     * 根据接口获取是否有hotshot
     * @param api_data
     * @return
     */
    public static final String getHotShot(Map<String,String>api_data){
        // Reads the hasHotShot key with an empty-string default.
        return ConfigureUtils.getMultiValue(api_data,"hasHotShot","");
    }

}
