package com.zenbefen.android.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its own files (photos it takes or shrinks).
 */
public class StorageUtils {

    /**
     * The app's picture folder on the shared storage, else in its private files; made when
     * missing, with a trailing separator so that a file name can follow.
     */
    public static String getPath(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, and the private
        // files folder is used then.
        File dir = context.getExternalFilesDir("images");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        // The result is ignored because mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
