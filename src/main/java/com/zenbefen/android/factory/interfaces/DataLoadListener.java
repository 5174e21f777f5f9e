package com.zenbefen.android.factory.interfaces;

/**
 * Loads a list's rows: the first page on a refresh, else the page after the rows shown.
 */
public interface DataLoadListener {
    /**
     * isRefresh asks for the first page; the load ends through listView's showData or showFailure.
     */
    void onLoadMore(DataListView listView, boolean isRefresh);
}
