package com.zenbefen.android.factory.views.comp.slider;

/**
 * Puts the picture of one slide into its item.
 */
public interface LoadImageCallback {
    /**
     * Called once per slide, with pos counting from 0, before the pager shows the slide.
     */
    void loadImage(int pos, SliderImageViewItem slideItem);
}
