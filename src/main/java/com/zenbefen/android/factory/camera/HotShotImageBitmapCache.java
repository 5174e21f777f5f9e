/*
 * Answers each displayBmp call from an in-memory map keyed by the source path. On a miss it starts
 * a new thread, picks the thumbnail file when there is one, and reads only the picture's bounds to
 * choose a sample size. It then decodes the shrunken bitmap and posts the result to the main
 * looper, where the bitmap is stored and the callback runs. Called from the main thread, every
 * read and write of the map stays on that one thread. Entries stay for as long as this object
 * lives.
 */
package com.zenbefen.android.factory.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the small pictures of a picture grid off the main thread, the thumbnail when there is one,
 * and keeps them by path.
 */
public class HotShotImageBitmapCache {
    /**
     * The target edge in pixels. The sample size is the longer side divided by this: a 4000×3000
     * photo gives 15, which the decoder rounds down to the power of two 8, for a 500×375 bitmap.
     * Anything up to 511 pixels long gives 1, meaning full size.
     */
    private static final int SIZE = 256;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Bitmap> cache = new HashMap<>();

    public interface HotShotImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /**
     * Hands the picture of sourcePath to the callback with sourcePath as its parameter.
     */
    public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath, final HotShotImageCallback callback) {
        // A hit calls back at once on the calling thread, before displayBmp returns; a miss calls
        // back later on the main thread.
        Bitmap cached = cache.get(sourcePath);
        if (cached != null) {
            callback.imageLoad(iv, cached, sourcePath);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thumbnail is used only when its path is non-empty and the file exists.
                // Either way, the result is cached under sourcePath, so later calls get the
                // thumbnail-sized bitmap.
                String path = !TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists() ? thumbPath : sourcePath;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This pass only fills outWidth and outHeight, without allocating pixels. For an
                // unreadable file the bounds come out zero or negative, the division gives at most
                // 0, the sample size falls back to 1, and the second decode returns null.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / SIZE);
                options.inJustDecodeBounds = false;
                final Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed decode is not cached, so the next call for the same path tries
                        // again; the callback still receives the null bitmap and must handle it.
                        if (bitmap != null) {
                            cache.put(sourcePath, bitmap);
                        }
                        callback.imageLoad(iv, bitmap, sourcePath);
                    }
                });
            }
        }).start();
    }
}
