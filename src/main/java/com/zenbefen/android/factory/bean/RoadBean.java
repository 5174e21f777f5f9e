/*
 * Holds one road report as plain String fields with a getter and a setter each, and no logic of
 * its own. Because it is Serializable, Java serialization can write it out whole. No
 * serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * renaming a field makes data written in the old shape unreadable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A road report as the road list's JSON util reads it (times in seconds, effect time in minutes).
 */
public class RoadBean implements Serializable {
    private String id;
    private String uid;
    private String content;
    /**
     * Coordinates are Strings, so a reader must parse them before use, and a null or non-numeric
     * value has to be handled there.
     */
    private String latitude;
    private String longitude;
    private String sort_name;
    private String color;
    /**
     * effectTime and updateTime are Strings too, so any arithmetic on them needs parsing first,
     * with null meaning not set.
     */
    private String effectTime;
    private String updateTime;
    private String address;
    private String imgURI;
    private String iconURI;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImgURI() {
        return imgURI;
    }

    public void setImgURI(String imgURI) {
        this.imgURI = imgURI;
    }

    public String getIconURI() {
        return iconURI;
    }

    public void setIconURI(String iconURI) {
        this.iconURI = iconURI;
    }
}
