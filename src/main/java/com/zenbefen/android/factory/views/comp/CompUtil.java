package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

/**
 * Makes the shared components of the module screens.
 */
public class CompUtil {

    /**
     * The module's picture slider.
     */
    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        return new SliderImageViewBase(context);
    }
}
