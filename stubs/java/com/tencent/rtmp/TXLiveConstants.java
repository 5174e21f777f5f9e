/*
 * Plain stand-in of the video player engine's event codes and keys (only those the app reads); see
 * TXVodPlayer.
 */
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;
    /** Seconds played, in a progress event. */
    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    /** Length in seconds, in a progress event. */
    public static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
}
