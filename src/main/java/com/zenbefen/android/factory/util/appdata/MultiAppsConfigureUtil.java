package com.zenbefen.android.factory.util.appdata;

/**
 * Several apps in one: this build is one app, so every module belongs to the main app.
 */
public class MultiAppsConfigureUtil {
    /**
     * This field is public and not final, so other code can change it.
     */
    public static boolean IS_MAIN_MODULE = true;
}
