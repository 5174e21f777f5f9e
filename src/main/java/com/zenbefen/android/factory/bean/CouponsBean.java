package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A goods (good_type 1) or coupon (good_type 2) line under a merchant of the group-buy list.
 */
public class CouponsBean implements Serializable {
    private String id;
    /**
     * good_type is text. Compare it with "1" or "2"; any other value is neither goods nor coupon.
     */
    private String good_type;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGood_type() {
        return good_type;
    }

    public void setGood_type(String good_type) {
        this.good_type = good_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
