package com.zenbefen.android.factory.bean;

/**
 * One tab of a tabbed list: its title and what its list loads (a TagBean, a column).
 */
public class TabData {
    private String title;
    /**
     * tag is typed Object, so callers must cast it. Both fields are set only by the constructor,
     * since there are no setters.
     */
    private Object tag;

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }
}
