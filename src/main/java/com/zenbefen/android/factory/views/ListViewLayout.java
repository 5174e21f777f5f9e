package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app.yantai.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.views.listener.OnSearchContentListener;
import com.zenbefen.android.factory.views.xlistview.XListView;

/**
 * A pull list (XListView) that a DataLoadListener fills, with the loading view until the first
 * rows, the failure view, and an empty view (picture and text) when a load ends with no rows. A
 * tap on the empty view of a search tells its OnSearchContentListener.
 */
public class ListViewLayout extends FrameLayout implements DataListView, IXListViewListener {
    private final XListView listView;
    private final LinearLayout emptyLayout;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private final View mRequestLayout;
    private final View mFailureLayout;
    private DataListAdapter adapter;
    private DataLoadListener loadListener;
    private OnSearchContentListener onSearchContentListener;

    public ListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new XListView(context, null);
        listView.setXListViewListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyLayout.setVisibility(GONE);
        emptyImage = new ImageView(context);
        emptyLayout.addView(emptyImage);
        emptyText = new TextView(context);
        emptyLayout.addView(emptyText);
        emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchContentListener != null) {
                    onSearchContentListener.setOnSearchContentListener();
                }
            }
        });
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View views = LayoutInflater.from(context).inflate(R.layout.base_request_views, this, false);
        addView(views);
        mRequestLayout = views.findViewById(R.id.request_layout);
        mFailureLayout = views.findViewById(R.id.loading_failure_layout);
    }

    public XListView getListView() {
        return listView;
    }

    public View getmRequestLayout() {
        return mRequestLayout;
    }

    public View getmFailureLayout() {
        return mFailureLayout;
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    public void setListLoadCall(DataLoadListener listener) {
        this.loadListener = listener;
    }

    public void setOnSearchContentListener(OnSearchContentListener listener) {
        this.onSearchContentListener = listener;
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setEmptyTextColor(String color) {
        emptyText.setTextColor(Color.parseColor(color));
    }

    public void setEmptyHeadImage(int resId) {
        emptyImage.setImageResource(resId);
    }

    @Override
    public void onRefresh() {
        if (loadListener != null) {
            loadListener.onLoadMore(this, true);
        }
    }

    @Override
    public void onLoadMore() {
        if (loadListener != null) {
            loadListener.onLoadMore(this, false);
        }
    }

    @Override
    public void updateRefreshTime() {
        listView.setRefreshTime(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void setRefreshTime(String time) {
        listView.setRefreshTime(time);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    /**
     * Ends the load: hides the loading view and shows the rows, or with showEmpty and no rows the
     * empty view.
     */
    @Override
    public void showDataSearch(boolean showEmpty) {
        listView.stopRefresh();
        listView.stopLoadMore();
        mRequestLayout.setVisibility(GONE);
        boolean empty = showEmpty && (adapter == null || adapter.getCount() == 0);
        emptyLayout.setVisibility(empty ? VISIBLE : GONE);
        listView.setVisibility(empty ? GONE : VISIBLE);
    }
}
