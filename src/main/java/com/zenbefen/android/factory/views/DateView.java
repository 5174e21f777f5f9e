/*
 * Shows a date wheel with submit and cancel buttons inside a LinearLayout and reports the choice
 * through an optional listener. The picker area of the inflated layout drives a WheelDate. Both
 * buttons share one click handler, which tells them apart by tag. Submit passes the wheel's year,
 * month and day strings to the listener and then asks it to finish; cancel only asks it to finish.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.variable.Variable;

public class DateView extends LinearLayout implements View.OnClickListener {
    public static final int MIN_YEAR = 1930;
    public static final int MIN_MONTH = 1;
    public static final int MIN_DAY = 1;
    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";
    WheelDate wheelTime;
    private View btnSubmit, btnCancel;
    private View rootView;

    private OnDateSelectListener dateSelectListener;

    public interface OnDateSelectListener {
        public void onDateSelect(String year,String month,String day);
        public void goFinish();
    }

    public DateView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.brith_time, null);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        // onClick decides which button was pressed from these tags, not from the view ids.
        btnSubmit.setTag(TAG_SUBMIT);
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setTag(TAG_CANCEL);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        View timepickerview = rootView.findViewById(R.id.timepicker);
        wheelTime = new WheelDate(timepickerview);
        // Gives the wheel the global screen height before any picker is set.
        wheelTime.screenheight = Variable.HEIGHT;
        addView(rootView);
    }

    public void setTime(int time, int hours ,int minute) {
        wheelTime.setPicker(time , hours, minute);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    @Override
    public void onClick(View v) {
        // Any tag other than cancel counts as submit, and with no listener set, clicks do nothing.
        String tag = (String) v.getTag();
        if (tag.equals(TAG_CANCEL)) {
            if (dateSelectListener != null) {
                dateSelectListener.goFinish();
            }
        } else {
            if (dateSelectListener != null) {
                // The selection is reported before goFinish, so the listener receives it before it
                // is asked to close.
                dateSelectListener.onDateSelect(wheelTime.getYear(), wheelTime.getMonth(),wheelTime.getDay());
                dateSelectListener.goFinish();
            }
        }
    }

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.dateSelectListener = onDateSelectListener;
    }
}
