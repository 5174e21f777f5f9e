package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * A vertical RecyclerView with a loading view over it until showData; the header view is the
 * adapter's first row.
 */
public class RecyclerViewLayout extends FrameLayout {
    private final RecyclerView recyclerView;
    private final ProgressBar loading;
    private BaseSimpleRecycleAdapter<?> adapter;

    public RecyclerViewLayout(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setVisibility(GONE);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loading = new ProgressBar(context);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(BaseSimpleRecycleAdapter<?> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setHeaderView(View headerView) {
        adapter.setHeaderView(headerView);
    }

    /**
     * The list has no row that loads more on a pull; a caller turns it off, which it is.
     */
    public void setPullLoadEnable(boolean enable) {
    }

    /**
     * The list has no pull-to-refresh row; a caller turns it off, which it is.
     */
    public void setPullRefreshEnable(boolean enable) {
    }

    /**
     * Shows the rows in place of the loading view; with toTop, from the first row.
     */
    public void showData(boolean toTop) {
        loading.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
        if (toTop) {
            recyclerView.scrollToPosition(0);
        }
    }
}
