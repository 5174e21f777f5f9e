package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.LogUtil;

/**
 * Stand-in: no third-party statistics SDK is part of this build.
 */
public class ThirdStatisticsUtil {
    /**
     * Only logs; nothing is set up, so it may be called at any time.
     */
    public static void initThirdStatistics(Context c) {
        LogUtil.i("statistics: no third-party statistics in this build");
    }
}
