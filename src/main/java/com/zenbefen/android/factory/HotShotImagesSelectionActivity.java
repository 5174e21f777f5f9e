package com.zenbefen.android.factory;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture selection screen is not held by this project; its parts (HotShotImageGridAdapter)
 * share this list of the selection screens that are open.
 */
public class HotShotImagesSelectionActivity {
    /**
     * Static and shared, so the list outlives any one screen and keeps whatever is added to it.
     */
    public static List<Activity> choicePicsList = new ArrayList<>();
}
