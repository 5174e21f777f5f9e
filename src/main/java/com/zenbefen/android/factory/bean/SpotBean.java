/*
 * Holds one live spot and, in the spot list, one row as well, in a single class. The row kind sits
 * in cssid, and for a two-spot row the two spots sit in spotBeans as SpotBean objects of their
 * own. Pictures are ImageData objects, and every other field except time_status is a String.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A live spot: its title, picture, state (time_status 0 notice, 1 live, 2 record), style, how many
 * took part, its host and its video; in the spot list also a row (cssid: 0 section header, 1 large
 * row, 2 two spots side by side in spotBeans, 3 full-width row).
 */
public class SpotBean {
    private String id;
    private String title;
    private String style;
    /**
     * time_status is an int, so an unset spot reads 0, the same value as a notice.
     */
    private int time_status;
    private String outlink;
    private String module_id;
    private ImageData indexPic;
    /**
     * clickCount is a String, so counting or formatting it needs parsing first.
     */
    private String clickCount;
    /**
     * cssid is a String, so row kinds are matched as text, such as "2", not as numbers.
     */
    private String cssid;
    /**
     * The list holds SpotBean objects, so each can carry its own spotBeans again; the field stays
     * null for rows that never set it.
     */
    private List<SpotBean> spotBeans;
    private String username;
    private ImageData avatar;
    private String video_url;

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

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public List<SpotBean> getSpotBeans() {
        return spotBeans;
    }

    public void setSpotBeans(List<SpotBean> spotBeans) {
        this.spotBeans = spotBeans;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
