package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * What the app shows after a share or another action that earns credits.
 */
public class ShareCallBack {

    /**
     * Shows the text (and the second text, when given) in the middle of the screen; center false
     * shows it at the default place.
     */
    public static void showScoreAnimofCenterText(Context context, String text, String subText, int iconRes, boolean center) {
        // Gives two lines when subText is given, e.g. "+5" and "credits" show as "+5\ncredits". A
        // null text alone shows "null".
        String msg = TextUtils.isEmpty(subText) ? String.valueOf(text) : text + "\n" + subText;
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (center) {
            // Zero offsets put the toast at the exact centre.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
