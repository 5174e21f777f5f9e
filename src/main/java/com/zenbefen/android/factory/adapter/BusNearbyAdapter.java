/*
 * Lists nearby bus stations, one row per BusStationBean2, showing each station's name, distance
 * and line names. getView reuses recycled rows through a Holder stored as the row's tag. A click
 * on a row's outer layout opens the "BusStationDetail" screen through Go2Util. The screen gets a
 * Bundle with that row's station name, id and line names, along with the sign given to the
 * constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.BusStationBean2;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.List;

/**
 * 附近的车站adapter
 */
public class BusNearbyAdapter extends BaseAdapter {
	private Context mContext;
	private List<BusStationBean2> busStationBeans;
	private String[] strings;
	/**
	 * Passed unchanged to Go2Util.startDetailActivity on every row click.
	 */
	private String sign;

	/**
	 * Keeps the caller's list itself, not a copy, so changes to it appear when the list redraws.
	 * getCount and getView read it directly, so it must not be null.
	 */
	public BusNearbyAdapter(Context context, List<BusStationBean2> busStationBean2,String sign) {
		mContext = context;
		busStationBeans = busStationBean2;
		this.sign=sign;
	}

	@Override
	public int getCount() {
		return busStationBeans.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled row already carries its Holder as its tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bus_nearby, null);
			holder = new Holder();
			holder.nearby_station = (TextView) convertView.findViewById(R.id.nearby_station);
			holder.nearby_line = (TextView) convertView.findViewById(R.id.nearby_line);
			holder.nearby_distance = (TextView) convertView.findViewById(R.id.nearby_distance);
			holder.nearby_station_dir =(TextView) convertView.findViewById(R.id.nearby_station_dir);
			holder.nearby_out_layout=(RelativeLayout) convertView.findViewById(R.id.nearby_out_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each field is rebound on every call, since a recycled row still shows the texts of the
		// item it held before.
		holder.nearby_station.setText(busStationBeans.get(position).getStation_name());
		holder.nearby_distance.setText(busStationBeans.get(position).getDiatance());
		holder.nearby_line.setText(busStationBeans.get(position).getLine_names());

		// A new listener is set on each bind so that a recycled row opens the station at its
		// current position, not the one it first showed.
		holder.nearby_out_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("station_name",busStationBeans.get(position).getStation_name());
				bundle.putString("station_id", busStationBeans.get(position).getStation_id());
				bundle.putString("line_names", busStationBeans.get(position).getLine_names());
				Go2Util.startDetailActivity(mContext,sign,"BusStationDetail", null, bundle);
			}
		});
		
		return convertView;
	}

	class Holder {
		private TextView nearby_station;
		private TextView nearby_line;
		private TextView nearby_distance;
		private TextView nearby_station_dir;
		private RelativeLayout nearby_out_layout;
	}
}
