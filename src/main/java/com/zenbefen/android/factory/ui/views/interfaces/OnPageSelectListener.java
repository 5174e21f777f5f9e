package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Hears which page (tab) was chosen.
 */
public interface OnPageSelectListener {
    /**
     * position is the chosen page's index.
     */
    void onPageSelect(int position);
}
