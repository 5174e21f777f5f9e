package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Loads a RecyclerViewLayout's data: again from the start (isRefresh), or the next page.
 */
public interface RecyclerDataLoadListener {
    /**
     * The loading view stays until showData or showFailure is called on recyclerLayout.
     */
    void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh);
}
