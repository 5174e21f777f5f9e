package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;

/**
 * A list view that a DataLoadListener fills: its adapter, its tab, and the states after a load.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    /** The tab whose list this is; null outside tabs. */
    TabData getTab();

    /** Whether the list shows only what the local store keeps, without asking the server. */
    boolean isLocal();

    void setRefreshTime(String time);

    void setPullLoadEnable(boolean enable);

    void showRefreshProgress(int height);

    /** Ends the load and shows the rows, or the empty view when there are none. */
    void showData(boolean isRefresh);

    /** Ends the load; a list without rows shows the failure view. */
    void showFailure();
}
