package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * What a list screen tells the list that asked it for data.
 */
public interface RecyclerListener {
    /**
     * True lets a scroll to the last row ask for the next page.
     */
    void setPullLoadEnable(boolean enable);

    void showData(boolean animate);

    void showFailure();
}
