package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * Helpers of the live spot screens.
 */
public class SpotUtil {

    /**
     * Loads the picture into the view at the given size, the placeholder (0: none) until it comes.
     */
    public static void loadImage(Context context, ImageData image, ImageView view, int width, int height, int placeholder) {
        // ImageLoaderUtil takes the placeholder before width and height. A null image passes a
        // null address.
        ImageLoaderUtil.loadingImg(context, image == null ? null : image.getUrl(), view, placeholder, width, height);
    }
}
