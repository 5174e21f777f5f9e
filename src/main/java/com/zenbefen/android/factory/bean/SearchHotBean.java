package com.zenbefen.android.factory.bean;

/**
 * A hot search word and its rank (from 1) in the server's list.
 */
public class SearchHotBean {
    private String name;
    /**
     * index reads 0 when never set, which is below the first rank of 1.
     */
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
