/*
 * Keeps a hot shot post's fields as strings, except indexPic, which is an ImageData. ImageData
 * holds only an address, so this bean carries no picture size.
 */
package com.zenbefen.android.factory.bean;

/**
 * A hot shot post: its title, picture, author and weight (100: recommended).
 */
public class HotShotDataBean {
    private String id;
    private String title;
    private ImageData indexPic;
    private String user_name;
    /**
     * weight is text. Use "100".equals(weight) to spot a recommended post, since
     * weight.equals("100") would throw on a null weight.
     */
    private String weight;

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

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
