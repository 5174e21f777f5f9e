package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;

import java.util.Map;

/**
 * Settings of the hot shot module.
 */
public class HotShotConstants {

    /** The action bar's colour: the template's main colour. */
    public static int getActionBarBg() {
        // Falls back to #1E88E5 when the template sets no main colour.
        return ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#1E88E5");
    }

    /** The module's main colour (attrs/colorScheme_main), else the template's. */
    public static int getMainColor(Map<String, String> module_data) {
        // The fallback is the template's value, so lookup falls through module, then template,
        // then #1E88E5.
        return ConfigureUtils.getMultiColor(module_data, "attrs/colorScheme_main",
                ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main", "#1E88E5"));
    }

    /** Whether the module's tabs take the main colour on a white bar (hotShot_has_navColor). */
    public static boolean hasActionBarBg(Map<String, String> api_data) {
        // An absent key reads as "0".
        return ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(api_data, "hotShot_has_navColor", "0"));
    }

    /** The sign of the community module that the posts belong to; empty when they stand alone. */
    public static String getCommunitySign(Map<String, String> api_data) {
        // Empty, not null, when absent, so test with an emptiness check.
        return ConfigureUtils.getMultiValue(api_data, "community_sign", "");
    }
}
