/*
 * Shows a contiguous slice of a bus line's stations as a vertical list of rows. appendData copies
 * only the titles of the chosen stations into a fresh list and refreshes the view. getView binds
 * each title and hides the connector above the first row and below the last, so the line appears
 * to start and end there. The constructor reads the spacing and interaction settings from the
 * module configuration and the main text color from the template color scheme.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusTransferLineDetailAdapter extends BaseAdapter {
	private Context context;
	private boolean isInteract = false;
	private Map<String, String> module_data;
	private BusLineResult result;
	private int startstation = 0;
	private int num = 0;
	private List<BusLineResult.BusStation> stations = null;
	private int divider_color;
	private int textColor;
	private int horizontal_space;
	private int vertical_space;

	public BusTransferLineDetailAdapter() {
		super();
	}

	/**
	 * The api sub-map is parsed only when module_data exists. The spacing values default to "0"
	 * and the text color to the given hex value when the configuration lacks them.
	 */
	public BusTransferLineDetailAdapter(Context context, Map<String, String> module_data) {
		this.context = context;
		this.module_data = module_data;
		Map<String, String> api_data = null;
		if (module_data != null) {
			api_data = ConfigureUtils.toMap(module_data.get("api"));
		}
		isInteract = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(api_data, "isInteract", ""));
		horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
		vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
		textColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#03b6a7");
	}

	public void appendData(BusLineResult lines, int startstation, int num) {
		this.startstation = startstation;
		this.num = num;
		result = lines;
		// A new list replaces any earlier slice, so each call shows only its own range rather than
		// adding to the previous one.
		stations = new ArrayList<BusLineResult.BusStation>();

		for (int i = 0; i < result.getStations().size(); i++) {
			if (i < startstation) {
				continue;
			} else if (i > startstation + num) {
				break;
			} else {
				// Only the title is copied into the new BusStation; no other station details are
				// carried over.
				BusLineResult.BusStation busStation = new BusLineResult.BusStation();
				busStation.setTitle(result.getStations().get(i).getTitle());
				stations.add(busStation);
			}
		}

		notifyDataSetChanged();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String station = stations.get(position).getTitle();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.bus_transfer_popwindow_item, null);
		}
		View topview = BusViewHolder.getView(convertView, R.id.bus_transfer_top_view);
		View bottomview = BusViewHolder.getView(convertView, R.id.bus_transfer_bottom_view);
		TextView stationname = BusViewHolder.getView(convertView, R.id.bus_transfer_station_name);
		stationname.setText(station);
		// Both connectors are reset to visible first, because a recycled row may have had one
		// hidden for an earlier position.
		topview.setVisibility(View.VISIBLE);
		bottomview.setVisibility(View.VISIBLE);
		// With a single row, only the top connector is hidden, since position 0 is checked first
		// and the else branch is then skipped.
		if (position == 0) {
			topview.setVisibility(View.INVISIBLE);
		} else if (position == stations.size() - 1) {
			bottomview.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return stations == null ? null : stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// Returns zero before appendData has run, so the list renders empty instead of reading a
		// null list.
		return stations == null ? 0 : stations.size();
	}

}
