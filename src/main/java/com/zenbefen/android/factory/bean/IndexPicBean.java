/*
 * Holds a picture's address and its size as strings. Working out the shown height means parsing
 * both sizes, for example width 640 and height 480 give 360 at a shown width of 480.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A picture of an answer: its address and its original size in pixels.
 */
public class IndexPicBean implements Serializable {
    private String url;
    /**
     * Either size may be null or non-numeric, so any parse of it needs a fallback.
     */
    private String imgwidth;
    private String imgheight;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public String getImgheight() {
        return imgheight;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }
}
