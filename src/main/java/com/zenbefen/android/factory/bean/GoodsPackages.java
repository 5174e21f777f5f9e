package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One package of a group-buy goods: what it holds, how many and its price.
 */
public class GoodsPackages implements Serializable {
    private String title;
    /**
     * num and price are text; parse them before multiplying. For example, "2" and "9.9" give 19.8.
     */
    private String num;
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
