package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;

/**
 * A paged list that a loader fills: its adapter, its tab, the time of its last refresh, and the
 * end of a load.
 */
public interface DataListView {
    /**
     * The adapter holding the rows that showData and showDataSearch display.
     */
    DataListAdapter getAdapter();

    /** The tab whose list this is; null outside tabs. */
    TabData getTab();

    /** Whether the list shows only what the local store keeps, without asking the server. */
    boolean isLocal();

    /** The time of the last refresh, in milliseconds. */
    void setRefreshTime(String time);

    void updateRefreshTime();

    /**
     * Whether reaching the end of the list asks for the next page.
     */
    void setPullLoadEnable(boolean enable);

    void showRefreshProgress(int height);

    /** Ends loading: the rows, or the empty view when there are none. */
    void showData(boolean isRefresh);

    /**
     * Ends a load that failed.
     */
    void showFailure();

    /** Ends a search's load: the rows, or with showEmpty and no rows the empty view. */
    void showDataSearch(boolean showEmpty);
}
