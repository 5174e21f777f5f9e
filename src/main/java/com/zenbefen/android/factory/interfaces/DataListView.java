package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * A list that a DataLoadListener fills: its adapter, its refresh time, whether it offers more
 * rows, and showing the rows (or the empty view) once a load ends.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    void updateRefreshTime();

    void setRefreshTime(String time);

    void setPullLoadEnable(boolean enable);

    void showDataSearch(boolean showEmpty);
}
