package com.zenbefen.android.factory.interfaces;

/**
 * Loads a page of a list: from offset 0 on a refresh, else after the rows it already shows.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView xListLayout, boolean isRefresh);
}
