package com.zenbefen.android.statistics;

import android.content.Context;

/**
 * A statistics platform that news reports go to, by its address and key.
 */
public class StatisticsModuleAcess {
    protected final String url;
    protected final String key;
    protected Context context;

    public StatisticsModuleAcess(String url, String key) {
        this.url = url;
        this.key = key;
    }

    public void init(Context context) {
        // Keeps the application context, so an activity passed in is not held after it closes.
        this.context = context.getApplicationContext();
    }
}
