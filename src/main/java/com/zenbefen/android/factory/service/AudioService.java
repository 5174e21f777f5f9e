package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * The audio player service; at start no audio is playing, so its stored play state is cleared.
 */
public class AudioService extends Service {
    /**
     * An empty audio_playing_url means nothing is playing.
     */
    public static void reSetAudioSharedPreference() {
        SharedPreferenceService.getInstance(BaseApplication.getInstance()).put("audio_playing_url", "");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients cannot bind to this service.
        return null;
    }
}
