package com.zenbefen.android.factory.interfaces;

/**
 * Loads a paged list's rows: the first page when isRefresh, else the next one.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean isRefresh);
}
