/*
 * Keeps the running Application in a static field for app-wide access. On process start it runs
 * InitUtil's setup, then HGLWeexUtil's with null for its other two arguments.
 */
package com.zenbefen.android.factory.base;

import android.app.Application;

import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.lib.util.HGLWeexUtil;

public class BaseApplication extends Application {
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        InitUtil.init(this);
        HGLWeexUtil.init(this, null, null);
    }
}
