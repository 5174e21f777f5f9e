package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * A paged list that a loader fills: its adapter, the time of its last refresh, and the end of a
 * load.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    /** The time of the last refresh, in milliseconds. */
    void setRefreshTime(String time);

    void updateRefreshTime();

    void setPullLoadEnable(boolean enable);

    /** Ends loading: the rows, or the empty view when there are none. */
    void showData(boolean isRefresh);

    void showFailure();
}
