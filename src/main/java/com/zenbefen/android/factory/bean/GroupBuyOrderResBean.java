/*
 * Holds one order row as strings (order number, type, sum, shown state and the next operation with
 * its label) and nests the ordered goods as a GoodsBean. Both the class and GoodsBean are
 * Serializable, so an order can go through Java serialization whole.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A member's group-buy order in the order lists: the goods, the sum, the state shown and the next operation.
 */
public class GroupBuyOrderResBean implements Serializable {
    private String order_number;
    private String order_type;
    /**
     * The sum is text and is shown as it was set. Any arithmetic on it needs parsing, which fails
     * on null or non-numeric text.
     */
    private String money;
    private String notify_show;
    /**
     * operation and its shown label are set separately, so the two can disagree unless both are
     * set together.
     */
    private String operation;
    private String operation_show;
    /**
     * goodsInfo is a full GoodsBean, so it can carry far more than an order row shows, and it is
     * null until set.
     */
    private GoodsBean goodsInfo;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNotify_show() {
        return notify_show;
    }

    public void setNotify_show(String notify_show) {
        this.notify_show = notify_show;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperation_show() {
        return operation_show;
    }

    public void setOperation_show(String operation_show) {
        this.operation_show = operation_show;
    }

    public GoodsBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }
}
