/*
 * Keeps one praise record as an int id, a module sign, a member id, a comment id and a like flag,
 * all through plain getters and setters with no checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * A comment that a member praised, kept in the local store per module sign.
 */
public class GroupBuyPraiseBean {
    /**
     * id is an int and reads 0 until set. It is separate from comment_id, which names the praised
     * comment.
     */
    private int id;
    private String sign;
    private String user_id;
    private String comment_id;
    /**
     * like is a primitive boolean, so a record built without calling setLike reads as not liked.
     */
    private boolean like;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
