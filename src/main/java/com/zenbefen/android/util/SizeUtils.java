package com.zenbefen.android.util;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * Size conversions by the screen's density.
 */
public class SizeUtils {

    public static int dp2px(float dp) {
        return (int) (dp * BaseApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }
}
