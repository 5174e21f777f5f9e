package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog of two kinds: a title over a column of buttons (a tap on a button closes the dialog and
 * runs the button's listener), or a given view in a given style, shown at the bottom of the screen.
 */
public class CustomDialog extends Dialog {
    private LinearLayout layout;
    private TextView titleView;

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        // 16 dp, truncated. For example, density 2.625 gives 42 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        layout.addView(titleView);
        setContentView(layout);
    }

    /**
     * This constructor leaves layout and titleView null, so setTitle and addButton work only with
     * the other constructor.
     */
    public CustomDialog(Context context, View view, int style) {
        super(context, style);
        setContentView(view);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void addButton(String text, View.OnClickListener listener) {
        addButton(text, 16, listener);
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
                // The dialog closes on every tap, even when the listener is null.
                dismiss();
                if (listener != null) listener.onClick(v);
            }
        });
        layout.addView(button);
    }

    /** Shows the dialog across the bottom of the screen. */
    public void showOfNaviView() {
        // Gravity and full width are set on the window before it is shown.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show();
    }

    public Dialog getDialog() {
        return this;
    }
}
