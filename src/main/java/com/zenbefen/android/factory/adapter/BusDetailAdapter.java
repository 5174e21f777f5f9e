/*
 * Binds a bus route's stop list: each row shows the stop's position number and name, a clock when
 * RemindUtil finds a reminder for that stop name in fdb, and arrive or after markers for live
 * vehicles at the stop. One stop is highlighted when its parsed station_no equals the station_no
 * field. setRealTime and setRealStation set that field from live data, the first stop or a given
 * number, unless click holds a value, which is then copied over. transf swaps the stop list and
 * resets both values to -1. Every rebind goes through notifyDataSetChanged.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.BusDetailBean;
import com.zenbefen.android.factory.bean.BusTypeTwoRealTimeBean;
import com.zenbefen.android.factory.util.RemindUtil;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * Description:公交路线详情结果页adapter
 */
public class BusDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts at -1; getView highlights the row whose station_no parses to this value.
     */
    private int station_no = -1;
    /**
     * -1 means no user choice; any other value replaces the computed station_no in setRealTime and
     * setRealStation.
     */
    private int click = -1;
    private FinalDb fdb;
    private List<BusDetailBean> busDetailBeans = new ArrayList<BusDetailBean>();
    /**
     * Empty at first, so getView skips the live-vehicle scan until setRealTime supplies data.
     */
    private List<BusTypeTwoRealTimeBean> busRealTimeBeans = new ArrayList<BusTypeTwoRealTimeBean>();

    public BusDetailAdapter(Context context, List<BusDetailBean> list, FinalDb finalDb) {
        mContext = context;
        fdb = finalDb;
        busDetailBeans = list;
    }

    /**
     * Only records click; the highlight stays on station_no until setRealTime or setRealStation
     * copies click into it.
     */
    public void updateView(int position) {
        click = position;
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * A new stop list drops the old highlight and choice, so both go back to -1.
     */
    public void transf(List<BusDetailBean> list) {
        busDetailBeans = list;
        station_no = -1;
        click = -1;
        notifyDataSetChanged();
    }

    public void setRealTime(List<BusTypeTwoRealTimeBean> list) {
        if (list != null) {
            // The list is kept by reference and scanned in full for every row in getView.
            busRealTimeBeans = list;
            // With no user selection, the first live entry's station_no is highlighted, and an
            // empty list highlights nothing. The value must be numeric, or it throws.
            if (click == -1 && busRealTimeBeans.size() > 0) {
                station_no = Integer.valueOf(busRealTimeBeans.get(0).getStation_no()).intValue();
            } else {
                station_no = click;
            }
        } else {
            if (click == -1 && busDetailBeans.size() > 0) {
                // With no live data, the first stop is used instead; an empty stop list
                // highlights nothing.
                station_no = Integer.valueOf(busDetailBeans.get(0).getStation_no()).intValue();
            } else {
                station_no = click;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * With no choice recorded, the string is parsed directly, so "5" highlights the stop whose
     * station_no is 5; a non-numeric string throws.
     */
    public void setRealStation(String station_no) {
        if (click == -1) {
            this.station_no = Integer.valueOf(station_no).intValue();
        } else {
            this.station_no = click;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return busDetailBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bus_detail, null);
            holder = new Holder();
            holder.busDetailSiteId = (TextView) convertView.findViewById(R.id.bus_detail_site_id);
            holder.busDetailSite = (TextView) convertView.findViewById(R.id.bus_detail_site);
            holder.busDetailDownLine = convertView.findViewById(R.id.bus_detail_down_line);
            holder.busDetailArrive = (LinearLayout) convertView.findViewById(R.id.bus_detail_arrive);
            holder.busDetailAfert = (LinearLayout) convertView.findViewById(R.id.bus_detail_afert);
            holder.busDetailBottomLine = convertView.findViewById(R.id.bus_detail_bottom_line);
            holder.busDetailArriveNum = (TextView) convertView.findViewById(R.id.bus_detail_arrive_num);
            holder.busDetailAfertNum = (TextView) convertView.findViewById(R.id.bus_detail_afert_num);
            holder.busDetailSiteClock = (ImageView) convertView.findViewById(R.id.bus_detail_site_clock);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.busDetailSite.setText(busDetailBeans.get(position).getStationname());
        // The shown number comes from position, not from station_no.
        holder.busDetailSiteId.setText(String.valueOf(position + 1));
        // The last row hides its connector lines and the after marker, because no segment follows
        // it.
        if (position == busDetailBeans.size() - 1) {
            holder.busDetailDownLine.setVisibility(View.INVISIBLE);
            holder.busDetailAfert.setVisibility(View.GONE);
            holder.busDetailBottomLine.setVisibility(View.GONE);
        } else {
            holder.busDetailDownLine.setVisibility(View.VISIBLE);
            holder.busDetailAfert.setVisibility(View.VISIBLE);
            holder.busDetailBottomLine.setVisibility(View.VISIBLE);
        }
        // Runs a database lookup by stop name on every bind.
        boolean isRemind = RemindUtil.findRemindStation(fdb, busDetailBeans.get(position).getStationname());
        if (isRemind) {
            holder.busDetailSiteClock.setVisibility(View.VISIBLE);
        } else {
            holder.busDetailSiteClock.setVisibility(View.GONE);
        }
        // Resets the badge and markers first, because a recycled row may still show another stop's
        // state.
        int count = 0;
        holder.busDetailSiteId.setBackgroundResource(R.drawable.bustypetwo_station);
        holder.busDetailSiteId.setTextColor(mContext.getResources().getColor(R.color.light_black));
        holder.busDetailArriveNum.setVisibility(View.INVISIBLE);
        holder.busDetailAfertNum.setVisibility(View.INVISIBLE);
        holder.busDetailArrive.setVisibility(View.INVISIBLE);
        holder.busDetailAfert.setVisibility(View.INVISIBLE);
        if (busRealTimeBeans.size() > 0) {
            for (int i = 0; i < busRealTimeBeans.size(); i++) {
                // count grows for every live vehicle whose cur_station_no matches, whether or not
                // it has stopped.
                if (TextUtils.equals(busRealTimeBeans.get(i).getCur_station_no(), busDetailBeans.get(position).getStation_no())) {
                    count++;
                    // stop "1" gives the arrive style. The first match shows the arrive layout,
                    // and later matches put count in the number badge; three stopped vehicles end
                    // with the badge showing "3".
                    if (TextUtils.equals(busRealTimeBeans.get(i).getStop(), "1")) {
                        holder.busDetailSiteId.setBackgroundResource(R.drawable.bustypetwo_arrive_bg);
                        holder.busDetailSiteId.setTextColor(mContext.getResources().getColor(android.R.color.white));
                        if (count <= 1) {
                            holder.busDetailArrive.setVisibility(View.VISIBLE);
                            holder.busDetailAfert.setVisibility(View.INVISIBLE);
                            holder.busDetailArriveNum.setVisibility(View.GONE);
                            holder.busDetailAfertNum.setVisibility(View.GONE);
                            Log.i("HHHH", busDetailBeans.get(position).getStationname() + "");
                            Log.i("HHHH", busRealTimeBeans.get(i).getStation_no() + "");
                        } else {
                            holder.busDetailArriveNum.setText(String.valueOf(count));
                            holder.busDetailArriveNum.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A moving vehicle resets the badge and shows the after layout. Later
                        // matches can override earlier ones: a moving match followed by a stopped
                        // match leaves count at 2, so the badge shows "2" while the arrive layout
                        // stays invisible.
                        holder.busDetailSiteId.setBackgroundResource(R.drawable.bustypetwo_station);
                        holder.busDetailSiteId.setTextColor(mContext.getResources().getColor(R.color.light_black));
                        holder.busDetailArrive.setVisibility(View.INVISIBLE);
                        holder.busDetailAfert.setVisibility(View.VISIBLE);
                        holder.busDetailArriveNum.setVisibility(View.GONE);
                        holder.busDetailAfertNum.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The stop's station_no must be numeric or parseInt throws. The highlighted badge is drawn
        // 28dp tall instead of 22dp, with red name text.
        if (station_no == Integer.parseInt(busDetailBeans.get(position).getStation_no())) {
            holder.busDetailSiteId.setBackgroundResource(R.drawable.bustypetwo_location_station);
            holder.busDetailSiteId.setTextColor(mContext.getResources().getColor(android.R.color.white));
            holder.busDetailSite.setTextColor(Color.parseColor("#E70618"));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.busDetailSiteId.getLayoutParams();
            layoutParams.width = Util.dip2px(22);
            layoutParams.height = Util.dip2px(28);
            holder.busDetailSiteId.setLayoutParams(layoutParams);
        } else {
            // Size and name color are restored here, because a recycled row may have been the
            // highlighted one.
            holder.busDetailSite.setTextColor(mContext.getResources().getColor(R.color.light_black));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.busDetailSiteId.getLayoutParams();
            layoutParams.width = Util.dip2px(22);
            layoutParams.height = Util.dip2px(22);
            holder.busDetailSiteId.setLayoutParams(layoutParams);
        }
        return convertView;
    }

    class Holder {
        private TextView busDetailSiteId;
        private TextView busDetailSite;
        private View busDetailDownLine;
        private LinearLayout busDetailArrive;
        private LinearLayout busDetailAfert;
        private View busDetailBottomLine;
        private TextView busDetailArriveNum;
        private TextView busDetailAfertNum;
        private ImageView busDetailSiteClock;
    }

}
