package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Makes a navigator's titles: how many, each title, and the indicator under the selected one (null
 * for none).
 */
public abstract class CommonNavigatorAdapter {
    /**
     * Read on each notifyDataSetChanged; getTitleView must return a View.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
