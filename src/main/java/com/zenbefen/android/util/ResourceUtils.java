package com.zenbefen.android.util;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Reads the app's resources without a context at hand.
 */
public class ResourceUtils {

    /**
     * Context.getString throws Resources.NotFoundException when the id names no string.
     */
    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }
}
