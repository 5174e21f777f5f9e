/*
 * Holds a module's navigation as a list of plain id/name/outlink items;
 * JsonUtil.convertNavList2TagList turns each item into a tab bean, carrying outlink over as
 * linkUrl.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A module's navigation given in its settings: the columns it opens, each with id, name and link.
 */
public class NavBean {
    /**
     * Starts as an empty list, so getItems returns null only after setItems(null);
     * convertNavList2TagList loops over it without a null check.
     */
    private List<Item> items = new ArrayList<Item>();

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public static class Item {
        private String id;
        private String name;
        private String outlink;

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

        public String getOutlink() {
            return outlink;
        }

        public void setOutlink(String outlink) {
            this.outlink = outlink;
        }
    }
}
