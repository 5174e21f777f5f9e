package com.zenbefen.android.factory.bean;

/**
 * A picture the server names: its address.
 */
public class ImageData {
    /**
     * Only the address is kept, so the picture's size is unknown here.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
