package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that takes a second tap within half a second of the first as the same tap.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private long last = -INTERVAL;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - last >= INTERVAL) {
            last = now;
            onClickEffective(v);
        }
    }
}
