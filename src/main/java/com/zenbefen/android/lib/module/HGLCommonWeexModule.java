/*
 * Weex module that exposes getUserInfo and getSystemInfo to JavaScript as UI-thread @JSMethod
 * calls; HGLWeexUtil.init registers it under its class name.
 */
package com.zenbefen.android.lib.module;

import com.zenbefen.android.lib.inter.CommonWeexCallBack;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class HGLCommonWeexModule extends WXModule implements CommonWeexCallBack {
    @Override
    @JSMethod(uiThread = true)
    public void getUserInfo(JSCallback back) {

    }
    @Override
    @JSMethod(uiThread = true)
    public void getSystemInfo(JSCallback back) {
    }
}
