/*
 * Runs at start: the configuration is loaded before customer_id is read from
 * ConfigureUtils.config_map, then the version name and the Android id are stored in Variable, with
 * an absent id stored as empty.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.provider.Settings;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Loads the configuration and fills the app's identity values at start.
 */
public class SystemPropertyUtil {
    public static void initSystemProperties(Context c, SharedPreferenceService sf) {
        ConfigureUtils.init(c);
        Variable.APP_VERSION_NAME = Util.getVersionName(c);
        Variable.CUSTOMER_ID = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "customer_id", "");
        String androidId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        Variable.ANDROID_ID = androidId == null ? "" : androidId;
    }
}
