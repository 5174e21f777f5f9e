package com.zenbefen.android.factory.bean;

/**
 * One choice of the search filter bar: a type (bundle_id) or a time range (day, the days back).
 */
public class SearchFliterBean {
    private String title;
    private String bundle_id;
    /**
     * day is text, so parse it first. For example, "7" days back is 7 * 86400 = 604800 seconds.
     */
    private String day;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
