/*
 * Lists saved station reminders; each row shows the station name, an on/off switch and a delete
 * icon. Tapping the switch flips the reminder's open and notify flags together, writes the bean
 * back through RemindUtil and redraws. Tapping delete asks for confirmation, then removes the
 * reminder from the database and from the list. The list is the same instance the caller passed
 * in, so removals here change it for the caller too.
 */
package com.zenbefen.android.factory.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.RemindStationBean;
import com.zenbefen.android.factory.util.RemindUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class RemindAdapter extends BaseAdapter {
    private Context mContext;
    private List<RemindStationBean> mList;
    private FinalDb fdb;

    public RemindAdapter(Context context, List<RemindStationBean> mList, FinalDb fdb) {
        this.mContext = context;
        this.mList = mList;
        this.fdb = fdb;
    }

    /**
     * Removes by index, which shifts later items down, then redraws; an index outside the list
     * throws.
     */
    public void delItem(int i) {
        mList.remove(i);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the reminder bean.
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
            // A new row looks up its child views once and caches them in a Holder stored as the
            // tag; a recycled row reuses that Holder.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_remind, null);
                holder = new Holder();
                holder.remindStation = (TextView) view.findViewById(R.id.remind_station);
                holder.remindMsg = (TextView) view.findViewById(R.id.remind_msg);
                holder.remindSwitch = (ImageView) view.findViewById(R.id.remind_switch);
                holder.remindDel = (ImageView) view.findViewById(R.id.remind_del);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
        }
        holder.remindStation.setText(mList.get(position).getName());
        // Only the exact string "1" counts as on; "0", any other value or null shows the off icon
        // and the off text.
        if (TextUtils.equals(mList.get(position).getIsOpen(), "1")) {
            ThemeUtil.setImageResource(mContext, holder.remindSwitch, R.drawable.bustypetwo_switch_on);
            holder.remindMsg.setText(mContext.getResources().getString(R.string.remind_on));
        } else {
            ThemeUtil.setImageResource(mContext, holder.remindSwitch, R.drawable.bustypetwo_switch_off);
            holder.remindMsg.setText(mContext.getResources().getString(R.string.remind_off));
        }
        // The listener is reattached on every bind, so its captured position matches the row's
        // current item after recycling.
        holder.remindSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open and notify are always set to the same value; any value that is not "1"
                // becomes "1".
                if (TextUtils.equals(mList.get(position).getIsOpen(), "1")) {
                    mList.get(position).setIsOpen("0");
                    mList.get(position).setIsNotify("0");
                } else {
                    mList.get(position).setIsOpen("1");
                    mList.get(position).setIsNotify("1");
                }
                // The change is persisted before the redraw, so the stored reminder and the
                // displayed switch agree.
                RemindUtil.updateRemind(fdb, mList.get(position));
                notifyDataSetChanged();
            }
        });
        holder.remindDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(mContext).setMessage("是否确定删除此条提醒?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The database removal must read mList.get(position) before delItem runs,
                        // because removing from the list shifts the next reminder into that index.
                        RemindUtil.removeRemind(fdb, mList.get(position));
                        delItem(position);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).create().show();
            }
        });
        return view;
    }

    class Holder {
        private TextView remindStation;
        private TextView remindMsg;
        private ImageView remindSwitch;
        private ImageView remindDel;
    }
}
