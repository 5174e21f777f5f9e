package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * A list page that a DataLoadListener fills: its adapter, the refresh and load-more state, and
 * the data, empty and failure views.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    boolean isLocal();

    void showRefreshProgress(int height);

    void setRefreshTime(String time);

    void updateRefreshTime();

    void setPullLoadEnable(boolean enable);

    /** Ends the refresh or load-more and shows the rows, or the empty view when there are none. */
    void showData(boolean animate);

    void showFailure();
}
