package com.zenbefen.android.factory.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Drawables for text backgrounds.
 */
public class SpannableStringUtil {

    /** A rectangle with corners of radius (dp), filled with fillColor, with a stroke of strokeWidth (dp). */
    public static GradientDrawable myCustomShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        // Sizes are scaled by Variable.DESITY, e.g. radius 4 at density 2 gives 8 px.
        // ScreenUtil.initScreenProperties must have run first.
        shape.setCornerRadius(Util.dip2px(radius));
        shape.setColor(fillColor);
        shape.setStroke(Util.dip2px(strokeWidth), strokeColor);
        return shape;
    }
}
