package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.views.listener.OnSearchContentListener;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * A paged list: an XListView whose pull-down asks the loader for the first page and whose footer
 * for the next, with a loading view, an empty view (picture and text) shown when a load ends with
 * no rows, and a failure view, for a failed load with no rows, whose tap loads again.
 */
public class ListViewLayout extends FrameLayout implements DataListView, IXListViewListener {
    /**
     * Of the list, loading, empty and failure views, show() keeps exactly one visible.
     */
    private final XListView listView;
    private final View progress;
    private final LinearLayout emptyLayout;
    private final ImageView emptyImage;
    private final TextView emptyText;
    private final TextView failureView;
    private DataListAdapter adapter;
    private DataLoadListener loadCall;
    private int index;
    private boolean local;
    private TabData tabData;
    private OnSearchContentListener onSearchContentListener;

    /**
     * No space above or below the rows.
     */
    public ListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /**
     * topMargin and bottomMargin: the space in pixels above the first and below the last row.
     */
    public ListViewLayout(Context context, AttributeSet attrs, int topMargin, int bottomMargin) {
        super(context, attrs);
        listView = new XListView(context, null);
        listView.setPadding(0, topMargin, 0, bottomMargin);
        // Rows scroll through the top and bottom padding instead of being cut at it.
        listView.setClipToPadding(false);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyImage = new ImageView(context);
        emptyImage.setVisibility(GONE);
        emptyText = new TextView(context);
        emptyText.setGravity(Gravity.CENTER);
        // Without setEmptyImage the empty view shows this text alone, since emptyImage starts
        // hidden.
        emptyText.setText(com.zenbefen.android.app.yantai.R.string.list_empty);
        emptyText.setTextColor(Color.parseColor("#999999"));
        emptyLayout.addView(emptyImage);
        emptyLayout.addView(emptyText);
        emptyLayout.setVisibility(GONE);
        // A tap on the empty view reaches only a search listener; without one it does nothing.
        emptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchContentListener != null) {
                    onSearchContentListener.setOnSearchContentListener();
                }
            }
        });
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        failureView = new TextView(context);
        failureView.setText(context.getString(com.zenbefen.android.app.yantai.R.string.load_failure_retry));
        failureView.setGravity(Gravity.CENTER);
        failureView.setVisibility(GONE);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap starts over with the loading view, as on the first load.
                firstLoad();
            }
        });
        addView(failureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * As ListViewLayout(context, attrs, top, bottom), with pull-down refresh on or off.
     */
    public ListViewLayout(Context context, AttributeSet attrs, int top, int bottom, boolean pullRefresh,
                          Map<String, String> module_data) {
        this(context, attrs, top, bottom);
        // module_data is not read here.
        listView.setPullRefreshEnable(pullRefresh);
    }

    public XListView getListView() {
        return listView;
    }

    /** The loading view. */
    public View getmRequestLayout() {
        return progress;
    }

    /** The failure view. */
    public View getmFailureLayout() {
        return failureView;
    }

    /** Told when the empty view of a search is tapped. */
    public void setOnSearchContentListener(OnSearchContentListener listener) {
        this.onSearchContentListener = listener;
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    public void setListLoadCall(DataLoadListener loadCall) {
        this.loadCall = loadCall;
    }

    public void setHeaderView(View header) {
        listView.addHeaderView(header);
    }

    public void setDividerPadding(int height) {
        listView.setDividerHeight(height);
    }

    public void setEmptyImage(int resId) {
        // Also makes the picture visible; until then the empty view has text alone.
        emptyImage.setImageResource(resId);
        emptyImage.setVisibility(VISIBLE);
    }

    public void setEmptyHeadImage(int resId) {
        setEmptyImage(resId);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public void setEmptyTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, such as
        // "red1".
        emptyText.setTextColor(Color.parseColor(color));
    }

    public void setPullRefreshEnable(boolean enable) {
        listView.setPullRefreshEnable(enable);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    /** Shows the loading view and asks for the first page. */
    public void firstLoad() {
        // Hides the list, empty and failure views while the first page loads.
        show(progress);
        if (loadCall != null) loadCall.onLoadMore(this, true);
    }

    @Override
    public void onRefresh() {
        // No loading view here: the pull header already shows progress.
        if (loadCall != null) loadCall.onLoadMore(this, true);
    }

    @Override
    public void onLoadMore() {
        if (loadCall != null) loadCall.onLoadMore(this, false);
    }

    @Override
    public void setRefreshTime(String time) {
        listView.setRefreshTime(time);
    }

    /** The last refresh is now. */
    @Override
    public void updateRefreshTime() {
        // The time is handed on as milliseconds since the epoch, in decimal.
        setRefreshTime(String.valueOf(System.currentTimeMillis()));
    }

    /** The last refresh is the time an answer was kept ("yyyy-MM-dd HH:mm:ss"). */
    public void updateRefreshTime(String saveTime) {
        try {
            // Read in the China locale; text in another form, or null, falls back to now.
            setRefreshTime(String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(saveTime).getTime()));
        } catch (ParseException | NullPointerException e) {
            updateRefreshTime();
        }
    }

    /** Ends the pull-down refresh and the footer's loading. */
    public void stopListRefresh(boolean done) {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void showData(boolean isRefresh) {
        stopListRefresh(true);
        // With no adapter, or an adapter without rows, the empty view takes the place of the list.
        show(adapter == null || adapter.getCount() == 0 ? emptyLayout : listView);
    }

    /**
     * Ends a search's load: hides the loading view and shows the rows, or with showEmpty and no
     * rows the empty view.
     */
    @Override
    public void showDataSearch(boolean showEmpty) {
        stopListRefresh(true);
        // Without showEmpty the list stays shown even when it has no rows.
        show(showEmpty && (adapter == null || adapter.getCount() == 0) ? emptyLayout : listView);
    }

    public void showEmpty() {
        stopListRefresh(true);
        show(emptyLayout);
    }

    /** Ends the load; a list without rows shows the failure view, a list with rows keeps them. */
    @Override
    public void showFailure() {
        stopListRefresh(true);
        // A failed load keeps rows already shown, such as a failed next page or refresh.
        show(adapter == null || adapter.getCount() == 0 ? failureView : listView);
    }

    private void show(View view) {
        listView.setVisibility(view == listView ? VISIBLE : GONE);
        progress.setVisibility(view == progress ? VISIBLE : GONE);
        emptyLayout.setVisibility(view == emptyLayout ? VISIBLE : GONE);
        failureView.setVisibility(view == failureView ? VISIBLE : GONE);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public TabData getTabData() {
        return tabData;
    }

    @Override
    public TabData getTab() {
        return tabData;
    }

    @Override
    public boolean isLocal() {
        return local;
    }

    /** Shows the refresh row, at least height pixels high, as for a pull. */
    @Override
    public void showRefreshProgress(int height) {
        listView.showRefreshProgress(height);
    }

    public void setTabData(TabData tabData) {
        this.tabData = tabData;
    }
}
