package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

/**
 * The module components that the settings choose.
 */
public class CompUtil {

    /** The slideshow of a module. */
    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        // A new slider on each call; the caller sizes it, fills its slides and then calls show.
        return new SliderImageViewBase(context);
    }
}
