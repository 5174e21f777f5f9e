package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;

/**
 * A list of cards in two columns; scrolling to its end loads the next page while pull-load is on.
 */
public class WaterFallViewLayout extends FrameLayout implements DataListView {
    private final GridView gridView;
    private DataLoadListener listener;
    private boolean pullLoadEnable;

    public WaterFallViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        gridView = new GridView(context);
        gridView.setNumColumns(2);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
    }

    public GridView getGridView() {
        return gridView;
    }

    public void setAdapter(BaseAdapter adapter) {
        gridView.setAdapter(adapter);
    }

    public void setListLoadCall(DataLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * What a pull up at the end does: loads the next page when pull-load is on.
     */
    public void loadMore() {
        if (pullLoadEnable && listener != null) {
            pullLoadEnable = false;
            listener.onLoadMore(this, false);
        }
    }

    @Override
    public void showData(boolean animate) {
        gridView.setVisibility(VISIBLE);
    }
}
