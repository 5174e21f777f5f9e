package com.zenbefen.android.factory.camera;

import java.util.ArrayList;

/**
 * The pictures picked for a post, shared by the picture screens: the ones taken (selectBitmap),
 * the ones being picked (tempSelectBitmap) and how many more may be picked (max).
 */
public class HotShotImageBimp {
    /**
     * Static, so the lists and max outlive any screen; picks stay until some code clears them.
     */
    public static int max = 9;
    public static ArrayList<HotShotImageItem> selectBitmap = new ArrayList<>();
    public static ArrayList<HotShotImageItem> tempSelectBitmap = new ArrayList<>();
}
