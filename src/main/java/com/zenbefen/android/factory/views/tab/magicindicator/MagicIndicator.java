/*
 * Frames at most one CommonNavigator and forwards the pager's scroll and selection calls to it.
 * Those calls do nothing while no navigator is set, and scroll-state changes are always ignored.
 */
package com.zenbefen.android.factory.views.tab.magicindicator;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * A tab strip's frame: holds the navigator and hands it the pager's scroll and selection.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;
    private LayoutParams navigatorParams;

    public MagicIndicator(Context context) {
        super(context);
    }

    /** The layout parameters that the navigator gets inside the frame. */
    public void setMagicLayoutParams(LayoutParams params) {
        // Only navigators set after this call get these parameters; a navigator already in the
        // frame keeps its own.
        navigatorParams = params;
    }

    public void setNavigator(CommonNavigator navigator) {
        // Clears the frame so that replacing the navigator leaves only the new one inside.
        removeAllViews();
        this.navigator = navigator;
        // Without parameters set beforehand, the navigator fills the frame.
        addView(navigator, navigatorParams != null ? navigatorParams : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        if (navigator != null) navigator.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
    }
}
