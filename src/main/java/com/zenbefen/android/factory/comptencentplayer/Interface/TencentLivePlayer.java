package com.zenbefen.android.factory.comptencentplayer.Interface;

/**
 * The app's video player: plays an address, pauses, goes on, seeks (seconds) and stops.
 */
public interface TencentLivePlayer {
    void onStartPlay(String url);

    void onPausePlay();

    void onResumePlay();

    /**
     * Takes seconds, not milliseconds.
     */
    void onSeek(int seconds);

    void onStopPlay();
}
