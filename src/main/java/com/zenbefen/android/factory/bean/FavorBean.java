package com.zenbefen.android.factory.bean;

/**
 * A favoured article, as the local database keeps it: the module's sign, the article's id and
 * title.
 */
public class FavorBean {
    /**
     * id is an int and reads 0 until set.
     */
    private int id;
    private String sign;
    /**
     * content_id alone names no module; pair it with sign to find the article.
     */
    private String content_id;
    private String title;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
