package com.zenbefen.android.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Reads pictures from files.
 */
public class ImageUtils {

    /**
     * The picture in the file, halved in each side; null when the file is no picture.
     */
    public static Bitmap getBitMapFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each side and keeps a quarter of the pixels, so 1200 x 1600
        // decodes as 600 x 800.
        options.inSampleSize = 2;
        return BitmapFactory.decodeFile(path, options);
    }
}
