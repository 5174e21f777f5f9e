/*
 * Pages contribution lists, one ListViewLayout per tab, inside a SimplePagerView whose column bar
 * switches pages. show() reads the tabs and the load listener, so setTabs and setDataLoadListener
 * come first; it decides whether the tab strip is visible, builds or reuses one list page per tab
 * with its adapter and optional search header, then wires the column bar so a selected page starts
 * its first load after a short delay. Without columns a single placeholder tab titled NO is used.
 * Several BaseDataList methods are empty or return fixed values.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcontributestyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ContributeDataList extends SimplePagerView implements BaseDataList {
    private Context mContext;
    private DataLoadListener dataLoadListener;
    private boolean isShowSearch = false;
    private int listTopMargin;
    private String sign;
    private ArrayList<TabData> tabs;
    private Map<String, String> module_data;

    /**
     * Inflation constructor; it leaves module_data, sign and the flags unset, which show() and the
     * page builders read.
     */
    public ContributeDataList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContributeDataList(Context mContext, boolean isShowColumn, Map<String, String> module_data, HogeActionBar actionBar) {
        super(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        this.mContext = mContext;
        this.isShowColumn = isShowColumn;
        this.module_data = module_data;
        // sign is the module's uniqueid, used to build the search target; null when no module data
        // is given.
        sign = module_data != null ? ConfigureUtils.getMultiValue(
                module_data, "uniqueid", "") : null;
        // The search header is added only when attrs/isShowSearchBorder converts to true; the
        // default is 0.
        isShowSearch = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowSearchBorder", "0"));
    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }


    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void show(boolean isLocal) {
        initTabView();
        initListView(isLocal);
        // The column bar gets the same tab list as the pages, so its positions line up with the
        // page views.
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            public void onPageSelect(int position) {
                onPageSelected(position);
            }
        });
    }

    private void initTabView() {
        if (isShowColumn) {
            // The tab strip shows only with two or more tabs and a first tab not titled NO; then
            // lists get a 45 dp top margin, otherwise listTopMargin keeps its current value, 0 on
            // first use.
            if (tabs.size() > 1 && !tabs.get(0).getTitle().equals("NO")) {
                tabLayout.setVisibility(View.VISIBLE);
                listTopMargin = Util.toDip(45.0f);
            } else {
                tabLayout.setVisibility(View.GONE);
            }
        } else {
            // Without columns any given tabs are replaced by one placeholder tab, so exactly one
            // list page is built.
            tabs = new ArrayList<TabData>();
            tabs.add(new TabData("NO", "NO"));
            tabLayout.setVisibility(View.GONE);
        }
    }

    private void initListView(boolean isLocal) {
        if (views == null) {
            views = new ArrayList<View>();
        }
        List<View> newViews = new ArrayList<View>();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listView;
            // Pages at indexes already in views are reused with their adapter and listeners; only
            // missing ones are created. Example: going from 2 to 3 tabs reuses pages 0 and 1 and
            // builds page 2, while going to 1 tab keeps only page 0.
            if (i >= views.size()) {
                int bottomMargin = 20;
                listView = new ListViewLayout(getContext(), null, listTopMargin, bottomMargin);
                listView.setListLoadCall(dataLoadListener);

                ContributeAdapter adapter = new ContributeAdapter(mContext, module_data.get("uniqueid"));
                listView.setAdapter(adapter);
                listView.setEmptyTextColor("#999999");
                // Pull-to-load-more is off on every new page.
                listView.getListView().setPullLoadEnable(false);

                initSearchView(listView);

                // Tapping a user header opens that user's page in the same module, passing the
                // user id as member_id.
                adapter.setOnUserHeaderClickListener(new ContributeAdapter.OnUserHeaderClickListener() {
                    @Override
                    public void onUserClick(ContributeBean data) {
                        Bundle bundle = new Bundle();
                        bundle.putString("member_id", data.getUser_id());
                        Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModContributeStyle1UserPage", null), null, null, bundle);
                    }
                });
            } else {
                listView = (ListViewLayout) views.get(i);
            }
            // Index, local flag and tab data are set on reused pages too, so they follow the
            // current tab list.
            listView.setIndex(i);
            listView.setLocal(isLocal);
            listView.setTabData(tabs.get(i));
            newViews.add(listView);
        }
        // setViews receives only the pages for the current tabs.
        setViews(newViews);
    }

    private void initSearchView(ListViewLayout listView) {
        if (isShowSearch) {
            View searchView = LayoutInflater.from(mContext).inflate(R.layout.contribute2_search_item, null);
            TextView searchTv = (TextView) searchView.findViewById(R.id.contribute2_search_tv);
            searchTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModContributeStyle1Search", null), "", "", null);
                }
            });
            listView.setHeaderView(searchView);
        }
    }

    /**
     * Casts without a check; every page added by initListView is a ListViewLayout.
     */
    public ListViewLayout getSubView(int i) {
        return (ListViewLayout) views.get(i);
    }

    @Override
    public void setListAdapterType(int index) {

    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void reinit() {

    }

    @Override
    public void setShowHeader(boolean isShow) {

    }

    @Override
    public void setMapping(ViewDataMapping viewMapping, FinalDb db) {

    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // Waits 500 ms before the selected page's first load; the page is looked up by position in
        // views only when the delay ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListViewLayout view = (ListViewLayout) views.get(position);
                view.firstLoad();
            }
        }, 500);
    }

    @Override
    public void destory() {

    }

    @Override
    public boolean isNonLeftView() {
        // True when the column bar sits on its first tab.
        return this.getCompColumnBarBase().getPosition() == 0;
    }

    @Override
    public int getPosition() {
        return 0;
    }

}
