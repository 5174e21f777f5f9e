package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Told the index of the tab or page that was selected.
 */
public interface OnPageSelectListener {
    void onPageSelect(int position);
}
