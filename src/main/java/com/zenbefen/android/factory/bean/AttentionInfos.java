package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A notice of a group-buy goods: a title and its lines (content, one line a notice).
 */
public class AttentionInfos implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
