/*
 * One flat set of string fields serves two kinds of row: post fields such as title, content, forum
 * and the comment and praise counts, and member-page fields such as the follow, fan, post and
 * reply counts. Fields that are not filled stay null. Every field has a plain getter and setter
 * and nothing that parses or checks it, so any code reading a flag or a count must deal with null
 * and with non-numeric text itself.
 */
package com.zenbefen.android.factory.bean;

/**
 * A post as a list row (css_id picks its row style 0 to 2; is_hot and is_essence "1" mark hot and essence posts), or a member's page: name, avatar, counts, whether the viewer follows the member (is_care) and whether the member manages a forum (is_manager).
 */
public class CommunityDataBean {
    private String id;
    /**
     * Because css_id is text, it has to be parsed or compared as a string before one of the three
     * row styles is chosen. A null value, or one outside 0 to 2, matches none of them.
     */
    private String css_id;
    private String title;
    private String content;
    private String forum_id;
    private String forum_title;
    private String user_id;
    private String username;
    private String avatar;
    /**
     * The time is kept exactly as the text that was set, and no date parsing happens here.
     */
    private String create_time;
    /**
     * The counts are strings. Adding one after a local praise means parsing first, for example
     * "12" becomes 12 and then 13, and Integer.parseInt throws NumberFormatException on null or
     * non-digit text.
     */
    private String comment_num;
    private String praise_num;
    /**
     * is_hot and is_essence are separate fields, so a post can carry both marks at once.
     */
    private String is_hot;
    private String is_essence;
    /**
     * pics is a single string rather than a list, so any split into several pictures happens in
     * the code that reads it.
     */
    private String pics;
    /**
     * From here on the fields serve the member page. In a post row they stay null unless they are
     * set.
     */
    private String is_manager;
    private String cares_num;
    private String fans_num;
    private String post_num;
    private String reply_post_num;
    /**
     * is_care describes the viewer's relation to a member. It is distinct from CommunityBBSBean's
     * is_my_care, which is about a forum.
     */
    private String is_care;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_essence() {
        return is_essence;
    }

    public void setIs_essence(String is_essence) {
        this.is_essence = is_essence;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(String is_manager) {
        this.is_manager = is_manager;
    }

    public String getCares_num() {
        return cares_num;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    public String getFans_num() {
        return fans_num;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

    public String getReply_post_num() {
        return reply_post_num;
    }

    public void setReply_post_num(String reply_post_num) {
        this.reply_post_num = reply_post_num;
    }

    public String getIs_care() {
        return is_care;
    }

    public void setIs_care(String is_care) {
        this.is_care = is_care;
    }
}
