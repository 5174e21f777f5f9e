package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.app.yantai.R;


import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads an image from its address off the main thread into an ImageView, scaled down to about the
 * given size; a newer load into the same view wins.
 */
public class ImageLoaderUtil {
    /** The placeholders of large and of small pictures while they load. */
    public static final int loading_400 = R.drawable.default_loading_400;
    public static final int loading_50 = R.drawable.default_loading_50;

    public static void loadingImg(Context context, String url, ImageView view, int placeholder) {
        loadingImgWithOutAnim(context, url, view, placeholder, 0, 0);
    }

    public static void loadingImg(Context context, String url, ImageView view, int width, int height) {
        loadingImgWithOutAnim(context, url, view, 0, width, height);
    }

    /**
     * What loadingImg(context, view, map, listener) loads: the address, the placeholder and the
     * size to show (width, height); the original size (orw, orh), when known, keeps its ratio in
     * that width.
     */
    public static Map<String, Object> setImageLoadMap(String url, int placeholder, int width, int height, int orw, int orh) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("url", url);
        map.put("placeholder", placeholder);
        map.put("width", width);
        // The height follows the original ratio: width 300 with an original of 600x400 gives
        // 300*400/600 = 200. Integer division rounds down.
        map.put("height", orw > 0 && orh > 0 ? width * orh / orw : height);
        return map;
    }

    /**
     * Loads what setImageLoadMap made; listener: a listener of the load, which no caller here sets.
     */
    public static void loadingImg(Context context, ImageView view, Map<String, Object> map, Object listener) {
        // The map must hold all four keys. A missing value unboxes to a NullPointerException.
        loadingImgWithOutAnim(context, (String) map.get("url"), view, (Integer) map.get("placeholder"),
                (Integer) map.get("width"), (Integer) map.get("height"));
    }

    /** Shows a picture of the app's own resources. */
    public static void loadingImg(Context context, int resId, ImageView view, int placeholder) {
        view.setImageResource(resId);
    }

    /**
     * Shows a picture file (a photo just taken), the placeholder until it is read.
     */
    public static void loadingImg(Context context, File file, ImageView view, int placeholder) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // This decodes on the calling thread at full size. A missing or undecodable file leaves
        // the placeholder.
        Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    public static void loadingImg(Context context, String url, ImageView view, int placeholder, int width, int height) {
        loadingImgWithOutAnim(context, url, view, placeholder, width, height);
    }

    public static void loadingImg(Context context, String url, ImageView view) {
        loadingImgWithOutAnim(context, url, view, 0, 0);
    }

    public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int width, int height) {
        loadingImgWithOutAnim(context, url, view, 0, width, height);
    }

    public static void loadingImgWithOutAnim(Context context, final String url, final ImageView view, int placeholder,
                                             final int width, final int height) {
        // With placeholder 0 the view keeps whatever it showed, possibly an older picture, until
        // the new one arrives.
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        // The tag marks the latest requested address. It is set even for an empty url, so that an
        // earlier load still in flight for this view is dropped.
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The handler is bound to the main looper, so the posted work touches the view on the UI
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        // Each call starts a new thread and there is no cache, so every load fetches again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // A stream that is no image leaves the placeholder.
                    if (bitmap == null) return;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The result is dropped if the view was given another address
                            // meanwhile, as in reused list rows.
                            if (url.equals(view.getTag())) {
                                // This scales only down, and only when both sizes are set. It
                                // stretches to exactly width x height regardless of ratio, for
                                // example 800x600 into 400x400.
                                view.setImageBitmap(width > 0 && height > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)
                                        ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // the placeholder stays
                }
            }
        }).start();
    }
}
