package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * The mark under the selected tab title, told which page is selected.
 */
public interface IPagerIndicator {
    /**
     * position is the selected page, counting from 0.
     */
    void onPageSelected(int position);
}
