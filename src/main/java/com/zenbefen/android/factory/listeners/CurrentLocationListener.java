/*
 * Callback for one location request: the Baidu fix, or failure.
 */
package com.zenbefen.android.factory.listeners;

import com.baidu.location.BDLocation;

public interface CurrentLocationListener {
    void onReceiveLocationSuccess(BDLocation location);

    void onReceiveLocationFail();
}
