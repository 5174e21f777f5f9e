/* Stand-in for the Baidu map SDK's Overlay: something put on a BaiduMap, which it can leave again. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    private final BaiduMap map;
    private final Bundle extraInfo;

    Overlay(BaiduMap map, Bundle extraInfo) {
        this.map = map;
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void remove() {
        map.overlays.remove(this);
    }
}
