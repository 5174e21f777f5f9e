package com.zenbefen.android.factory.interfaces;

/**
 * Loads a list's rows: the first page on refresh, else the page after the rows it shows.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean isRefresh);
}
