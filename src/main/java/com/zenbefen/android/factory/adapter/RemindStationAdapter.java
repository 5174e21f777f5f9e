/*
 * Shows a bus line's stations as a single-choice list, each row being a station name with a check
 * mark. setChoose stores the selected index and redraws, and getView shows the selected icon only
 * on the row whose position equals that index.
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
import com.zenbefen.android.factory.bean.BusDetailBean;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.List;

public class RemindStationAdapter extends BaseAdapter {
    private Context mContext;
    private List<BusDetailBean> detailBeans;
    /**
     * Index of the selected row. The start value of -1 matches no position, so nothing is marked
     * until setChoose is called.
     */
    private int choose = -1;

    public RemindStationAdapter(Context mContext, List<BusDetailBean> detailBeans) {
        this.mContext = mContext;
        this.detailBeans = detailBeans;
    }

    public void setChoose(int choose) {
        this.choose = choose;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return detailBeans.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the BusDetailBean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Holder holder;
        {
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_remind_station, null);
                holder = new Holder();
                holder.remindStationCheck = (ImageView) view.findViewById(R.id.remind_station_check);
                holder.remindStationText = (TextView) view.findViewById(R.id.remind_station_text);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
        }
        holder.remindStationText.setText(detailBeans.get(position).getStationname());
        // Each bind sets one of the two icons explicitly, so a recycled row never keeps a stale
        // check mark.
        if (choose == position) {
            ThemeUtil.setImageResource(mContext, holder.remindStationCheck, R.drawable.bustypetwo_selected_pre);
        } else {
            ThemeUtil.setImageResource(mContext, holder.remindStationCheck, R.drawable.bustypetwo_selected_no);
        }
        return view;
    }

    class Holder {
        private ImageView remindStationCheck;
        private TextView remindStationText;
    }
}
