/*
 * Builds and shows waiting dialogs and closes them. Each show method returns its dialog, which the
 * caller keeps and later passes to dismissProgress.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: a spinner and a message.
 */
public class MMProgress {

    /**
     * Lays out a spinner and the message in a row inside a title-less dialog, then shows the
     * dialog and returns it.
     */
    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, truncated: a density of 2.75 gives 44.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        // With cancelable false, the back key does not close it; the caller has to dismiss it.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * A shown waiting dialog with the title and message; the listener hears when it is cancelled.
     */
    public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
    }

    public static void dismissProgress(Dialog dialog) {
        // Handles null and does nothing for a dialog already closed, so it can be called more than
        // once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
