package com.zenbefen.android.factory;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid screen is not held by this project; its parts (HotShotImageGridAdapter) share
 * this list of the picture screens that are open, to close them together.
 */
public class HotShotImageGridActivity {
    /**
     * Static and shared, so the list outlives any one screen and keeps whatever is added to it.
     */
    public static List<Activity> allPicsList = new ArrayList<>();
}
