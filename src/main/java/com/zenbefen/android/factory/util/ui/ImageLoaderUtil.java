package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from its address off the main thread into an ImageView, scaled down to about the
 * given size; a newer load into the same view wins.
 */
public class ImageLoaderUtil {
    /** The placeholder shown while a picture loads. */
    public static int loading_50 = R.drawable.loading_50;

    public static void loadingImg(Context context, String url, ImageView view, int width, int height) {
        loadingImgWithOutAnim(context, url, view, width, height);
    }

    /**
     * Shows a picture file (a photo just taken), the placeholder until it is read.
     */
    public static void loadingImg(Context context, File file, ImageView view, int placeholder) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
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
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap == null) return;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(view.getTag())) {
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
