package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.Map;

/**
 * A list page: an XListView whose pull and "more" row ask the load listener for rows, with an empty
 * view (picture and text) and a failure view that retries when tapped. A local page shows what is
 * kept and asks the server nothing.
 */
public class ListViewLayout extends FrameLayout implements DataListView, IXListViewListener {
    private final XListView listView;
    private final LinearLayout emptyView;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private final TextView failureView;
    private DataLoadListener loadListener;
    private DataListAdapter adapter;
    private boolean local;
    private boolean hasHeader;
    private Object tag;

    /**
     * top and bottom: space in pixels kept free above and below the rows; pullRefresh: whether a
     * pull refreshes.
     */
    public ListViewLayout(Context context, AttributeSet attrs, int top, int bottom, boolean pullRefresh,
                          Map<String, String> module_data) {
        super(context, attrs);
        listView = new XListView(context, null);
        listView.setPadding(0, top, 0, bottom);
        listView.setClipToPadding(false);
        listView.setPullRefreshEnable(pullRefresh);
        listView.setXListViewListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new LinearLayout(context);
        emptyView.setOrientation(LinearLayout.VERTICAL);
        emptyView.setGravity(Gravity.CENTER);
        emptyImage = new ImageView(context);
        emptyView.addView(emptyImage);
        emptyText = new TextView(context);
        emptyView.addView(emptyText);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        failureView = new TextView(context);
        failureView.setText("加载失败，点击重试");
        failureView.setGravity(Gravity.CENTER);
        failureView.setVisibility(GONE);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                failureView.setVisibility(GONE);
                onRefresh();
            }
        });
        addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public XListView getListView() {
        return listView;
    }

    public void setListLoadCall(DataLoadListener listener) {
        loadListener = listener;
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    /** A header above the rows, shown also while there are none. */
    public void setHeaderView(View header) {
        hasHeader = true;
        listView.addHeaderView(header);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setEmptyHeadImage(int resId) {
        emptyImage.setImageResource(resId);
    }

    public void setDividerPadding(int height) {
        listView.setDividerHeight(height);
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public boolean isLocal() {
        return local;
    }

    /** The tab that the page lists. */
    public void setTabData(Object tag) {
        this.tag = tag;
    }

    public Object getTabData() {
        return tag;
    }

    @Override
    public void showRefreshProgress(int height) {
        listView.showRefreshProgress(height);
    }

    /** The time of the last refresh in milliseconds; other text (a saved date) is not kept. */
    @Override
    public void setRefreshTime(String time) {
        if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
            listView.setRefreshTime(time);
        }
    }

    @Override
    public void updateRefreshTime() {
        listView.setRefreshTime(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    @Override
    public void showData(boolean animate) {
        listView.stopRefresh();
        listView.stopLoadMore();
        failureView.setVisibility(GONE);
        boolean empty = adapter == null || adapter.getCount() == 0;
        emptyView.setVisibility(empty && !hasHeader ? VISIBLE : GONE);
        listView.setVisibility(empty && !hasHeader ? GONE : VISIBLE);
    }

    @Override
    public void showFailure() {
        listView.stopRefresh();
        listView.stopLoadMore();
        if (adapter == null || adapter.getCount() == 0) {
            emptyView.setVisibility(GONE);
            failureView.setVisibility(VISIBLE);
        }
    }

    /** Asks for the rows from the first. */
    @Override
    public void onRefresh() {
        if (loadListener != null) {
            loadListener.onLoadMore(this, true);
        }
    }

    /** Asks for the rows after those shown. */
    @Override
    public void onLoadMore() {
        if (loadListener != null) {
            loadListener.onLoadMore(this, false);
        }
    }
}
