package com.zenbefen.android.factory.util.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.zenbefen.android.factory.util.Util;

/**
 * Colours and shapes made in code for the configured colours.
 */
public class ShapeUtil {

    /**
     * Text colours of a tab: checkedColor while it is checked (or selected), normalColor otherwise.
     */
    public static ColorStateList getTabTextColor(int normalColor, int checkedColor) {
        // The first matching state set wins. The empty set matches every state, so it must come
        // last.
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {android.R.attr.state_selected}, {}},
                new int[]{checkedColor, checkedColor, normalColor});
    }

    /**
     * A tab background with the given corner radii (px): filled with the colour while checked,
     * white with a border of the colour otherwise.
     */
    public static Drawable getDrawable(int color, int topLeft, int bottomLeft, int topRight, int bottomRight) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_checked}, getDrawable(color, color, topLeft, bottomLeft, topRight, bottomRight));
        // The empty set goes last, so the checked state takes precedence.
        states.addState(new int[]{}, getDrawable(Color.WHITE, color, topLeft, bottomLeft, topRight, bottomRight));
        return states;
    }

    /**
     * A shape filled with fillColor, with a 1dp border of strokeColor and the given corner radii (px).
     */
    public static Drawable getDrawable(int fillColor, int strokeColor, int topLeft, int bottomLeft, int topRight, int bottomRight) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        // A 1dp border, converted to px for this screen.
        shape.setStroke(Util.dip2px(1), strokeColor);
        // GradientDrawable takes x,y pairs clockwise from top-left (top-left, top-right,
        // bottom-right, bottom-left), which differs from the parameter order.
        shape.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        return shape;
    }
}
