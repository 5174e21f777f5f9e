package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.views.xlistview.XListView;

/**
 * A pull-to-refresh list that its DataLoadListener fills, with an empty view (picture and text) for
 * a list without rows and a failure view that loads again when tapped. In a tabbed list it holds its
 * index, its tab and whether it shows only the local store.
 */
public class ListViewLayout extends FrameLayout implements DataListView {
    private final XListView listView;
    private final LinearLayout emptyLayout;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private final TextView failureView;
    private DataListAdapter adapter;
    private DataLoadListener listener;
    private int index;
    private boolean local;
    private TabData tab;
    /** The local flag of the last first load; null before any. */
    private Boolean loadedLocal;

    public ListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /** top and bottom: space in pixels kept free above the first and below the last row. */
    public ListViewLayout(Context context, AttributeSet attrs, int top, int bottom) {
        super(context, attrs);
        listView = new XListView(context, null);
        listView.setPadding(0, top, 0, bottom);
        listView.setClipToPadding(false);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyImage = new ImageView(context);
        emptyImage.setVisibility(GONE);
        emptyLayout.addView(emptyImage);
        emptyText = new TextView(context);
        emptyText.setText(R.string.list_empty);
        emptyText.setTextColor(Color.parseColor("#999999"));
        emptyLayout.addView(emptyText);
        emptyLayout.setVisibility(GONE);
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        failureView = new TextView(context);
        failureView.setText(R.string.load_failure_retry);
        failureView.setGravity(Gravity.CENTER);
        failureView.setTextColor(Color.parseColor("#666666"));
        failureView.setVisibility(GONE);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                failureView.setVisibility(GONE);
                if (listener != null) listener.onLoadMore(ListViewLayout.this, true);
            }
        });
        addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListLoadCall(final DataLoadListener listener) {
        this.listener = listener;
        listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                if (listener != null) listener.onLoadMore(ListViewLayout.this, true);
            }

            @Override
            public void onLoadMore() {
                if (listener != null) listener.onLoadMore(ListViewLayout.this, false);
            }
        });
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    public XListView getListView() {
        return listView;
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setEmptyTextColor(String color) {
        emptyText.setTextColor(Color.parseColor(color));
    }

    public void setEmptyHeadImage(int resId) {
        emptyImage.setImageResource(resId);
        emptyImage.setVisibility(VISIBLE);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    @Override
    public boolean isLocal() {
        return local;
    }

    public void setTabData(TabData tab) {
        this.tab = tab;
    }

    @Override
    public TabData getTab() {
        return tab;
    }

    /**
     * Loads the list from its start unless it was loaded already the same way (local store or
     * server).
     */
    public void firstLoad() {
        if (listener == null || (loadedLocal != null && loadedLocal == local)) return;
        loadedLocal = local;
        listener.onLoadMore(this, true);
    }

    @Override
    public void setRefreshTime(String time) {
        try {
            Long.parseLong(time);
            listView.setRefreshTime(time);
        } catch (NumberFormatException e) {
            // a saved time like "2020-01-01 10:00:00" is no time in milliseconds; the row keeps its text
        }
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    @Override
    public void showRefreshProgress(int height) {
        listView.showRefreshProgress(height);
    }

    @Override
    public void showData(boolean isRefresh) {
        listView.stopRefresh();
        listView.stopLoadMore();
        failureView.setVisibility(GONE);
        boolean empty = adapter == null || adapter.isEmpty();
        emptyLayout.setVisibility(empty ? VISIBLE : GONE);
    }

    @Override
    public void showFailure() {
        listView.stopRefresh();
        listView.stopLoadMore();
        boolean empty = adapter == null || adapter.isEmpty();
        emptyLayout.setVisibility(GONE);
        failureView.setVisibility(empty ? VISIBLE : GONE);
    }
}
