package com.zenbefen.android.factory.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of the login flow, so that a login that succeeds closes them all.
 */
public class LoginConstant {
    /**
     * Screens must add themselves. The list holds them until clearLoginActivities runs.
     */
    public static List<Activity> login_activities = new ArrayList<>();

    public static void clearLoginActivities() {
        for (Activity activity : login_activities) {
            // Screens already finishing are skipped; all entries are then removed.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        login_activities.clear();
    }
}
