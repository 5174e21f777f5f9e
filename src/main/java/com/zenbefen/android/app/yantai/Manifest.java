/*
 * Holds the permission name strings the app declares for its two push messaging services.
 */
package com.zenbefen.android.app.yantai;

public final class Manifest {
    public static final class permission {
        // 定义个推的权限
        public static final String yantai = "getui.permission.GetuiService.com.hoge.android.app.yantai";

        // 极光推送使用的权限
        public static final String JPUSH_MESSAGE = "com.zenbefen.android.app.yantai.permission.JPUSH_MESSAGE";
    }
}
