/*
 * Holds one vote option as plain mutable fields, each with its own getter and setter and no other
 * logic. Nothing is checked, trimmed or converted on the way in. Every String field reads null
 * until its setter runs, and total reads 0. The picture list is kept as the very object handed to
 * setPicArr, so a caller that later changes that list changes the bean as well.
 */
package com.zenbefen.android.factory.bean;

/**
 * An option of a vote: title, description, picture, media, the content it links and its votes.
 */
public class VoteOptionsBean {
    private String id;
    private String title;
    private String describes;
    private String pictureInfo;
    /**
     * Stored and returned as the same reference in both directions, with no copy, and may be null.
     */
    private java.util.List<String> picArr;
    private String videoImg;
    private String videoUrl;
    private String audioUrl;
    /**
     * Kept as text like the other media fields; this class applies no unit or format to it.
     */
    private String duration;
    /**
     * The p_-prefixed fields are carried exactly as given, each through its own accessor pair; the
     * bean never relates them to the option's own title, picture or id.
     */
    private String p_brief;
    private String p_title;
    private String p_content_fromid;
    private String p_id;
    private String p_module;
    private String p_imgInfo;
    /**
     * The only numeric field: it reads 0 when nothing was set, which cannot be told apart from a
     * real count of zero.
     */
    private int total;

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

    public String getDescribes() {
        return describes;
    }

    public void setDescribes(String describes) {
        this.describes = describes;
    }

    public String getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(String pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public java.util.List<String> getPicArr() {
        return picArr;
    }

    public void setPicArr(java.util.List<String> picArr) {
        this.picArr = picArr;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getP_brief() {
        return p_brief;
    }

    public void setP_brief(String p_brief) {
        this.p_brief = p_brief;
    }

    public String getP_title() {
        return p_title;
    }

    public void setP_title(String p_title) {
        this.p_title = p_title;
    }

    public String getP_content_fromid() {
        return p_content_fromid;
    }

    public void setP_content_fromid(String p_content_fromid) {
        this.p_content_fromid = p_content_fromid;
    }

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_module() {
        return p_module;
    }

    public void setP_module(String p_module) {
        this.p_module = p_module;
    }

    public String getP_imgInfo() {
        return p_imgInfo;
    }

    public void setP_imgInfo(String p_imgInfo) {
        this.p_imgInfo = p_imgInfo;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
