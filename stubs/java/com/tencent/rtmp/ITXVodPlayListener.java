/*
 * Plain stand-in of the video player engine's event listener (only the member the app calls); see
 * TXVodPlayer.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);
}
