/*
 * Holds a group-buy comment as strings, plus three nested types: an IndexPicBean avatar, a list of
 * IndexPicBean pictures and the commented goods in spare. All of these are Serializable, so the
 * comment can go through Java serialization whole. Nothing is parsed or checked, and any field not
 * set stays null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment on a group-buy goods: who wrote it, the stars (score), the time in seconds, its pictures and praises; spare is the goods.
 */
public class GroupBuyCommentBean implements Serializable {
    private String id;
    /**
     * content_id is separate from id, the comment's own id, and names the goods the comment
     * belongs to.
     */
    private String content_id;
    private String user_name;
    /**
     * Unlike the string avatars of other beans, this one is an IndexPicBean that carries the
     * picture's size as well as its address.
     */
    private IndexPicBean avatar;
    private String content;
    /**
     * The star score is text, so drawing stars needs parsing. For example, "4" gives four stars,
     * and a null value makes Integer.parseInt throw.
     */
    private String score;
    /**
     * The time counts seconds, so build a Date from Long.parseLong(create_time) * 1000L. For
     * example, 1000 seconds gives 1000000 milliseconds.
     */
    private String create_time;
    private String praise_num;
    /**
     * The picture list is null until it is set, so any code that shows pictures must test for null
     * as well as for an empty list.
     */
    private ArrayList<IndexPicBean> imagesinfo;
    private GoodsBean spare;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public IndexPicBean getAvatar() {
        return avatar;
    }

    public void setAvatar(IndexPicBean avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public ArrayList<IndexPicBean> getImagesinfo() {
        return imagesinfo;
    }

    public void setImagesinfo(ArrayList<IndexPicBean> imagesinfo) {
        this.imagesinfo = imagesinfo;
    }

    public GoodsBean getSpare() {
        return spare;
    }

    public void setSpare(GoodsBean spare) {
        this.spare = spare;
    }
}
