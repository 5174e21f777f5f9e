/*
 * Starts the Weex engine and registers native modules and components. init sets only the adapters
 * that are not null, initializes the engine, then registers HGLCommonWeexModule. The register
 * helpers catch WXException and print its stack trace rather than throwing, so a failed
 * registration does not stop the caller.
 */
package com.zenbefen.android.lib.util;

import android.app.Application;

import com.zenbefen.android.lib.module.HGLCommonWeexModule;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXException;

public class HGLWeexUtil {
    public static void init(Application context, IWXImgLoaderAdapter imgLoaderAdapter, IWXHttpAdapter httpAdapter) {
        InitConfig.Builder configBuilder = new InitConfig.Builder();
        if(imgLoaderAdapter!=null)
            configBuilder.setImgAdapter(imgLoaderAdapter);
        if(httpAdapter!=null)
            configBuilder.setHttpAdapter(httpAdapter);
        WXSDKEngine.initialize(context, configBuilder.build());
        registerModule("HGLCommonWeexModule",HGLCommonWeexModule.class);
    }

    public static void registerModule(String name, Class moduleClass){
        try {
            WXSDKEngine.registerModule(name, moduleClass);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    public static void registerComponent(String name,Class componentClass){
        try {
            WXSDKEngine.registerComponent(name, componentClass);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
