package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.constants.TemplateConstants;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * The app's configuration, loaded at start from the asset config.json: app settings, app-wide API
 * addresses, the template and one entry per module (by sign). A nested value is kept as its JSON
 * text and read by a slash path.
 */
public class ConfigureUtils {
    public static Map<String, String> config_map = new HashMap<String, String>();
    public static Map<String, String> api_map = new HashMap<String, String>();
    public static Map<String, String> template_map = new HashMap<String, String>();
    public static Map<String, Map<String, String>> module_map = new HashMap<String, Map<String, String>>();
    public static ArrayList<ModuleBean> mAppList;

    /**
     * config_map, api_map and template_map are replaced by new maps, but module_map is cleared and
     * refilled in place. Any failure, such as a missing asset, bad JSON or no "modules" object,
     * ends as IllegalStateException.
     */
    public static void init(Context context) {
        try {
            InputStream in = context.getAssets().open("config.json");
            // With the "\\A" delimiter the whole stream is one token. An empty file makes next()
            // throw, which is rethrown below.
            JSONObject all = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            config_map = toMap(all.getString("config_map"));
            api_map = toMap(all.getString("api_map"));
            template_map = toMap(all.getString("template_map"));
            JSONObject modules = all.getJSONObject("modules");
            module_map.clear();
            for (String sign : modules.keySet()) {
                module_map.put(sign, toMap(modules.getString(sign)));
                // The module's own map gets its sign under "sign". This overwrites any "sign" key
                // in the module's JSON.
                module_map.get(sign).put("sign", sign);
            }
        } catch (Exception e) {
            throw new IllegalStateException("config.json cannot be read", e);
        }
    }

    /**
     * Null or empty text gives an empty map. Values that are nested objects or arrays are kept as
     * their JSON text, so getMultiValue can walk into them.
     */
    public static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        JSONObject object = JSON.parseObject(json);
        for (String key : object.keySet()) {
            map.put(key, object.getString(key));
        }
        return map;
    }

    /**
     * Whether the module is opened from the module menu (the "more" list) rather than being the
     * app's main module.
     */
    public static boolean isMoreModule(String sign) {
        // With no mainModule configured the default is "", so every non-empty sign counts as a
        // more module.
        return !TextUtils.equals(sign, getMultiValue(template_map, TemplateConstants.mainModule, ""));
    }

    public static Map<String, String> getModuleData(String sign) {
        return sign == null ? null : module_map.get(sign);
    }

    /**
     * Reads a value by its slash path ("attrs/key"); each step but the last is a JSON object.
     */
    public static String getMultiValue(Map<String, String> map, String path, String def) {
        if (map == null || path == null) {
            return def;
        }
        // For example, "attrs/tabTextColor" reads map "attrs" and then that object's
        // "tabTextColor".
        String[] keys = path.split("/");
        String value = map.get(keys[0]);
        for (int i = 1; i < keys.length && value != null; i++) {
            try {
                // A step whose value isn't a JSON object, or that lacks the key, ends the walk
                // with null, which gives def.
                value = JSON.parseObject(value).getString(keys[i]);
            } catch (Exception e) {
                value = null;
            }
        }
        // An empty string found at the path also gives def.
        return TextUtils.isEmpty(value) ? def : value;
    }

    /** The colour at the path, else the default; an empty default is no colour (transparent). */
    public static int getMultiColor(Map<String, String> map, String path, String def) {
        // When the value and def are both empty, the result is transparent instead of a parse of
        // "".
        if (TextUtils.isEmpty(getMultiValue(map, path, def))) return Color.TRANSPARENT;
        try {
            return Color.parseColor(getMultiValue(map, path, def));
        } catch (IllegalArgumentException e) {
            // def is parsed without a guard, so callers whose stored value may be wrong must give
            // a valid colour as def.
            return Color.parseColor(def);
        }
    }

    /**
     * The colour at path in map, else the one at path2 in map2, else def.
     */
    public static int getMultiColor(Map<String, String> map, Map<String, String> map2, String path, String path2, String def) {
        // The value at path2 in map2, or def, becomes the default of the first lookup.
        return getMultiColor(map, path, getMultiValue(map2, path2, def));
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    public static int getMultiNum(Map<String, String> map, String path, int def) {
        try {
            // def travels as text, so a missing value parses back to def. A decimal such as "12.5"
            // fails and also gives def.
            return Integer.parseInt(getMultiValue(map, path, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String getUrl(Map<String, String> map, String key) {
        return getUrl(map, key, null);
    }

    /**
     * The address of an API: the server setting joined with the configured path, then the app id,
     * the user's token and the given parameters as the query.
     */
    public static String getUrl(Map<String, String> map, String key, Map<String, String> params) {
        String path = getMultiValue(map, key, "");
        // A path starting with "http" is used as it is. Any other path is appended to the "server"
        // setting with no separator added, so one of the two must carry the slash.
        StringBuilder url = new StringBuilder(path.startsWith("http") ? path : getMultiValue(config_map, "server", "") + path);
        // A path that already has a query gets "&" instead of a second "?".
        url.append(url.indexOf("?") < 0 ? "?" : "&").append("appid=").append(Variable.ANDROID_ID)
                .append("&access_token=").append(Variable.SETTING_USER_TOKEN);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Values are encoded but keys are appended as they are.
                url.append('&').append(e.getKey()).append('=').append(Uri.encode(e.getValue()));
            }
        }
        return url.toString();
    }

    /**
     * The home fragment of the module named by the bundle's sign, with the bundle as its arguments;
     * null when the module or its class is unknown.
     */
    public static Fragment getFragment(Bundle bundle) {
        // The bundle must not be null. An unknown or null sign gives no module.
        Map<String, String> module = getModuleData(bundle.getString("sign"));
        if (module == null) {
            return null;
        }
        try {
            // A home screen whose only constructor takes the bundle reads its title (moduleTitle) there.
            bundle.putString("moduleTitle", module.get("name"));
            // A module without "fragment" makes Class.forName throw, which is caught below and
            // gives null.
            Class<?> clazz = Class.forName(module.get("fragment"));
            Fragment fragment;
            try {
                // The no-argument constructor is tried first. The Bundle constructor is used only
                // when there is none.
                fragment = (Fragment) clazz.getConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                fragment = (Fragment) clazz.getConstructor(Bundle.class).newInstance(bundle);
            }
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The text colours of a module's tabs: attrs/tabTextColor, checked attrs/tabTextSelectedColor.
     */
    public static ColorStateList getTabTextColor(Map<String, String> module_data) {
        return ShapeUtil.getTabTextColor(getMultiColor(module_data, "attrs/tabTextColor", "#333333"),
                getMultiColor(module_data, "attrs/tabTextSelectedColor", "#ffffff"));
    }

    /**
     * Puts the loading indicator into the layout.
     */
    public static void getLoadingGifView(Context context, ViewGroup layout) {
        // Each call adds another ProgressBar; nothing removes an earlier one.
        layout.addView(new ProgressBar(context));
    }

    /** Whether the app is one of several apps in one (config_map attrs/isMultiApp). */
    public static boolean isMultiAppModle() {
        // Only "1" or "true" turn it on. A missing value reads as "0".
        return ConvertUtils.toBoolean(getMultiValue(config_map, "attrs/isMultiApp", "0"));
    }

    /**
     * The value held under the key itself (no path), or def.
     */
    public static String getSingleValue(Map<String, String> map, String key, String def) {
        // The key is not split on "/", so "attrs/x" is looked up as one key.
        String value = map == null ? null : map.get(key);
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static double getMultiFloatNum(Map<String, String> map, String path, double def) {
        try {
            return Double.parseDouble(getMultiValue(map, path, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The layout of the modules that template_map "mainUI" names; null for a layout without a
     * constant here.
     */
    public static MainUI getMainUI() {
        try {
            // valueOf needs the exact constant name, case included. A missing value ("") also
            // throws and gives null.
            return MainUI.valueOf(getMultiValue(template_map, "mainUI", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
