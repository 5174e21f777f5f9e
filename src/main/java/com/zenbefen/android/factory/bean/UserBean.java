/*
 * Holds the member's data as one int row id and eleven String fields, each read and written
 * through its own getter and setter with no checks. It is Serializable with no serialVersionUID,
 * so adding or renaming a field makes data written in the old shape unreadable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The logged-in member, as the member API answers and as the local database keeps it.
 */
public class UserBean implements Serializable {
    /**
     * id is an int that reads 0 until set; it is a separate value from member_id, which is a
     * String.
     */
    private int id;
    private String member_id;
    private String member_name;
    private String nick_name;
    private String mobile;
    /**
     * avatar is a plain String here, not a picture object.
     */
    private String avatar;
    private String access_token;
    /**
     * isSign and credit1 are Strings, so a flag check on isSign or arithmetic on credit1 means
     * comparing or parsing text, with null meaning not set.
     */
    private String isSign;
    private String graname;
    private String credit1;
    private String mark;
    private String password;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getGraname() {
        return graname;
    }

    public void setGraname(String graname) {
        this.graname = graname;
    }

    public String getCredit1() {
        return credit1;
    }

    public void setCredit1(String credit1) {
        this.credit1 = credit1;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
