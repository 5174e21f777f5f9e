package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes on a click only when the previous one it passed on is at least
 * half a second old, so a quick double tap acts once.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private static final long GAP_MS = 500;
    private long next;

    public abstract void onClickEffective(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // A dropped click does not move next, so the window is not pushed on.
        if (now < next) {
            return;
        }
        // elapsedRealtime counts from boot and ignores clock changes, so the gap holds.
        next = now + GAP_MS;
        onClickEffective(v);
    }
}
