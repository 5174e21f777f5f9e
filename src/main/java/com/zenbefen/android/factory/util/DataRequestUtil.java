/*
 * Both calls go to HGLNet.request, which a single shared instance hands each request to; request
 * passes null parameters and post passes its map, so that argument is all that differs.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.HGLNet;

import java.util.Map;

/**
 * The screens' way to the content server: GET with request, form POST with post.
 */
public class DataRequestUtil {
    public interface SuccessResponseListener extends HGLNet.SuccessResponseListener {
    }

    public interface ErrorResponseListener extends HGLNet.ErrorResponseListener {
    }

    private static DataRequestUtil instance;

    /**
     * The context is unused; synchronized keeps two threads from each creating an instance.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    public void request(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        HGLNet.request(url, null, success, error);
    }

    public void post(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error,
                     Map<String, ?> params) {
        HGLNet.request(url, params, success, error);
    }
}
