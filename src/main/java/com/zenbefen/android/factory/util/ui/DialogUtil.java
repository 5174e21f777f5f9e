/*
 * Builds a dialog whose only content is an ImageView filled by ImageLoaderUtil, wires a tap and a
 * cancel to two caller callbacks, and returns it already shown.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;

/**
 * Dialogs that several modules show.
 */
public class DialogUtil {
    public interface OnDialogClickListener {
        void onClick();
    }

    public interface OnDialogCancleListener {
        void cancel();
    }

    /** A notice: its picture; a tap on it closes the dialog and calls click, a cancel calls cancel. */
    public static Dialog showNotifyDialog(Context context, String picUrl, final OnDialogClickListener click,
                                          final OnDialogCancleListener cancel) {
        final Dialog dialog = new Dialog(context);
        ImageView image = new ImageView(context);
        // Loads with placeholder 0, so the dialog stays blank until the picture arrives, and stays
        // blank for an empty address.
        ImageLoaderUtil.loadingImg(context, picUrl, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by dismiss does not count as a cancel, so a tap fires only click and
                // never cancel.
                dialog.dismiss();
                click.onClick();
            }
        });
        // Runs on a cancel such as the back key, not on the dismiss a tap makes.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                cancel.cancel();
            }
        });
        dialog.setContentView(image);
        dialog.show();
        return dialog;
    }
}
