package com.zenbefen.android.factory.util;

import com.zenbefen.android.util.LogUtil;

/**
 * Stand-in: no push service is part of this build, so there is nothing to register.
 */
public class PushUtil {
    /**
     * Only logs, so calling it again changes nothing.
     */
    public static void initPush() {
        LogUtil.i("push: no push service in this build");
    }
}
