package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * The search filter bar: the content types and the time ranges to choose from.
 */
public class SearchFliterBaseBean {
    /**
     * Either list is null when never set, so check it before iterating. Both lists hold
     * SearchFliterBean choices.
     */
    private ArrayList<SearchFliterBean> type;
    private ArrayList<SearchFliterBean> time;

    public ArrayList<SearchFliterBean> getType() {
        return type;
    }

    public void setType(ArrayList<SearchFliterBean> type) {
        this.type = type;
    }

    public ArrayList<SearchFliterBean> getTime() {
        return time;
    }

    public void setTime(ArrayList<SearchFliterBean> time) {
        this.time = time;
    }
}
