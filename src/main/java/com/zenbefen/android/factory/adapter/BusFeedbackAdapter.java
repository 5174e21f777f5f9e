/*
 * Lists a fixed array of strings as single-choice options, each with a check image. setChoose
 * records one position and rebinds, and getView shows the selected image only on the row whose
 * position equals choose.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

/**
 * Description:公交线路问题反馈结果页adapter
 */
public class BusFeedbackAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * -1 means nothing is selected.
     */
    private int choose = -1;
    private String[] strings;

    public BusFeedbackAdapter(Context context, String[] string) {
        mContext = context;
        strings = string;
    }

    /**
     * A value outside 0 to length-1 leaves every row unselected.
     */
    public void setChoose(int position) {
        choose = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return strings.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bus_feedback, null);
            holder = new Holder();
            holder.busFeedbackTypeCheck = (ImageView) convertView.findViewById(R.id.bus_feedback_type_check);
            holder.busFeedbackTypeText = (TextView) convertView.findViewById(R.id.bus_feedback_type_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // One of the two images is set on every bind, so a recycled row cannot keep a stale check.
        if (choose == position) {
            ThemeUtil.setImageResource(mContext, holder.busFeedbackTypeCheck, R.drawable.bustypetwo_selected_pre);
        } else {
            ThemeUtil.setImageResource(mContext, holder.busFeedbackTypeCheck, R.drawable.bustypetwo_selected_no);
        }
        holder.busFeedbackTypeText.setText(strings[position].toString());
        return convertView;
    }

    class Holder {
        private ImageView busFeedbackTypeCheck;
        private TextView busFeedbackTypeText;
    }

}
