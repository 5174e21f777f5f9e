/*
 * Holds one live scene: String fields for its text, place and time, plus two nested
 * RoadIndexPicBean pictures, the member's avatar and the photo. Unlike RoadIndexPicBean it is not
 * Serializable, so Java serialization of it throws NotSerializableException.
 */
package com.zenbefen.android.factory.bean;

/**
 * A live scene: a member's photo of the road with its text, place and time (seconds).
 */
public class RoadScenceBean {
    private String id;
    private String user_name;
    /**
     * Both pictures stay null until set. Once set, getUrl joins their parts and gives "" when
     * every part is null, so a caller checks the field for null and the address for empty.
     */
    private RoadIndexPicBean avatar;
    private RoadIndexPicBean pic;
    private String content;
    private String address;
    /**
     * The coordinates are Strings and must be parsed before any numeric use.
     */
    private String baidu_latitude;
    private String baidu_longitude;
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public RoadIndexPicBean getAvatar() {
        return avatar;
    }

    public void setAvatar(RoadIndexPicBean avatar) {
        this.avatar = avatar;
    }

    public RoadIndexPicBean getPic() {
        return pic;
    }

    public void setPic(RoadIndexPicBean pic) {
        this.pic = pic;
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
