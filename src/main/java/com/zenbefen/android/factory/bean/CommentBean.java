/*
 * Carries a comment's id, author id, avatar, useful count and table name, each read through a
 * getter. Every field starts null until set, except praise, which starts false and is changed only
 * through its setter.
 */
package com.zenbefen.android.factory.bean;

/**
 * One comment as the comment API answers it.
 */
public class CommentBean {
    private String id;
    private String memberId;
    private String avatar;
    private String useful;
    private String tablename;
    private boolean praise;

    public String getId() {
        return id;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUseful() {
        return useful;
    }

    public String getTablename() {
        return tablename;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }
}
