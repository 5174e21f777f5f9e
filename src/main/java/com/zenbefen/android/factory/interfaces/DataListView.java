package com.zenbefen.android.factory.interfaces;

/**
 * What a list screen tells the list that asked it for data.
 */
public interface DataListView {
    void setPullLoadEnable(boolean enable);

    void showData(boolean animate);
}
