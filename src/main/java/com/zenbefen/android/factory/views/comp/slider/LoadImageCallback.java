package com.zenbefen.android.factory.views.comp.slider;

/**
 * Fills a slide (its picture, its click) when the slider makes it.
 */
public interface LoadImageCallback {
    void loadImage(int pos, SliderImageViewItem slideItem);
}
