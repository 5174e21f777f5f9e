package com.zenbefen.android.factory.interfaces;

/**
 * Loads a list's rows: a refresh asks from the first row, otherwise from the rows the list holds.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView listView, boolean isRefresh);
}
