package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * The app's dialogs: a list to pick from, and a message to confirm or cancel.
 */
public class MMAlert {

    public interface OnAlertSelectId {
        /** The index of the picked item. */
        void onClick(int whichButton);
    }

    public abstract static class OnDialogClick {
        /** The confirm button, with the typed text ("" without an input field). */
        public abstract void onOkListener(String editContent);

        /** The cancel button. */
        public void onCancelListener(EditText et) {
        }

        /** The confirm button was pressed; called before onOkListener. */
        public void onClickPreListener(EditText et) {
        }
    }

    /**
     * A list of items under the title; exit, when given, is a button that closes the list.
     */
    public static AlertDialog showAlert(Context context, String title, String[] items, String exit,
                                        final OnAlertSelectId listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener must not be null. which is the index into items.
                        listener.onClick(which);
                    }
                });
        if (exit != null) {
            // The exit button has no listener and only closes the list.
            builder.setNegativeButton(exit, null);
        }
        return builder.show();
    }

    public static AlertDialog showAlert(Context context, String editHint, String msg, String title, String ok,
                                        String cancel, OnDialogClick listener, boolean cancelable) {
        // Shows the cancel button.
        return showAlert(context, editHint, msg, title, ok, cancel, listener, cancelable, true);
    }

    /**
     * A message under the title with a confirm (ok, default "确定") and, with showCancel, a cancel
     * (cancel, default "取消") button; with an edit hint, an input field too. cancelable: back and a
     * tap outside close it.
     */
    public static AlertDialog showAlert(Context context, String editHint, String msg, String title, String ok,
                                        String cancel, final OnDialogClick listener, boolean cancelable, boolean showCancel) {
        // Without an edit hint there is no input field, and setView gets null.
        final EditText et = editHint == null ? null : new EditText(context);
        if (et != null) {
            et.setHint(editHint);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(et)
                .setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(ok) ? "确定" : ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener both buttons only close the dialog.
                        if (listener == null) return;
                        listener.onClickPreListener(et);
                        // The pre hook runs first with the field (null when there is none), then
                        // onOkListener with its text.
                        listener.onOkListener(et == null ? "" : et.getText().toString());
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(TextUtils.isEmpty(cancel) ? "取消" : cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.onCancelListener(et);
                }
            });
        }
        return builder.show();
    }
}
