/*
 * Lists the bus lines at a station, one row per BusTypeTwoStationDetailBean. Each row shows the
 * line name in the template's main colour, the start and end stations, the start time and the next
 * station name. Rows are recycled through a Holder kept as the row's tag. The separator view is
 * hidden only on the last row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.BusTypeTwoStationDetailBean;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.List;

public class BusStationDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<BusTypeTwoStationDetailBean> mList;

	/**
	 * Keeps the caller's list itself. It must not be null, since getCount and getView read it
	 * directly.
	 */
	public BusStationDetailAdapter(Context context, List<BusTypeTwoStationDetailBean> busTypeTwoStationDetailBean) {
		mContext = context;
		mList = busTypeTwoStationDetailBean;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		// A recycled row already carries its Holder as its tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_station_detail, null);
			holder = new Holder();

			holder.stationDetailBus = (TextView) convertView.findViewById(R.id.station_detail_bus);
			holder.stationDetailFrom = (TextView) convertView.findViewById(R.id.station_detail_from);
			holder.stationDetailTo = (TextView) convertView.findViewById(R.id.station_detail_to);
			holder.stationDetailNext = (TextView) convertView.findViewById(R.id.station_detail_next);
			holder.stationDetailTime = (TextView) convertView.findViewById(R.id.station_detail_time);
			holder.stationDetailLine = convertView.findViewById(R.id.station_detail_line);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.stationDetailBus.setText(mList.get(position).getLine_name());
		// The colour is looked up again on every bind, with "#ebebeb" as the fallback argument.
		holder.stationDetailBus.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ebebeb"));
		holder.stationDetailFrom.setText(mList.get(position).getStart_station());
		holder.stationDetailTo.setText(mList.get(position).getEnd_station());
		holder.stationDetailTime.setText(mList.get(position).getStarttime());
		holder.stationDetailNext.setText(mList.get(position).getNext_stationname());
		// The separator's visibility is set in both branches because a row that was last may be
		// recycled for another position. With 5 items, only position 4 hides it. INVISIBLE keeps
		// the space in the layout, so the last row keeps the same height as the others.
		if(position == mList.size()-1){
			holder.stationDetailLine.setVisibility(View.INVISIBLE);
		}else{
			holder.stationDetailLine.setVisibility(View.VISIBLE);
		}

		return convertView;

	}

	class Holder {

		private TextView stationDetailBus;
		private TextView stationDetailFrom, stationDetailTo;
		private TextView stationDetailNext;
		private TextView stationDetailTime;
		private View stationDetailLine;
	}
}
