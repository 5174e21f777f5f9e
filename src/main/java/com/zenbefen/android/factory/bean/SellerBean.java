/*
 * Holds one merchant for a list: String fields for its name, category, area, street and distance,
 * a nested IndexPicBean picture and an ArrayList of CouponsBean lines. It is Serializable with no
 * serialVersionUID, so a field change alters the form it is written in.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A merchant of the group-buy flash list, with its goods and coupon lines (goodsData).
 */
public class SellerBean implements Serializable {
    private String id;
    private String title;
    private String business_name;
    private IndexPicBean indexpic;
    private String mark;
    private String category_name;
    private String area_show;
    private String street;
    /**
     * distance is a String, so sorting or comparing merchants by it needs parsing first.
     */
    private String distance;
    /**
     * Serializing a seller also writes indexpic and every CouponsBean in goodsData, so those types
     * must be serializable for it to succeed. The setter keeps the given list itself, so changes
     * made through the getter show in this bean.
     */
    private ArrayList<CouponsBean> goodsData;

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

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getArea_show() {
        return area_show;
    }

    public void setArea_show(String area_show) {
        this.area_show = area_show;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public ArrayList<CouponsBean> getGoodsData() {
        return goodsData;
    }

    public void setGoodsData(ArrayList<CouponsBean> goodsData) {
        this.goodsData = goodsData;
    }
}
