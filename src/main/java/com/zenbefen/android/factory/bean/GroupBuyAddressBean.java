/*
 * Holds one delivery address as strings (id, consignee, telephone, province, city, area and street
 * address) with plain getters and setters. It is Serializable so it can go through Java
 * serialization whole, and any field not set stays null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A delivery address of the member for group-buy orders.
 */
public class GroupBuyAddressBean implements Serializable {
    private String id;
    private String consignee_name;
    /**
     * The telephone is kept as text, so leading zeros and signs survive, and nothing here checks
     * its format.
     */
    private String telephone;
    /**
     * Province, city and area are kept only as display text, with no region codes, so matching an
     * address to a region has to compare these strings.
     */
    private String province_text;
    private String city_text;
    private String area_text;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConsignee_name() {
        return consignee_name;
    }

    public void setConsignee_name(String consignee_name) {
        this.consignee_name = consignee_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getProvince_text() {
        return province_text;
    }

    public void setProvince_text(String province_text) {
        this.province_text = province_text;
    }

    public String getCity_text() {
        return city_text;
    }

    public void setCity_text(String city_text) {
        this.city_text = city_text;
    }

    public String getArea_text() {
        return area_text;
    }

    public void setArea_text(String area_text) {
        this.area_text = area_text;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
