package com.zenbefen.android.factory.bean;

/**
 * One configured entry of the login screen ("login" or "register"): open ("0") or closed, its
 * outside address, its text and the input hints.
 */
public class UserConfigBean {
    /**
     * There are getters only and no constructor beyond the default, so these fields can be filled
     * only through reflection.
     */
    private String type;
    private String opened;
    private String url;
    private String text;
    private String member_name_hint;
    private String password_hint;

    public String getType() {
        return type;
    }

    public String getOpened() {
        return opened;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public String getMember_name_hint() {
        return member_name_hint;
    }

    public String getPassword_hint() {
        return password_hint;
    }
}
