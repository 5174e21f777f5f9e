/*
 * Inflates one layout and builds two parallel rows in it: a strip of title tabs and a stack of
 * list pages, kept in step by index, so tab i in tabBar and page i in pageList both belong to
 * tabs.get(i). The caller sets the tabs and listeners first, then calls show, which builds both
 * rows and selects the first tab. Later taps call select, which shows one page, colours its tab
 * and fires the listeners only when the selection changes. position is the state that select,
 * getPosition and getCurrentListViewLayout share.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The community home's columns: a bar with a tab per column (hidden when the columns are not
 * opened) over one forum list page per tab. Selecting a tab tells the page listener first and
 * then, when its page holds no rows yet, asks the load listener for them.
 */
public class BBSDataList {
    private final Context mContext;
    private final Map<String, String> module_data;
    private final String sign;
    private final boolean openColumn;
    private final View view;
    private final LinearLayout tabBar;
    private final ViewGroup pages;
    /**
     * Pages in tab order; an index into this list is also the child index of its tab in tabBar,
     * and select relies on that.
     */
    private final List<ListViewLayout> pageList = new ArrayList<ListViewLayout>();
    private ArrayList<TabData> tabs = new ArrayList<TabData>();
    private DataLoadListener dataLoadListener;
    private OnPageSelectListener pageSelectListener;
    /**
     * Index of the selected tab; it stays -1 after show has run with no tabs.
     */
    private int position;

    public BBSDataList(Context context, int tagPagerLayoutId, boolean openColumn, Map<String, String> module_data,
                       HogeActionBar actionBar, String sign) {
        this.mContext = context;
        this.module_data = module_data;
        this.sign = sign;
        this.openColumn = openColumn;
        // Inflated without a parent, so the layout params set on the next line are the ones a
        // container gets.
        view = LayoutInflater.from(context).inflate(tagPagerLayoutId, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabBar = (LinearLayout) view.findViewById(R.id.tag_bar);
        pages = (ViewGroup) view.findViewById(R.id.tag_pages);
    }

    public View getView() {
        return view;
    }

    public void setDataLoadListener(DataLoadListener listener) {
        dataLoadListener = listener;
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        pageSelectListener = listener;
    }

    public void setTabs(ArrayList<TabData> tabs) {
        // Copied, so later changes to the caller's list never reach the tabs; show reads only this
        // copy.
        this.tabs = new ArrayList<TabData>(tabs);
    }

    public int getPosition() {
        return position;
    }

    /** The list page of the selected tab. */
    public ListViewLayout getCurrentListViewLayout() {
        // Null before show and when there are no tabs, since pageList is then empty.
        return position < pageList.size() ? pageList.get(position) : null;
    }

    /**
     * Builds the tab bar and a page per tab, and selects the first; with is_down the pages show only
     * what is kept locally.
     */
    public void show(boolean is_down) {
        // Everything is rebuilt from scratch, so a second call to show drops the old pages and
        // their rows.
        tabBar.removeAllViews();
        pages.removeAllViews();
        pageList.clear();
        Util.setVisibility(tabBar, openColumn ? View.VISIBLE : View.GONE);
        int textColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/textColor", "#333333");
        for (int i = 0; i < tabs.size(); i++) {
            // Captured per loop step so each tab's click selects its own index.
            final int index = i;
            TextView tab = new TextView(mContext);
            tab.setText(tabs.get(i).getTitle());
            tab.setTextColor(textColor);
            tab.setPadding(Util.toDip(12), Util.toDip(8), Util.toDip(12), Util.toDip(8));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            tabBar.addView(tab);
            ListViewLayout page = new ListViewLayout(mContext, null, 0, Util.toDip(20), true, module_data);
            // The load listener is handed to each page here, so setDataLoadListener must come
            // before show for the pages to use it.
            page.setListLoadCall(dataLoadListener);
            page.setAdapter(new BBSListAdapter(mContext, sign, module_data, true));
            page.setEmptyText("无相关数据");
            page.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
            page.setPullLoadEnable(false);
            page.setLocal(is_down);
            page.setTabData(tabs.get(i));
            // All pages start hidden; select(0) below makes only the first one visible.
            page.setVisibility(View.GONE);
            pages.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pageList.add(page);
        }
        // Reset so select(0) never meets index == position and returns early; without it a second
        // show would leave the listeners silent and the new first page empty.
        position = -1;
        if (!tabs.isEmpty()) {
            select(0);
        }
    }

    private void select(int index) {
        // The selected tab takes the template's main colour; the others take the module's column
        // text colour.
        int selectedColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#1E88E5");
        int textColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/textColor", "#333333");
        for (int i = 0; i < pageList.size(); i++) {
            Util.setVisibility(pageList.get(i), i == index ? View.VISIBLE : View.GONE);
            ((TextView) tabBar.getChildAt(i)).setTextColor(i == index ? selectedColor : textColor);
        }
        // Visibility and colours are refreshed first, so tapping the current tab still repaints
        // but fires no listener and loads nothing.
        if (index == position) {
            return;
        }
        position = index;
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(index);
        }
        ListViewLayout page = pageList.get(index);
        // Only a page whose adapter has no rows asks for data. Tap tab 2 and it loads; tap tab 0,
        // then tab 2 again, and tab 2 keeps its rows with no second load.
        if (page.getAdapter().isEmpty() && dataLoadListener != null) {
            dataLoadListener.onLoadMore(page, true);
        }
    }

    /** Draws the rows of the pages again, as on a return to the screen. */
    public void reinit() {
        for (ListViewLayout page : pageList) {
            // Only redraws the rows; no data is fetched.
            page.getAdapter().notifyDataSetChanged();
        }
    }
}
