package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * Hears that a login which a screen asked for has succeeded.
 */
public interface ILoginListener {
    /**
     * context is the application context LoginUtil holds, not the screen that asked.
     */
    void onLoginSuccess(Context context);
}
