package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog of a title over a column of buttons; a tap on a button closes it and runs the button's
 * listener.
 */
public class CustomDialog extends Dialog {
    private final LinearLayout layout;
    private final TextView titleView;

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        layout.addView(titleView);
        setContentView(layout);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Adds a button with the text at the size (sp).
     */
    public void addButton(String text, int textSize, final View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        layout.addView(button);
    }
}
