/*
 * Each showPopWindow call builds the picker anew: a white vertical column of three centred rows,
 * each at least 44dp tall, inside a full-width PopupWindow dropped below the anchor. The window is
 * kept in a field so a row tap and dismiss() can close it, and the popup's own dismiss listener is
 * what forwards every close to the callback.
 */
package com.zenbefen.android.factory.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * The reminder distance picker: a popup under an anchor with the choices 300, 500 and 1000 metres;
 * a pick calls onClick1, onClick2 or onClick3 and closes it, and any close calls dismiss().
 */
public class PopWindowView {

    /**
     * Row 0, 1 or 2 calls onClick1, onClick2 or onClick3; dismiss runs on every close of the
     * popup.
     */
    public interface popCallback {
        void onClick1();

        void onClick2();

        void onClick3();

        void dismiss();
    }

    private final Activity activity;
    /**
     * Replaced by each showPopWindow; dismiss() checks it for null because it stays null until the
     * first show.
     */
    private PopupWindow window;

    public PopWindowView(Activity activity) {
        this.activity = activity;
    }

    public void showPopWindow(View anchor, final popCallback callback) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xffffffff);
        String[] choices = {"300米", "500米", "1000米"};
        for (int i = 0; i < choices.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own row index, 0, 1
            // or 2.
            final int which = i;
            TextView item = new TextView(activity);
            item.setText(choices[i]);
            item.setTextColor(0xff333333);
            item.setGravity(Gravity.CENTER);
            item.setMinHeight(Util.dip2px(44));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (which == 0) callback.onClick1();
                    else if (which == 1) callback.onClick2();
                    else callback.onClick3();
                    // Closing after the pick fires the dismiss listener, so a pick calls its
                    // onClick method and then callback.dismiss().
                    window.dismiss();
                }
            });
            column.addView(item);
        }
        // The last argument makes the popup focusable, so it takes the keys, the back key among
        // them, while it is shown.
        window = new PopupWindow(column, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                callback.dismiss();
            }
        });
        window.showAsDropDown(anchor);
    }

    /**
     * Closes the popup last shown, which still runs callback.dismiss(); before the first show it
     * does nothing.
     */
    public void dismiss() {
        if (window != null) window.dismiss();
    }
}
