package com.zenbefen.android.factory.util.ui;

import android.content.res.ColorStateList;

/**
 * Colours and shapes made in code for the configured colours.
 */
public class ShapeUtil {

    /**
     * Text colours of a tab: checkedColor while it is checked (or selected), normalColor otherwise.
     */
    public static ColorStateList getTabTextColor(int normalColor, int checkedColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_checked}, {android.R.attr.state_selected}, {}},
                new int[]{checkedColor, checkedColor, normalColor});
    }
}
