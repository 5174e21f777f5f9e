package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that wait for a login's result: a registered screen hears each LoginEvent through
 * its onEventMainThread(LoginEvent) method.
 */
public class LoginUtil {
    private static LoginUtil instance;

    private final List<Object> subscribers = new ArrayList<>();
    private Context context;

    public static synchronized LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil();
        }
        // Each call swaps in the application context, which is the same for the whole app.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Opens the login screen; a login that succeeds there calls the listener once, and a cancelled
     * one drops it.
     */
    public void goLogin(String sign, final ILoginListener listener) {
        // Only this call holds the anonymous subscriber, so only it unregisters it; it takes the
        // next event whatever its state.
        register(new Object() {
            @SuppressWarnings("unused")
            void onEventMainThread(LoginEvent event) {
                // Unregistered before the listener runs, so it hears one event only, success or
                // not.
                unregister(this);
                if (event.getState() == LoginEvent.LOGIN_STATE.LOGIN_SUCCESS && listener != null) {
                    listener.onLoginSuccess(context);
                }
            }
        });
        Go2Util.goLoginActivity(context, sign);
    }

    public synchronized void register(Object subscriber) {
        // A subscriber already registered is not added again, so it hears each event once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Whether a screen waits for the login's result.
     */
    public synchronized boolean needCallback() {
        return !subscribers.isEmpty();
    }

    /**
     * Hands the event to each registered screen that has onEventMainThread(LoginEvent); call it on
     * the main thread.
     */
    public void post(LoginEvent event) {
        List<Object> targets;
        synchronized (this) {
            // Copied under the lock, so a subscriber can unregister itself while events are handed
            // out.
            targets = new ArrayList<>(subscribers);
        }
        EventUtil.deliver(targets, event);
    }
}
