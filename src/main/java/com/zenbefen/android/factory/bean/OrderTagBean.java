/*
 * A plain serializable holder of an order tab's name and title, set and read through its setters
 * and getters; both stay null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * An order list's tab: the order state it lists.
 */
public class OrderTagBean implements Serializable {
    private String name;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
