package com.zenbefen.android.factory.bean;

/**
 * A saved search keyword, kept in the local store with the time it was last searched.
 */
public class SearchHistoryBean {
    /**
     * id is an int and reads 0 until it is set.
     */
    private int id;
    private String keyword;
    /**
     * savetime is text, so parse it before comparing times.
     */
    private String savetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
