/*
 * Shows a DataListAdapter's cards two to a row. setAdapter wraps it in a row adapter whose row n
 * holds items 2n and 2n+1, and an observer keeps that row adapter in step with the cards. The
 * DataLoadListener is asked for data from four places: pull-down and the failure tap ask for the
 * first page (true), while the footer and loadMore ask for the next (false). showData and
 * showFailure end both loading states. Pulls reach the loader only after setListLoadCall has
 * installed the XListView listener.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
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
 * A two-column list of cards (a waterfall) that its DataLoadListener fills: the adapter's items go
 * left and right in turn; pulled down it refreshes, and its footer loads more. A list without rows
 * that fails to load shows the failure view, which loads again when tapped.
 */
public class WaterFallViewLayout extends FrameLayout implements DataListView {
    private final XListView listView;
    private final TextView failureView;
    private DataListAdapter adapter;
    /**
     * This stays null until setListLoadCall runs; the failure tap and loadMore check for null
     * before using it.
     */
    private DataLoadListener listener;
    /**
     * Mirrors the last setPullLoadEnable call and is false until then; it gates loadMore.
     */
    private boolean pullLoadEnable;

    /** top and bottom: space in pixels kept free above the first and below the last row. */
    public WaterFallViewLayout(Context context, AttributeSet attrs, int top, int bottom) {
        super(context, attrs);
        listView = new XListView(context, null);
        // With a zero divider, the two-card rows stack with no gap between them.
        listView.setDividerHeight(0);
        listView.setPadding(0, top, 0, bottom);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        failureView = new TextView(context);
        failureView.setText(R.string.load_failure_retry);
        failureView.setGravity(Gravity.CENTER);
        failureView.setTextColor(Color.parseColor("#666666"));
        failureView.setVisibility(GONE);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failure view is hidden before reloading and shows again only if showFailure
                // runs with no items.
                failureView.setVisibility(GONE);
                if (listener != null) listener.onLoadMore(WaterFallViewLayout.this, true);
            }
        });
        addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListLoadCall(final DataLoadListener listener) {
        this.listener = listener;
        // This listener calls the listener passed in here, not the field.
        listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                listener.onLoadMore(WaterFallViewLayout.this, true);
            }

            @Override
            public void onLoadMore() {
                listener.onLoadMore(WaterFallViewLayout.this, false);
            }
        });
    }

    public void setAdapter(final DataListAdapter adapter) {
        this.adapter = adapter;
        final BaseAdapter rows = new BaseAdapter() {
            @Override
            public int getCount() {
                // The count rounds up: 5 cards give 3 rows, the last holding one card, and 0 cards
                // give 0 rows.
                return (adapter.getCount() + 1) / 2;
            }

            @Override
            public Object getItem(int position) {
                // A row stands for its left card: row 2 returns item 4.
                return adapter.getItem(position * 2);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call builds a new row and ignores convertView, and each card is made with a
                // null convertView, so no views are recycled.
                LinearLayout row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                for (int i = position * 2; i < position * 2 + 2; i++) {
                    // Past the last card a plain View fills the slot: with 5 cards, row 2 holds
                    // card 4 and a filler, and the filler keeps the lone card at half width.
                    View card = i < adapter.getCount() ? adapter.getView(i, null, row) : new View(getContext());
                    // A width of 0 with weight 1 gives each of the two slots half of the row.
                    row.addView(card, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                }
                return row;
            }
        };
        // Without this observer, changes to the cards would not reach the list, and it would keep
        // a stale row count.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rows.notifyDataSetChanged();
            }
        });
        listView.setAdapter(rows);
    }

    public XListView getListView() {
        return listView;
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public TabData getTab() {
        // This layout has no tab data.
        return null;
    }

    @Override
    public boolean isLocal() {
        return false;
    }

    @Override
    public void setRefreshTime(String time) {
        listView.setRefreshTime(time);
    }

    @Override
    public void showDataSearch(boolean showEmpty) {
        // showEmpty is ignored, because this layout has no empty view; a search ends the same way
        // as a normal load.
        showData(true);
    }

    @Override
    public void updateRefreshTime() {
        setRefreshTime(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        listView.setPullLoadEnable(enable);
    }

    /**
     * What a pull up at the end does: asks for the next page while load-more is on.
     */
    public void loadMore() {
        // Does nothing while load-more is off or no listener is set.
        if (pullLoadEnable && listener != null) {
            listener.onLoadMore(this, false);
        }
    }

    @Override
    public void showRefreshProgress(int height) {
        listView.showRefreshProgress(height);
    }

    @Override
    public void showData(boolean isRefresh) {
        listView.stopRefresh();
        listView.stopLoadMore();
        // isRefresh is not used; any successful load hides the failure view.
        failureView.setVisibility(GONE);
    }

    @Override
    public void showFailure() {
        listView.stopRefresh();
        listView.stopLoadMore();
        // The failure view shows only when there is no adapter or it holds no items; a failed next
        // page keeps the cards already shown.
        failureView.setVisibility(adapter == null || adapter.isEmpty() ? VISIBLE : GONE);
    }
}
