/*
 * Holds a notice's id and title as strings with plain getters and setters. Both stay null until
 * set, and nothing checks them.
 */
package com.zenbefen.android.factory.bean;

/**
 * A notice of a forum.
 */
public class CommunityModuleNoticeBean {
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
