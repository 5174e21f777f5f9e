/*
 * A paged list of road items, one pull-list page per tab, with a column bar above the pages for
 * switching between them. The constructor reads the column bar height and pushes the lists' top
 * margin down when the bar is shown. show() builds the pages: it reuses existing pages by index
 * and creates only the extra ones. It then gives the same tabs to the column bar and routes its
 * selections to onPageSelected. onPageSelected records the position and starts the selected page's
 * first load after a delay. setTabs and setDataLoadListener must come before show, because show
 * reads tabs and passes the listener to the pages it creates.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.constants.MainUI;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modroadstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.viewstyle.item.ItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class RoadDataList extends SimplePagerView implements
        BaseDataList {

    /**
     * Set by setTabs, but show replaces it with a single placeholder tab whenever the column bar
     * is hidden.
     */
    private ArrayList<TabData> tabs;
    /**
     * Read from config with a default of 35, then converted with Util.toDip only when it is added
     * to the margin.
     */
    private float columnHeight;
    /**
     * Index of the last selected page; starts at 0 and changes only in onPageSelected.
     */
    private int position = 0;
    /**
     * Passed only to pages created after it is set, so pages that already exist keep the listener
     * they were built with.
     */
    private DataLoadListener dataLoadListener;

    public RoadDataList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoadDataList(Context context, int tagPagerLayoutId,
                       Map<String, String> module_data, HogeActionBar hogeActionBar) {
        super(context, tagPagerLayoutId, module_data, hogeActionBar);
        columnHeight = (float) ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        if (isShowColumn) {
            // Every page is created with listTopMargin, so this shift keeps the lists below the
            // column bar.
            listTopMargin += Util.toDip(columnHeight);
        }
    }



    @Override
    public void destory() {

    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public void setMapping(ViewDataMapping viewMapping, FinalDb db) {

    }

    @Override
    public void reinit() {
    }

    @Override
    public void show(boolean is_down) {
        if (isShowColumn) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            // With the bar hidden, the placeholder "NO" tab yields exactly one page and discards
            // any tabs given through setTabs.
            tabs = new ArrayList<>();
            tabs.add(new TabData("NO", "NO"));
            tabLayout.setVisibility(View.GONE);
        }
        // views is inherited from SimplePagerView and can still be null before the first show.
        if (views == null)
            views = new ArrayList<>();
        List<View> newViews = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listView;
            // Indices already in views reuse their page, and only the extra indices build a new
            // one. If tabs shrank, surplus old pages are dropped, because only newViews reaches
            // setViews.
            if (i >= views.size()) {
                // Bottom padding is 20 plus, in the tabbed main UI, the menu height.
                // menuActualHeight is used first, then menuHeight, then 0; for example menuHeight
                // 50 with no menuActualHeight gives 20 + toDip(50).
                int bottom = 20;
                if (ConfigureUtils.getMainUI() == MainUI.tabbed) {
                    bottom += Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
                }
                listView = new ListViewLayout(getContext(), null, listTopMargin, bottom);
                listView.setListLoadCall(dataLoadListener);
                // Each row the adapter needs is a fresh RoadItemView built from this module's
                // data.
                listView.setAdapter(new DataListAdapter(new DataListAdapter.ItemViewCallBack() {
                    @Override
                    public ItemView getItemView() {
                        RoadItemView itemview = new RoadItemView(mContext, module_data);
                        itemview.init();
                        return itemview;
                    }
                }));
                listView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
                listView.getListView().setPullLoadEnable(false);
            }else{
                listView = (ListViewLayout)views.get(i);
            }
            // Index, local flag and tab are set on new and reused pages alike, so each page
            // matches the current tabs list.
            listView.setIndex(i);
            listView.setLocal(is_down);
            listView.setTabData(tabs.get(i));
            newViews.add(listView);
        }
        setViews(newViews);

        // The column bar gets the same list, placeholder included, so its positions line up with
        // page indices.
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int i) {
                RoadDataList.this.onPageSelected(i);
            }
        });
    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {
    }

    @Override
    public boolean isNonLeftView() {
        // True only while the column bar is at its first position.
        return getCompColumnBarBase().getPosition()==0;
    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    @Override
    public void setListAdapterType(int listAdapterType) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        this.position = position;
        // After 500 ms, the page at that index in views starts its first load.
        handler.postDelayed(new Runnable() {
            public void run() {
                ((ListViewLayout) views.get(position)).firstLoad();
            }
        }, 500);
    }
}
