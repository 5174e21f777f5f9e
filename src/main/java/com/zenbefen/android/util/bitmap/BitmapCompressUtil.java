package com.zenbefen.android.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Shrinks photos before they are kept or sent.
 */
public class BitmapCompressUtil {
    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    public interface ISaveImageListener {
        void success(String path);

        void failed();
    }

    /**
     * The picture in the file, decoded at the largest power-of-two step down that keeps it at
     * least 480 x 800; null when the file is no picture.
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size: decodeFile allocates no pixels and returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The loop doubles the step only while the next halving keeps both sides at or above 480 x
        // 800. A 2000 x 3000 photo gets 2 (1000 x 1500), since 4 would give 500 x 750. A file that
        // is no picture keeps 1.
        while (options.outWidth / (sample * 2) >= MAX_WIDTH && options.outHeight / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG (quality 80) under the name, or a name from the time when it is
     * null, in the app's picture folder, and reports the file's path.
     */
    public static void saveBitmapToSD(String name, Bitmap bitmap, ISaveImageListener listener) {
        // A failed decode arrives here as null, so the listener hears failed and no file is
        // written.
        if (bitmap == null) {
            listener.failed();
            return;
        }
        // A given name overwrites any file of that name in the folder, because FileOutputStream
        // truncates it.
        File file = new File(StorageUtils.getPath(BaseApplication.getInstance()),
                name != null ? name : "small_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            listener.success(file.getAbsolutePath());
        } catch (Exception e) {
            listener.failed();
        }
    }
}
