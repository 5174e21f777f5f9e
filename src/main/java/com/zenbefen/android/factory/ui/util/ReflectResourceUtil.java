package com.zenbefen.android.factory.ui.util;

import android.content.Context;

/**
 * Resources looked up by name, for art that a build may or may not hold.
 */
public class ReflectResourceUtil {
    /** The id of the drawable with this name; 0 when the build has none. */
    public static int getDrawableId(Context context, String name) {
        // Looked up by name at run time, so a missing drawable gives 0 instead of a build error.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
