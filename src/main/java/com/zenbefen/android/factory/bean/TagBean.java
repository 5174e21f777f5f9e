package com.zenbefen.android.factory.bean;

/**
 * A column of a module, shown as a tab: id, name and the link it may carry.
 */
public class TagBean {
    private String id;
    private String name;
    private String linkUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    @Override
    public TagBean clone() {
        TagBean copy = new TagBean();
        copy.setId(id);
        copy.setName(name);
        copy.setLinkUrl(linkUrl);
        return copy;
    }
}
