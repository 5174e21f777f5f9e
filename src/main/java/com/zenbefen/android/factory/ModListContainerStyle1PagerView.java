/*
 * Stacks a column bar over a ViewPager that fills the rest of the height, and keeps the two in
 * step. A tab tap moves the pager without animation; a page change marks the tab and tells the
 * page-selected listener. Callers set the columns with setTabList and the start page with
 * setDynamicChangeTabIndex or setIndex, then call show(), which rebuilds the pager over a copy of
 * that list. Each page is a ListViewLayout with its own adapter, requesting PAGE items at a time,
 * offset by the rows it already holds.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.SpecialDetailListType2Adapter;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The list container's body: the column bar above a pager with one page per column; each page
 * lists the column's contents (api column_content with column_id, offset and count), a page at a
 * time.
 */
public class ModListContainerStyle1PagerView extends LinearLayout {
    /**
     * It is told the column of each selected page, including the start page that show() selects.
     */
    public interface OnColumnBarPageSelectedListener {
        void columnBarPageSelected(TagBean bean);
    }

    /**
     * The page size: every request asks for 20 items, and a page keeps pull-to-load-more on only
     * while an answer brings at least 20.
     */
    private static final int PAGE = 20;
    private final Activity activity;
    private final Map<String, String> module_data;
    private final Map<String, String> api_data;
    private final HogeActionBar actionBar;
    private final FinalDb fdb;
    private final CompColumnBarBaseOfTabLayout columnBar;
    private final ViewPager viewPager;
    /**
     * tabList starts empty rather than null, so calling show() before setTabList builds a pager
     * with no pages and selects position 0 with no callback.
     */
    private List<TagBean> tabList = new ArrayList<TagBean>();
    private List<TagBean> netList;
    private TabSortBaseViewNew.ITabSort tabListener;
    private OnColumnBarPageSelectedListener pageSelectedListener;
    /**
     * show() reads index as the start page, and selected() overwrites it on every page change, so
     * after show() it tracks the current page.
     */
    private int index;

    public ModListContainerStyle1PagerView(Activity activity, Map<String, String> module_data, HogeActionBar actionBar,
                                           FragmentManager fm, FinalDb fdb) {
        super(activity);
        this.activity = activity;
        this.module_data = module_data;
        // The module's "api" entry is parsed once here; every page's request address is built from
        // this map.
        this.api_data = ConfigureUtils.toMap(module_data.get("api"));
        this.actionBar = actionBar;
        this.fdb = fdb;
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        columnBar = new CompColumnBarBaseOfTabLayout(activity, module_data);
        addView(columnBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(activity);
        // A ViewPager needs an id to save and restore its state, and a generated id does not clash
        // with other views in the same hierarchy.
        viewPager.setId(View.generateViewId());
        // A height of 0 with weight 1 gives the pager all the height left below the column bar.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        columnBar.setOnTabClickListener(new CompColumnBarBaseOfTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // This jumps without smooth scrolling. When the position changes, the pager still
                // reports it through onPageSelected, so the tab and listener are updated through
                // the listener below.
                viewPager.setCurrentItem(position, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected(position);
            }
        });
    }

    private void selected(int position) {
        index = position;
        columnBar.setSelected(position);
        // Guards against a position beyond tabList. After setTabList replaces the list without a
        // new show(), the pager's copy can be longer than tabList; that page is then marked but
        // not reported.
        if (pageSelectedListener != null && position < tabList.size()) {
            pageSelectedListener.columnBarPageSelected(tabList.get(position));
        }
    }

    /** The callback of the column sort view, that hands back the columns in a new order. */
    public void setTabListener(TabSortBaseViewNew.ITabSort tabListener) {
        this.tabListener = tabListener;
    }

    public void setOnColumnBarPageSelectedListener(OnColumnBarPageSelectedListener listener) {
        pageSelectedListener = listener;
    }

    /** The page to show first once the columns are shown. */
    public void setDynamicChangeTabIndex(int index) {
        this.index = index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public CompColumnBarBaseOfTabLayout getCompColumnBarBase() {
        return columnBar;
    }

    /** The columns in the server's order. */
    public void setNetList(List<TagBean> netList) {
        this.netList = netList;
    }

    /** The columns that the tabs show. */
    public void setTabList(List<TagBean> tabList) {
        this.tabList = tabList;
    }

    public void enableTabBar(boolean enable) {
        columnBar.setVisibility(enable ? VISIBLE : GONE);
    }

    /** Shows the tabs and the pages of the columns, at the page to show first. */
    public void show(boolean isChangedTab, boolean justAddData) {
        columnBar.setTabs(tabList);
        // The adapter works on a snapshot, so its count cannot change under the pager when
        // setTabList is called later. New columns appear only after the next show().
        final List<TagBean> columns = new ArrayList<TagBean>(tabList);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return columns.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the page view itself, as instantiateItem returns it.
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return columns.get(position).getName();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new page is built for each instantiation. A page that leaves the pager's kept
                // range is removed in destroyItem, and when it comes back it is built again with
                // an empty adapter, and firstLoad is called again.
                ListViewLayout page = columnPage(columns.get(position));
                container.addView(page);
                page.firstLoad();
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The start page is clamped. For example, index 5 with 3 columns starts at 0, while index
        // 2 starts at page 2.
        int start = index < columns.size() ? index : 0;
        viewPager.setCurrentItem(start, false);
        // selected() is also called directly, because the pager may not report a selection when it
        // is already at that position. This way the bar, index and listener are always set.
        selected(start);
    }

    private ListViewLayout columnPage(final TagBean column) {
        final ListViewLayout page = new ListViewLayout(activity, null);
        // Each page has its own adapter, so the offsets and rows of the columns never mix.
        final SpecialDetailListType2Adapter adapter = new SpecialDetailListType2Adapter(activity, module_data.get("sign"), fdb);
        adapter.setModuleData(module_data);
        page.setAdapter(adapter);
        page.setListLoadCall(new DataLoadListener() {
            @Override
            public void onLoadMore(DataListView listView, final boolean isRefresh) {
                // A refresh asks from offset 0; load-more asks from the rows the adapter holds
                // when the request is sent. For example, after two full loads the adapter holds
                // 40, so the next request sends offset=40&count=20.
                String url = ConfigureUtils.getUrl(api_data, "column_content") + "&column_id=" + column.getId()
                        + "&offset=" + (isRefresh ? 0 : adapter.getCount()) + "&count=" + PAGE;
                DataRequestUtil.getInstance(activity).request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // On a refresh the old rows stay visible until the answer arrives. They
                        // are then cleared even if the answer turns out to be invalid.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (ValidateHelper.isHogeValidData(activity, response)) {
                            ArrayList<SpecialContent> list = SpecialListJsonUtil.getSpecialContent(response);
                            adapter.appendData(list);
                            // For example, an answer of 12 items turns load-more off. An answer of
                            // exactly 20 leaves it on, so one more request may come back empty.
                            page.setPullLoadEnable(list.size() >= PAGE);
                            page.updateRefreshTime();
                        }
                        // This runs for valid and invalid answers alike; only a request error
                        // leads to showFailure.
                        page.showData(true);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        page.showFailure();
                    }
                });
            }
        });
        return page;
    }

    public void setCurrentIndex(int position) {
        // Unlike the tab tap, this scrolls smoothly. It still reaches selected() through
        // onPageSelected when the position changes.
        viewPager.setCurrentItem(position);
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    /** Whether the pages may be swiped; a full-screen video stops it. */
    public void setCanScroll(boolean canScroll) {
        viewPager.setEnabled(canScroll);
    }

    public void notifyOnHiddenChanged(boolean hidden) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
