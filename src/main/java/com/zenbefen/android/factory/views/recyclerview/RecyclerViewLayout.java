package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zenbefen.android.app.yantai.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;


/**
 * A vertical list with a header view, the loading view until the first data and the failure view
 * (a tap loads again). Scrolling to the last row loads the next page while pull-load is on.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {
    private final RecyclerView recyclerView;
    private final View requestLayout;
    private final View failureLayout;
    private BaseSimpleRecycleAdapter adapter;
    private RecyclerDataLoadListener listener;
    /**
     * Off until turned on; loadMore turns it off, so one page loads at a time.
     */
    private boolean pullLoadEnable;
    private boolean pullRefreshEnable;

    public RecyclerViewLayout(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // With attach set, inflate returns this frame; the loading and failure views, added after
        // the list, draw over it.
        View views = LayoutInflater.from(context).inflate(R.layout.base_request_views, this, true);
        requestLayout = views.findViewById(R.id.request_layout);
        failureLayout = views.findViewById(R.id.loading_failure_layout);
        // A tap on the failure view loads again from the start.
        failureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only a scroll toward the end counts (dy > 0). The last position includes a
                // header row. setAdapter must come before the first scroll.
                if (dy > 0 && manager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        this.listener = listener;
    }

    /**
     * The header goes through the adapter, so setAdapter must come first.
     */
    public void setHeaderView(View header) {
        adapter.setHeaderView(header);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    /**
     * Loads from the start, the loading view shown while nothing is in the list.
     */
    public void startRefresh() {
        // The loading view shows only on an empty list; during a refresh with rows, the old rows
        // stay in view.
        if (adapter.getAdapterItemCount() == 0) {
            requestLayout.setVisibility(VISIBLE);
        }
        // The loading view stays until the listener calls showData or showFailure.
        failureLayout.setVisibility(GONE);
        if (listener != null) {
            listener.onLoadMore(this, true);
        }
    }

    /**
     * What a pull down does: loads from the start when pull-refresh is on.
     */
    public void pullRefresh() {
        if (pullRefreshEnable) {
            startRefresh();
        }
    }

    /**
     * What a pull up at the end does: loads the next page when pull-load is on.
     */
    public void loadMore() {
        if (pullLoadEnable && listener != null) {
            // Turned off before the call, so scroll events during the load do not ask again. It
            // stays off until setPullLoadEnable(true).
            pullLoadEnable = false;
            listener.onLoadMore(this, false);
        }
    }

    @Override
    public void showData(boolean animate) {
        // The animate flag does not change what is shown here.
        requestLayout.setVisibility(GONE);
        failureLayout.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    @Override
    public void showFailure() {
        requestLayout.setVisibility(GONE);
        // The list keeps its visibility, with the failure view drawn over it.
        failureLayout.setVisibility(VISIBLE);
    }
}
