package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Alert dialogs: a title and a message with an ok and, when asked, a cancel button (labels default
 * to 确定 and 取消), and a text field when an edit hint is given.
 */
public class MMAlert {

    public abstract static class OnDialogClick {
        /** Ok was tapped; content is the text field's text, or null without one. */
        public abstract void onOkListener(String content);

        /** Called with the text field (null without one) before the dialog shows. */
        public void onClickPreListener(EditText et) {
        }

        public void onCancelListener(EditText et) {
        }
    }

    public static AlertDialog showAlert(Context context, String editHint, String msg, String title, String ok, String cancel,
                                        OnDialogClick click) {
        return showAlert(context, editHint, msg, title, ok, cancel, click, true, true);
    }

    public static AlertDialog showAlert(Context context, String editHint, String msg, String title, String ok, String cancel,
                                        OnDialogClick click, boolean cancelable) {
        return showAlert(context, editHint, msg, title, ok, cancel, click, cancelable, true);
    }

    public static AlertDialog showAlert(Context context, String editHint, String msg, String title, String ok, String cancel,
                                        final OnDialogClick click, boolean cancelable, boolean showCancel) {
        final EditText edit = editHint == null ? null : new EditText(context);
        if (edit != null) edit.setHint(editHint);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(edit)
                .setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(ok) ? "确定" : ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (click != null) click.onOkListener(edit == null ? null : edit.getText().toString());
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(TextUtils.isEmpty(cancel) ? "取消" : cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (click != null) click.onCancelListener(edit);
                }
            });
        }
        if (click != null) click.onClickPreListener(edit);
        return builder.show();
    }
}
