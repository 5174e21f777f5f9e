package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * A list that a DataLoadListener fills: its adapter, and the states it shows.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    void setRefreshTime(String time);

    void updateRefreshTime();

    void setPullLoadEnable(boolean enable);

    /** Ends loading: the rows, or the empty view when there are none. */
    void showData(boolean isRefresh);

    void showFailure();
}
