/*
 * Builds one ListViewLayout page per category tab and keeps the pages in the inherited views list,
 * reusing them by index each time show runs. Without the column bar, show swaps the tabs for one
 * placeholder tab, so there is a single page and the bar is hidden. The data load listener and the
 * row factory are handed to each page when it is built. Selecting a page records its index and,
 * half a second later, asks that page for its first load; each row is a RoadTypeTwoItemView bound
 * to a RoadTypeTwoBean.
 */
package com.zenbefen.android.factory.viewstyle;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.RoadTypeTwoBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.viewstyle.item.ItemView;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * The road report list, built like RoadDataList: one list page per category tab, each row a report
 * (RoadTypeTwoBean) as RoadItemView shows one.
 */
public class RoadTypeTwoDataList extends SimplePagerView implements BaseDataList {

    private ArrayList<TabData> tabs = new ArrayList<TabData>();
    /**
     * Index of the selected page, set by onPageSelected and read by getCurrentListViewLayout.
     */
    private int position = 0;
    private DataLoadListener dataLoadListener;

    public RoadTypeTwoDataList(Context context, boolean isShowColumn, Map<String, String> module_data,
                               HogeActionBar hogeActionBar) {
        super(context, R.layout.default_tag_pager_layout, module_data, hogeActionBar);
        this.isShowColumn = isShowColumn;
        if (isShowColumn) {
            // New list pages get this larger top margin when the column bar is shown: 35 more,
            // after Util.toDip.
            listTopMargin += Util.toDip(35);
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
        // Stores the list as given, while the List overload copies it; either takes effect only at
        // the next show.
        this.tabs = tabs;
    }

    public void setTabs(List<TabData> tabs) {
        this.tabs = new ArrayList<TabData>(tabs);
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
            // Replaces any tabs set before, so a hidden bar always yields exactly one page.
            tabs = new ArrayList<TabData>();
            tabs.add(new TabData("NO", "NO"));
            tabLayout.setVisibility(View.GONE);
        }
        if (views == null)
            views = new ArrayList<View>();
        List<View> newViews = new ArrayList<View>();
        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listView;
            // Only indices past the existing pages get a new page; pages past tabs.size() are left
            // out of newViews and so dropped.
            if (i >= views.size()) {
                listView = new ListViewLayout(getContext(), null, listTopMargin, 20);
                // The listener is read now, so setDataLoadListener must come before show for a new
                // page to get it; a reused page keeps the one it was built with.
                listView.setListLoadCall(dataLoadListener);
                listView.setAdapter(new DataListAdapter(new DataListAdapter.ItemViewCallBack() {
                    @Override
                    public ItemView getItemView() {
                        return new RoadTypeTwoItemView(mContext);
                    }
                }));
                listView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
                listView.getListView().setPullLoadEnable(false);
            } else {
                listView = (ListViewLayout) views.get(i);
            }
            // Reused pages are updated too, so each page's index, local flag and tab match this
            // call.
            listView.setIndex(i);
            listView.setLocal(is_down);
            listView.setTabData(tabs.get(i));
            newViews.add(listView);
        }
        setViews(newViews);

        // The listener is set anew on every show and forwards the bar's picks to onPageSelected.
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int i) {
                RoadTypeTwoDataList.this.onPageSelected(i);
            }
        });
    }

    /** The list page of the tab at this index. */
    public ListViewLayout getSubView(int i) {
        // Valid only after show and for an index below the page count; otherwise the lookup fails.
        return (ListViewLayout) views.get(i);
    }

    @Override
    public View getCurrentListViewLayout() {
        // Null before the first show or when there are no pages.
        return views == null || views.isEmpty() ? null : views.get(position);
    }

    @Override
    public void setShowHeader(boolean isShowHeader) {
    }

    @Override
    public boolean isNonLeftView() {
        // True when the column bar's current position is its first tab.
        return getCompColumnBarBase().getPosition() == 0;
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
        // The delayed task uses the position argument, not the field, so a quick second pick does
        // not change which page this task loads.
        handler.postDelayed(new Runnable() {
            public void run() {
                ((ListViewLayout) views.get(position)).firstLoad();
            }
        }, 500);
    }

    /**
     * A report row: the category in its colour, the text, the address, how long ago it was sent and
     * its picture when it has one.
     */
    public static class RoadTypeTwoItemView extends ItemView {
        private final TextView sortName, content, address, time;
        private final ImageView pic;

        public RoadTypeTwoItemView(Context context) {
            super(context);
            holder = LayoutInflater.from(context).inflate(R.layout.road_list_item, null);
            sortName = (TextView) holder.findViewById(R.id.road_list_item_sortname_tv);
            content = (TextView) holder.findViewById(R.id.road_list_item_content_tv);
            address = (TextView) holder.findViewById(R.id.road_list_item_address_tv);
            time = (TextView) holder.findViewById(R.id.road_list_item_createtime_tv);
            pic = (ImageView) holder.findViewById(R.id.road_list_item_pic_img);
        }

        @Override
        public void setData(int position, Object item) {
            // An item of any other class throws ClassCastException.
            RoadTypeTwoBean bean = (RoadTypeTwoBean) item;
            sortName.setText(bean.getSort_name());
            try {
                // A null or unparsable colour makes parseColor throw, and the row falls back to a
                // fixed colour.
                sortName.setBackgroundColor(Color.parseColor(bean.getColor()));
            } catch (Exception e) {
                sortName.setBackgroundColor(Color.parseColor("#FFA200"));
            }
            content.setText(bean.getContent());
            address.setText(bean.getAddress());
            try {
                // create_time is in seconds, so "90" becomes 90000 ms; null or non-numeric text
                // leaves the time blank.
                time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000));
            } catch (NumberFormatException e) {
                time.setText("");
            }
            String picUrl = bean.getPic() == null ? "" : bean.getPic().getUrl();
            if (TextUtils.isEmpty(picUrl)) {
                pic.setVisibility(View.GONE);
            } else {
                pic.setVisibility(View.VISIBLE);
                // The image is requested at half of Variable.WIDTH by 0.42 of it; a width of 1080
                // gives 540 by 453.
                ImageLoaderUtil.loadingImg(mContext, picUrl, pic, (int) (Variable.WIDTH * 0.5), (int) (Variable.WIDTH * 0.42));
            }
        }
    }
}
