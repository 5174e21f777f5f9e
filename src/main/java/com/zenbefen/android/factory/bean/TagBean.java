/*
 * Holds one column or category as eight String fields and makes partial copies of itself through
 * clone. It is Serializable with no serialVersionUID, so a field change alters its written form.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A column or category of a module, shown as a tab or tag: id, name, title, link, colour and icon
 * address.
 */
public class TagBean implements Serializable {
    private String id;
    private String name;
    private String linkUrl;
    private String title;
    private String color;
    private String indexpic;
    private String keyword;
    private String sign;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The copy carries only id, name and linkUrl, while title, color, indexpic, keyword and sign
     * stay null in it. It is built with new and setters, not super.clone, so the class needs no
     * Cloneable and no CloneNotSupportedException can arise. The return type is TagBean, so
     * callers need no cast.
     */
    @Override
    public TagBean clone() {
        TagBean copy = new TagBean();
        copy.setId(id);
        copy.setName(name);
        copy.setLinkUrl(linkUrl);
        return copy;
    }
}
