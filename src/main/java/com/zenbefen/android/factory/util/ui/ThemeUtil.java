/*
 * Sets an image or background resource on a view, skipping a null view, and builds a two-state
 * background that switches on the pressed state.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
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

    /**
     * A background that shows pressed while the view is pressed, else normal.
     */
    public static StateListDrawable getButtonSelector(Drawable pressed, Drawable normal) {
        StateListDrawable selector = new StateListDrawable();
        // A StateListDrawable takes the first state set that matches, so the empty catch-all set
        // must come after pressed, or pressed would never show.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
