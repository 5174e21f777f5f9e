/*
 * Holds one stored like: an int row id, the sign, the comment's content_id, the user_id and a
 * login flag.
 */
package com.zenbefen.android.factory.bean;

/**
 * A like that a user gave a comment, as the local database keeps it.
 */
public class SupportBean {
    /**
     * id is an int, so it reads 0 until set.
     */
    private int id;
    private String sign;
    private String content_id;
    private String user_id;
    /**
     * login is a primitive boolean, false until set, so an unset record reads as not logged in.
     */
    private boolean login;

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

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
