package com.zenbefen.android.factory.util.newsfeed;

import android.app.Application;

import com.zenbefen.android.util.LogUtil;

/**
 * Stand-in: no news feed SDK is part of this build.
 */
public class HogeNewsFeedUtil {
    /**
     * This does nothing beyond writing the log line.
     */
    public static void initNewsFeeds(Application application) {
        LogUtil.i("news feed: no news feed SDK in this build");
    }
}
