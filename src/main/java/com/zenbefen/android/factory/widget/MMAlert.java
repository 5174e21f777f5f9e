package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * Alert dialogs: a title, a message, an OK button and, when asked, a cancel button.
 */
public class MMAlert {

    public interface OnDialogClick {
        void onOkListener(String content);

        void onClickPreListener(EditText editText);

        void onCancelListener(EditText editText);
    }

    /**
     * Shows the alert; an empty okText reads "确定", an empty cancelText "取消". The listener hears
     * OK (with content) and cancel.
     */
    public static AlertDialog showAlert(Context context, final String content, String message, String title, String okText,
                                        String cancelText, final OnDialogClick listener, boolean cancelable, boolean showCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(TextUtils.isEmpty(okText) ? "确定" : okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onOkListener(content);
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? "取消" : cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) listener.onCancelListener(null);
                }
            });
        }
        return builder.show();
    }
}
