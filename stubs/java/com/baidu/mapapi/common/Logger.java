/* Stand-in for the Baidu map SDK's Logger: debug lines to the Android log. */
package com.baidu.mapapi.common;

import android.util.Log;

public class Logger {

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
