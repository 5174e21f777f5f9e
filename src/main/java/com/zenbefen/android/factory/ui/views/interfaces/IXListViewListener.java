package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * Told when an XListView is pulled to refresh or asks for more rows.
 */
public interface IXListViewListener {
    /**
     * onRefresh reloads from the start; onLoadMore asks for the next page.
     */
    void onRefresh();

    void onLoadMore();
}
