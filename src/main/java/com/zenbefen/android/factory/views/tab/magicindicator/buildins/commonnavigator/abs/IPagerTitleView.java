package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title, told when its page is selected and when another page is.
 */
public interface IPagerTitleView {
    /**
     * Implementers must be Views, since the navigator adds and casts them.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
