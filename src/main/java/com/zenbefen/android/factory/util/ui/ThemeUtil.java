package com.zenbefen.android.factory.util.ui;

import android.content.Context;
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
}
