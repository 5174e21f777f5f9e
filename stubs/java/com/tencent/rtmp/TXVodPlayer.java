/*
 * Plain stand-in of the video player engine (no video is decoded or drawn in this build), with only
 * the members the app calls. startPlay reads the HLS playlist at the address off the main thread and
 * takes the video's length from the sum of its #EXTINF segment lengths; then, on the main thread,
 * it reports begin, a progress event (position and length in seconds) every second of the app's
 * clock while it plays, and the end; pause, resume, seek and stopPlay change that state. A playlist
 * that cannot be read reports PLAY_ERR_NET_DISCONNECT.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TXVodPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private float duration;
    private float position;
    private boolean playing;
    private int session;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(final String url) {
        stopPlay(true);
        final int current = ++session;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final float length = readDuration(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current != session) return;
                        if (length < 0) {
                            event(TXLiveConstants.PLAY_ERR_NET_DISCONNECT);
                            return;
                        }
                        duration = length;
                        position = 0;
                        playing = true;
                        event(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
                        tick();
                    }
                });
            }
        }).start();
        return 0;
    }

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            position = Math.min(duration, position + 1);
            event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS);
            if (position >= duration) {
                playing = false;
                event(TXLiveConstants.PLAY_EVT_PLAY_END);
            } else {
                tick();
            }
        }
    };

    /** The next progress a second on. */
    private void tick() {
        main.removeCallbacks(ticker);
        main.postDelayed(ticker, 1000);
    }

    private void event(int code) {
        if (listener == null) return;
        Bundle param = new Bundle();
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, (int) position);
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION, (int) duration);
        listener.onPlayEvent(this, code, param);
    }

    /** The playlist's length in seconds, or -1 when it cannot be read. */
    private static float readDuration(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() >= 400) return -1;
            float sum = 0;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (line.startsWith("#EXTINF:")) {
                        sum += Float.parseFloat(line.substring(8).split(",")[0].trim());
                    }
                }
            }
            // An address with no #EXTINF lines, such as an MP4 file, sums to 0. That stream ends
            // one second after begin, where the real player plays it.
            return sum;
        } catch (Exception e) {
            return -1;
        }
    }

    public void pause() {
        playing = false;
        main.removeCallbacks(ticker);
    }

    public void resume() {
        if (!playing && duration > 0 && position < duration) {
            playing = true;
            tick();
        }
    }

    public void seek(int seconds) {
        position = Math.max(0, Math.min(duration, seconds));
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        main.removeCallbacks(ticker);
        session++;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getDuration() {
        return duration;
    }

    public float getCurrentPlaybackTime() {
        return position;
    }
}
