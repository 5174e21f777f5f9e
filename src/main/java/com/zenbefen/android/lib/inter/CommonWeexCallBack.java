/*
 * Two calls that answer JavaScript through a Weex JSCallback.
 */
package com.zenbefen.android.lib.inter;

import com.taobao.weex.bridge.JSCallback;

public interface CommonWeexCallBack {
    public void getUserInfo(JSCallback back);
    public void getSystemInfo(JSCallback back);
}
