package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

/**
 * A module's tabbed lists: one list page per tab, loaded through the DataLoadListener.
 */
public interface BaseDataList {
    void destory();

    int getPosition();

    void setTabs(ArrayList<TabData> tabs);

    void setMapping(ViewDataMapping viewMapping, FinalDb db);

    void reinit();

    /** Builds the pages; is_down: from the local store only. */
    void show(boolean is_down);

    View getCurrentListViewLayout();

    void setShowHeader(boolean isShowHeader);

    /** Whether the first tab is shown. */
    boolean isNonLeftView();

    void setDataLoadListener(DataLoadListener dataLoadListener);

    void setListAdapterType(int listAdapterType);

    View getView();
}
