package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * A dialog of two kinds: a title over a column of buttons (each tap runs its listener and closes
 * the dialog), or a given view in a given style, shown at the bottom of the screen.
 */
public class CustomDialog {
    private final Dialog dialog;
    private LinearLayout column;
    private TextView titleView;

    public CustomDialog(Context context) {
        dialog = new Dialog(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(0xffffffff);
        titleView = button(context, "");
        titleView.setTextColor(0xff999999);
        column.addView(titleView);
        dialog.setContentView(column);
    }

    public CustomDialog(Context context, View view, int style) {
        dialog = new Dialog(context, style);
        dialog.setContentView(view);
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xff333333);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(Util.dip2px(48));
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void addButton(String text, final View.OnClickListener listener) {
        TextView view = button(dialog.getContext(), text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        column.addView(view);
    }

    public void show() {
        dialog.show();
    }

    /** Shows the dialog across the bottom of the screen. */
    public void showOfNaviView() {
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
