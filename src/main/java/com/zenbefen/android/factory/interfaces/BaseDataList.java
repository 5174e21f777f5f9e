/*
 * Declares what a module screen needs from its tabbed list widget. Tabs, a mapping with its
 * FinalDb, and a DataLoadListener go in. show, reinit and destory drive it, and getView and
 * getCurrentListViewLayout hand its views out.
 */
package com.zenbefen.android.factory.interfaces;

import android.view.View;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * A module's paged lists, one a tab.
 */
public interface BaseDataList {
    View getView();

    void show(boolean isLocal);

    void setTabs(ArrayList<TabData> tabs);

    void setShowHeader(boolean isShowHeader);

    boolean isNonLeftView();

    void reinit();

    void destory();

    int getPosition();

    View getCurrentListViewLayout();

    void onPageSelected(int position);

    void setListAdapterType(int type);

    void setMapping(ViewDataMapping mapping, FinalDb fdb);

    void setDataLoadListener(DataLoadListener dataLoadListener);
}
