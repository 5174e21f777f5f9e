/*
 * Wraps each report, drawn by RoadTypeTwoItemView, in a horizontal row with a CheckBox in front.
 * checkedMap records a checked flag by position: appendData adds false entries for the new
 * positions, clearData empties it and isEditting(false) sets every flag to false. In edit mode a
 * tap on a row flips its flag, redraws the list and sends FLASH_ORDER to the handler; the owner
 * can then read getCheckedMap.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.RoadMineFragment;
import com.zenbefen.android.factory.viewstyle.RoadTypeTwoDataList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The member's own road reports, each row as in the report list; while editing each row shows a
 * check, a tap on the row checks or unchecks it and the handler hears FLASH_ORDER.
 */
public class RoadMineAdapter extends DataListAdapter {
    private final Context mContext;
    private final Handler handler;
    /** Position to checked, for every row. */
    private final SparseArray<Boolean> checkedMap = new SparseArray<Boolean>();
    private boolean editting;

    public RoadMineAdapter(Context context, Map<String, String> module_data, Handler handler) {
        this.mContext = context;
        this.handler = handler;
    }

    @Override
    public void appendData(ArrayList list) {
        // New rows take the positions after the current ones: with 3 rows, appending 2 adds keys 3
        // and 4 as false.
        int start = items.size();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) checkedMap.put(start + i, false);
        }
        super.appendData(list);
    }

    @Override
    public void clearData() {
        checkedMap.clear();
        super.clearData();
    }

    public SparseArray<Boolean> getCheckedMap() {
        return checkedMap;
    }

    /** Shows or hides the checks; leaving the edit mode unchecks every row. */
    public void isEditting(boolean editting) {
        this.editting = editting;
        if (!editting) {
            // Keys are kept and only set to false, so every position still has an entry.
            for (int i = 0; i < checkedMap.size(); i++) checkedMap.put(checkedMap.keyAt(i), false);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RoadTypeTwoDataList.RoadTypeTwoItemView itemView;
        CheckBox check;
        if (convertView == null) {
            itemView = new RoadTypeTwoDataList.RoadTypeTwoItemView(mContext);
            LinearLayout row = new LinearLayout(mContext);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);
            check = new CheckBox(mContext);
            check.setId(R.id.road_mine_check);
            // The box ignores taps; only the row's listener changes its state, so checkedMap stays
            // the single record of it.
            check.setClickable(false);
            row.addView(check);
            // Weight 1 with zero width gives the report all the width the box leaves.
            row.addView(itemView.getHolder(), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.setTag(itemView);
            convertView = row;
        } else {
            itemView = (RoadTypeTwoDataList.RoadTypeTwoItemView) convertView.getTag();
            check = (CheckBox) convertView.findViewById(R.id.road_mine_check);
        }
        itemView.setData(position, items.get(position));
        check.setVisibility(editting ? View.VISIBLE : View.GONE);
        // A missing key reads as unchecked.
        check.setChecked(Boolean.TRUE.equals(checkedMap.get(position)));
        // Outside edit mode the listener is removed, so a recycled row never flips a flag.
        convertView.setOnClickListener(editting ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured, so the tap flips the flag of the row drawn here.
                checkedMap.put(position, !Boolean.TRUE.equals(checkedMap.get(position)));
                notifyDataSetChanged();
                handler.sendEmptyMessage(RoadMineFragment.FLASH_ORDER);
            }
        } : null);
        return convertView;
    }
}
