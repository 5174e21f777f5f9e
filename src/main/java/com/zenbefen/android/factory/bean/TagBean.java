package com.zenbefen.android.factory.bean;

/**
 * A column: its id and name; a column subscribed from a search keeps the keyword and the sign of
 * the module that shows it.
 */
public class TagBean {
    private String id;
    private String name;
    private String keyword;
    private String sign;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
