package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * A paged list as its loader sees it: the rows' adapter, the time of the last refresh, and the
 * switch from loading to the rows.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    /** The time of the last refresh, in milliseconds. */
    void setRefreshTime(String time);

    /** Ends the refresh or the next page and shows the rows, or the empty view when there are none. */
    void showData(boolean showEmpty);
}
