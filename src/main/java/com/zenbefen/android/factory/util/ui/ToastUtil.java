/*
 * Forwards each message to CustomToast.showToast with 0 as its third argument.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;

import com.zenbefen.android.factory.widget.CustomToast;

/**
 * A plain short message.
 */
public class ToastUtil {

    public static void showToast(Context context, String msg) {
        CustomToast.showToast(context, msg, 0);
    }
}
