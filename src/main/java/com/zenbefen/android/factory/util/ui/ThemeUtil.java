package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Puts the app's images on views.
 */
public class ThemeUtil {

    public static void setImageResource(Context context, ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setBackground(Context context, View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }
}
