/*
 * Holds one road report with its category, text, place, picture and time as String fields, plus
 * one nested RoadIndexPicBean. It has no logic beyond getters and setters, and it is not
 * Serializable.
 */
package com.zenbefen.android.factory.bean;

/**
 * A road report of the road server: its category (name and colour), text, place, picture and time (seconds).
 */
public class RoadTypeTwoBean {
    private String id;
    /**
     * The category comes as three separate values, sort_id, sort_name and color; nothing here
     * keeps them consistent with each other.
     */
    private String sort_id;
    private String sort_name;
    /**
     * color is a String, so turning it into a colour value is left to the reader, which must cope
     * with null or a malformed value.
     */
    private String color;
    private String content;
    private String address;
    private String baidu_latitude;
    private String baidu_longitude;
    /**
     * pic stays null until set; its getUrl joins host, dir, filepath and filename and gives ""
     * when all four are null.
     */
    private RoadIndexPicBean pic;
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public RoadIndexPicBean getPic() {
        return pic;
    }

    public void setPic(RoadIndexPicBean pic) {
        this.pic = pic;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
