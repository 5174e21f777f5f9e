/*
 * Shows a group-buy order pager with one ListViewLayout page per tab, each backed by its own
 * GroupBuyMyOrderAdapter built from the tab's OrderTagBean name. When the column bar is shown,
 * setTabs must supply the tabs before show; otherwise show creates a single tab itself and hides
 * the tab layout. show reuses existing pages by index and creates only the missing ones, then
 * hands the list to setViews and the column bar. Selecting a page loads its data 500 ms later
 * through the page's firstLoad.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.OrderTagBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class MyOrderDataList extends SimplePagerView implements BaseDataList {
    private Map<String, String> module_data;
    /**
     * Handed to every page created in show, so it must be set before show.
     */
    private DataLoadListener dataLoadListener;

    /**
     * Holds only the adapter of the last page created.
     */
    private GroupBuyMyOrderAdapter adapter;
    private ArrayList<TabData> tabs;
    private Context mContext;
    private Handler flashHandler;

    public MyOrderDataList(Context context, boolean isShowColumn, Map<String, String> module_data,
                           final HogeActionBar hogeActionBar, Handler flashHandler) {
        super(context, R.layout.default_tag_pager_layout, module_data, hogeActionBar);
        this.mContext = context;
        this.isShowColumn = isShowColumn;
        this.module_data = module_data;
        this.flashHandler = flashHandler;
        if (isShowColumn) {
            // Pages are pushed down by 45 dip when the column bar is visible; otherwise
            // listTopMargin keeps the inherited value.
            listTopMargin = Util.toDip(45);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void show(boolean isLocal) {
        if (isShowColumn) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabs = new ArrayList<>();
            // Without the column bar there is a single page, and its tag is still cast to
            // OrderTagBean below.
            tabs.add(new TabData("NO", "全部"));
            tabLayout.setVisibility(View.GONE);
        }
        if (views == null) {
            views = new ArrayList<>();
        }
        List<View> newViews = new ArrayList<>();
        ListViewLayout listView;
        for (int i = 0; i < tabs.size(); i++) {
            // Indices below views.size() reuse the page built by an earlier show call, keeping its
            // adapter and loaded data.
            if (i >= views.size()) {
                listView = new ListViewLayout(getContext(), null, listTopMargin, 20);
                // Each new tab's tag must be an OrderTagBean, since its name is handed to the
                // adapter.
                final OrderTagBean tagBean = (OrderTagBean) tabs.get(i).getTag();
                listView.setListLoadCall(dataLoadListener);
                adapter = new GroupBuyMyOrderAdapter(mContext, module_data, tagBean.getName(), flashHandler);
                listView.setAdapter(adapter);
                listView.setEmptyText(Util.getString(R.string.no_data));
                listView.setEmptyTextColor("#999999");
                listView.setEmptyHeadImage(R.drawable.default_null_icon);
                // Pull-up loading of further pages is turned off for every order list.
                listView.getListView().setPullLoadEnable(false);
            } else {
                listView = (ListViewLayout) views.get(i);
            }
            // Index, local flag and tab data are refreshed on every page, whether new or reused.
            listView.setIndex(i);
            listView.setLocal(isLocal);
            listView.setTabData(tabs.get(i));
            newViews.add(listView);
        }
        setViews(newViews);
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                onPageSelected(position);
            }
        });
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {

    }

    @Override
    public boolean isNonLeftView() {
        // True only while the column bar is on its first tab.
        return getCompColumnBarBase().getPosition() == 0;
    }

    @Override
    public void reinit() {

    }

    @Override
    public void destory() {

    }

    public ListViewLayout getSubView(int i) {
        return (ListViewLayout) views.get(i);
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // The load runs 500 ms after the page switch, and position must still be a valid index
        // into views when it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListViewLayout layout = (ListViewLayout) views.get(position);
                layout.firstLoad();
            }
        }, 500);
    }

    @Override
    public void setListAdapterType(int type) {

    }

    @Override
    public void setMapping(ViewDataMapping mapping, FinalDb fdb) {

    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }
}
