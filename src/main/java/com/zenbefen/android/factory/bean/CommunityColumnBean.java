package com.zenbefen.android.factory.bean;

/**
 * A column of the community home: a tab of forums.
 */
public class CommunityColumnBean {
    /**
     * id is text and stays null until set; compare it with equals.
     */
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
