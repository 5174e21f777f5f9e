package com.zenbefen.android.factory.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawables of the hot shot screens.
 */
public class HotShotViewUtil {

    /**
     * A tab background: filled with normalColor, with checkedColor while checked and pressedColor
     * while pressed, a 1 dp line of strokeColor, corner radii (dp) top left, bottom left, top right,
     * bottom right.
     */
    public static Drawable getDrawable(int normalColor, int checkedColor, int pressedColor, int strokeColor,
                                       int topLeft, int bottomLeft, int topRight, int bottomRight) {
        StateListDrawable states = new StateListDrawable();
        // The first matching state wins. Checked is listed before pressed, so a checked tab shows
        // checkedColor even while pressed.
        states.addState(new int[]{android.R.attr.state_checked}, shape(checkedColor, strokeColor, topLeft, bottomLeft, topRight, bottomRight));
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor, strokeColor, topLeft, bottomLeft, topRight, bottomRight));
        // The empty state set matches everything, so it must stay last.
        states.addState(new int[]{}, shape(normalColor, strokeColor, topLeft, bottomLeft, topRight, bottomRight));
        return states;
    }

    private static GradientDrawable shape(int color, int strokeColor, int tl, int bl, int tr, int br) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setStroke(Util.dip2px(1), strokeColor);
        float a = Util.dip2px(tl), b = Util.dip2px(bl), c = Util.dip2px(tr), d = Util.dip2px(br);
        // setCornerRadii takes x/y pairs in the order top left, top right, bottom right, bottom
        // left. That is why b and c swap places against the parameter order.
        shape.setCornerRadii(new float[]{a, a, c, c, d, d, b, b});
        return shape;
    }
}
