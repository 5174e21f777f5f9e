package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView that refreshes when pulled down from its top and, when load-more is on, has a footer
 * row that asks for more rows. The listener is told of both; stopRefresh and stopLoadMore end them.
 */
public class XListView extends ListView {
    private static final int PULL_DP = 60;
    private final TextView header;
    private final TextView footer;
    private IXListViewListener listener;
    private boolean pullRefresh = true;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;
    private String refreshTime;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = row(context, "正在刷新...");
        footer = row(context, "查看更多");
        // The list row is the box from row(), not the text. The text can then be set to GONE to
        // collapse the row while the row stays in the list; false keeps it from being selectable.
        addHeaderView((View) header.getParent(), null, false);
        addFooterView((View) footer.getParent(), null, false);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    /**
     * Builds a hidden, centred text inside its own box. The caller adds the box, reached through
     * getParent(), to the list.
     */
    private TextView row(Context context, String text) {
        LinearLayout box = new LinearLayout(context);
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = dp(12);
        view.setPadding(0, pad, 0, pad);
        view.setVisibility(GONE);
        box.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel. For example, 12 dp at density 2.625 is 31.5 + 0.5, giving
        // 32 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Space in dp kept free above the first and below the last row.
     */
    public void init(int top, int bottom) {
        setPadding(getPaddingLeft(), dp(top), getPaddingRight(), dp(bottom));
        // Rows scroll into the padding instead of being clipped at its edge.
        setClipToPadding(false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Shows the refresh row, at least height pixels high, as for a pull; stopRefresh hides it.
     */
    public void showRefreshProgress(int height) {
        header.setMinHeight(height);
        startRefresh();
    }

    /**
     * The time of the last refresh in milliseconds, shown in the refresh row from the next refresh.
     */
    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    private void startRefresh() {
        refreshing = true;
        // refreshTime must hold a decimal number of milliseconds, or parseLong throws. The time of
        // day is shown, e.g. "14:05".
        header.setText(refreshTime == null ? "正在刷新..." : "正在刷新... 上次刷新 "
                + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(Long.parseLong(refreshTime))));
        header.setVisibility(VISIBLE);
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    private void startLoadMore() {
        // Ignores taps while a load is running and when no listener is set. Only stopLoadMore
        // clears loading.
        if (loading || listener == null) return;
        loading = true;
        footer.setText("正在加载...");
        listener.onLoadMore();
    }

    /**
     * Whether the list shows its start: the first row (or the hidden refresh row above it, which
     * has no height and so may be left out of the layout) is at the top.
     */
    private boolean atTop() {
        // A first row pushed down by init's top padding counts as at the top once its top reaches
        // that padding.
        return getFirstVisiblePosition() <= getHeaderViewsCount()
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A pull is tracked only when the touch starts with the list at its top; -1 means
                // no pull.
                downY = atTop() ? ev.getRawY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // Refreshes on lift only if the list is still at its top and the finger moved down
                // more than 60 dp, e.g. 180 px at density 3.
                if (pullRefresh && downY >= 0 && !refreshing && listener != null && atTop()
                        && ev.getRawY() - downY > dp(PULL_DP)) {
                    startRefresh();
                    listener.onRefresh();
                }
                downY = -1;
                break;
        }
        // The event always reaches ListView, so scrolling and row clicks keep working.
        return super.onTouchEvent(ev);
    }
}
