/*
 * Holds a slide's overlay text: a title, an int state and its label.
 */
package com.zenbefen.android.factory.bean;

/**
 * What a slide shows over its picture: a title and a state label.
 */
public class SliderDataBean {
    private String title;
    /**
     * As an int, video_status reads 0 until set and is never null, so an unset state looks the
     * same as a state of 0.
     */
    private int video_status;
    private String video_status_text;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVideo_status() {
        return video_status;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public String getVideo_status_text() {
        return video_status_text;
    }

    public void setVideo_status_text(String video_status_text) {
        this.video_status_text = video_status_text;
    }
}
