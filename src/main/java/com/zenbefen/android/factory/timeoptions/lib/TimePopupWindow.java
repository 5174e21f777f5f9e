/*
 * Builds a white popup. Its top row is a right-aligned 确定 button, and its second row holds three
 * NumberPickers, each followed by its unit label. Callers may preset values with setTime, set
 * wrapping with setCyclic and register an OnTimeSelectListener. Tapping 确定 reads the three pickers
 * at that moment, hands them on as strings and dismisses the popup.
 */
package com.zenbefen.android.factory.timeoptions.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.util.Util;

/**
 * A pop-up that picks a span of days (0 to 30), hours (0 to 23) and minutes (0 to 59); 确定 hands
 * the three numbers, as text, to the listener and closes it.
 */
public class TimePopupWindow extends PopupWindow {

    public interface OnTimeSelectListener {
        void onTimeSelect(String day, String hours, String minutes);
    }

    /**
     * Built once in the constructor; the 确定 handler reads them whenever it is tapped.
     */
    private final NumberPicker day, hours, minutes;
    private OnTimeSelectListener listener;

    public TimePopupWindow(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        TextView ok = new TextView(context);
        ok.setText("确定");
        ok.setGravity(Gravity.RIGHT);
        ok.setPadding(Util.toDip(15), Util.toDip(10), Util.toDip(15), Util.toDip(10));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, 确定 only closes the popup.
                if (listener != null) {
                    // Values go out as plain decimal text, e.g. 2 days, 5 hours, 0 minutes gives
                    // "2", "5", "0".
                    listener.onTimeSelect(String.valueOf(day.getValue()), String.valueOf(hours.getValue()),
                            String.valueOf(minutes.getValue()));
                }
                dismiss();
            }
        });
        content.addView(ok);
        LinearLayout wheels = new LinearLayout(context);
        // Every wheel starts at 0, so the maxima passed here fix the ranges 0–30, 0–23 and 0–59.
        day = wheel(context, wheels, 30, "天");
        hours = wheel(context, wheels, 23, "小时");
        minutes = wheel(context, wheels, 59, "分钟");
        content.addView(wheels);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes touch and key input while it is shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Each picker is laid out with zero width and weight 1, so the three pickers split the row
     * evenly while each label keeps its own width.
     */
    private static NumberPicker wheel(Context context, LinearLayout parent, int max, String unit) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView label = new TextView(context);
        label.setText(unit);
        parent.addView(label);
        return picker;
    }

    /**
     * Values are passed to the pickers as given; this method does no range check of its own.
     */
    public void setTime(int d, int h, int m) {
        day.setValue(d);
        hours.setValue(h);
        minutes.setValue(m);
    }

    /** Whether each wheel goes round from its last number to its first. */
    public void setCyclic(boolean cyclic) {
        day.setWrapSelectorWheel(cyclic);
        hours.setWrapSelectorWheel(cyclic);
        minutes.setWrapSelectorWheel(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }
}
