/*
 * Stores one article's id, title, body, source, publish time and outlink as strings with plain
 * getters and setters. Nothing is parsed, checked or escaped, and any field not set stays null.
 */
package com.zenbefen.android.factory.bean;

/**
 * An article as the news module's article address answers it.
 */
public class NewsDetailBean {
    private String id;
    private String title;
    /**
     * The body is kept exactly as it was set. Nothing here strips or escapes any markup it may
     * hold.
     */
    private String content;
    private String source;
    /**
     * The publish time stays as text, with no date parsing and no fixed format assumed here.
     */
    private String publish_time;
    /**
     * outlink is set independently of content, and nothing here ties the two together or checks
     * the address.
     */
    private String outlink;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
