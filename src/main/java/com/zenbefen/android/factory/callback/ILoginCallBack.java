package com.zenbefen.android.factory.callback;

import com.zenbefen.android.factory.variable.Variable;

/**
 * What a screen does when the login screen that it opened (Variable.LOGIIN_CALLBACK) logs in or
 * is left; the context is the login screen.
 */
public interface ILoginCallBack {
    void loginCallBack(android.content.Context c);

    void loginGoBack(android.content.Context c);

    /**
     * Empties the shared slot so a later login does not call back a screen that set it earlier.
     */
    static void clearLoginCallBack() {
        Variable.LOGIIN_CALLBACK = null;
    }
}
