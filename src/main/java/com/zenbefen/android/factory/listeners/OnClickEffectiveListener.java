package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes one tap and ignores taps that follow it within MIN_INTERVAL ms.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private static final long MIN_INTERVAL = 500;
    private long last = -MIN_INTERVAL;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - last < MIN_INTERVAL) return;
        last = now;
        onClickEffective(v);
    }
}
