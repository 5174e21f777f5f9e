/*
 * Keeps all of a forum's display data as plain strings, each with a getter and setter and nothing
 * that parses or checks it. One class therefore covers both a normal forum row and a header row,
 * and any field not filled for a row stays null.
 */
package com.zenbefen.android.factory.bean;

/**
 * A forum: its title, brief, pictures, follower and post counts and whether the member follows it (is_my_care "1"); a bean with tag "1" is a section header row of a forum list.
 */
public class CommunityBBSBean {
    private String id;
    private String title;
    private String brief;
    private String picUrl;
    private String module_bg_url;
    /**
     * Both counts are strings. Showing them needs no conversion, but arithmetic on them needs
     * Integer.parseInt, which throws on null or non-digit text.
     */
    private String cares_num;
    private String all_post_num;
    /**
     * The flag is a string, not a boolean. Test it with "1".equals(is_my_care) so that a null
     * value counts as not followed instead of throwing.
     */
    private String is_my_care;
    /**
     * Like is_my_care, tag is text and stays null on ordinary rows unless it is set. Compare it
     * with "1".equals(tag) to stay null-safe.
     */
    private String tag;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getModule_bg_url() {
        return module_bg_url;
    }

    public void setModule_bg_url(String module_bg_url) {
        this.module_bg_url = module_bg_url;
    }

    public String getCares_num() {
        return cares_num;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    public String getAll_post_num() {
        return all_post_num;
    }

    public void setAll_post_num(String all_post_num) {
        this.all_post_num = all_post_num;
    }

    public String getIs_my_care() {
        return is_my_care;
    }

    public void setIs_my_care(String is_my_care) {
        this.is_my_care = is_my_care;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
