package com.zenbefen.android.factory.interfaces;

/**
 * Loads a list's data: again from the start (isRefresh), or the next page.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView xListLayout, boolean isRefresh);
}
