package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast; the type (0 plain, 100 no network, 101 failure, 102 success) is the caller's
 * kind of message.
 */
public class CustomToast {
    public static void showToast(Context context, String msg) {
        showToast(context, msg, 0);
    }

    public static void showToast(Context context, String msg, int type) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The text is looked up in the context's resources; the type is passed on unchanged.
     */
    public static void showToast(Context context, int resId, int type) {
        showToast(context, context.getString(resId), type);
    }
}
