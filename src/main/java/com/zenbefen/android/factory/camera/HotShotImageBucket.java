/*
 * Plain holder for a named folder of image items and its count.
 */
package com.zenbefen.android.factory.camera;

import java.util.List;

/**
 * 文件夹
 */
public class HotShotImageBucket {
    public int count = 0;
    public String bucketName;
    public List<HotShotImageItem> imageList;

}
