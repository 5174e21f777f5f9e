package com.zenbefen.android.factory.bean;

/**
 * A tab of a paged list: its id, its title and what it lists (tag).
 */
public class TabData {
    private String id;
    private String title;
    private Object tag;

    public TabData(String id, String title) {
        this.id = id;
        this.title = title;
        OrderTagBean bean = new OrderTagBean();
        bean.setName(id);
        bean.setTitle(title);
        this.tag = bean;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
