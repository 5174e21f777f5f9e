package com.zenbefen.android.factory.camera;

/**
 * A picture on the device: its file, its thumbnail file (may be empty) and whether it is picked.
 */
public class HotShotImageItem {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
