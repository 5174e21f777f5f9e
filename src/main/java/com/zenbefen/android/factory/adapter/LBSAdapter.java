/*
 * Lays out LBS list entries two per row, each with a round logo and a name, and opens a detail
 * page for the entry tapped. appendData adds beans to the adapter's own items list. getCount turns
 * the item count into a row count, and getView picks entries 2*position and 2*position+1 for each
 * row. The detail-page sign is read from module_data's "uniqueid" in the first constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.LBSListBean;
import com.zenbefen.android.factory.modlbsstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LBSAdapter extends DataListAdapter {

	private List<LBSListBean> items = new ArrayList<LBSListBean>();

	private Context mContext;

	private String sign;

	private LinearLayout.LayoutParams params;

	public LBSAdapter(Context context, Map<String, String> module_data) {
		this.mContext = context;
		this.sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
		// Each cell is a square of half the screen width less 50 density-scaled units, e.g. (1080
		// - 50*3) / 2 = 465 px on a 1080 px wide screen at density 3.
		int width = (int) ((Variable.WIDTH - 50 * Variable.DESITY) / 2);
		params = new LinearLayout.LayoutParams(width, width);
	}

	/**
	 * This constructor only passes the callback to the superclass and leaves mContext, sign and
	 * params unset.
	 */
	public LBSAdapter(ItemViewCallBack itemViewCallBack) {
		super(itemViewCallBack);
	}

	@Override
	public void appendData(@SuppressWarnings("rawtypes") ArrayList data) {
		items.addAll(data);
		this.notifyDataSetChanged();
	}

	@Override
	public void clearData() {
		items.clear();
	}

	@Override
	public int getCount() {
		// Halves the item count, rounding up: 5 items give 4/2+1 = 3 rows and 4 give 2. With no
		// items, -1/2 truncates to 0, so one row still shows, with both cells hidden.
		return (items.size() - 1) / 2 + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A fresh row is inflated on every call; convertView is not reused.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.lbs_list_item_2, null);
		holder.mLayout01 = (LinearLayout) convertView.findViewById(R.id.item_layout1);
		holder.mLayout02 = (LinearLayout) convertView.findViewById(R.id.item_layout2);
		holder.mLogo01 = (CircleImageView) convertView.findViewById(R.id.item_logo1);
		holder.mLogo02 = (CircleImageView) convertView.findViewById(R.id.item_logo2);
		holder.mName01 = (TextView) convertView.findViewById(R.id.item_name1);
		holder.mName02 = (TextView) convertView.findViewById(R.id.item_name2);
		holder.mLayout01.setLayoutParams(params);
		holder.mLayout02.setLayoutParams(params);

		LBSListBean bean01 = null;
		try {
			// An out-of-range index throws and is caught, leaving the bean null, so with an odd
			// item count the last row fills only its left cell.
			bean01 = items.get(position * 2);
		} catch (Exception e) {

		}
		LBSListBean bean02 = null;
		try {
			bean02 = items.get(position * 2 + 1);
		} catch (Exception e) {

		}
		if (bean01 != null) {
			holder.mName01.setText(bean01.getName());
			ImageLoaderUtil.loadingImg(mContext, bean01.getImage(), holder.mLogo01, 272, 272);
            // The bean is stored as the cell's tag so the click listener can read the entry from
            // the clicked view.
            holder.mLayout01.setTag(bean01);
		} else {
			// INVISIBLE hides the cell but keeps its space, so a lone left item keeps the same
			// width and position.
			holder.mLayout01.setVisibility(View.INVISIBLE);
		}
		if (bean02 != null) {
			holder.mName02.setText(bean02.getName());
			ImageLoaderUtil.loadingImg(mContext, bean02.getImage(), holder.mLogo02, 272, 272);
            holder.mLayout02.setTag(bean02);
		} else {
			holder.mLayout02.setVisibility(View.INVISIBLE);
		}
		holder.mLayout01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                LBSListBean bean01= (LBSListBean) v.getTag();
				startDetail(bean01);
			}

		});

		holder.mLayout02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                LBSListBean bean02= (LBSListBean) v.getTag();
				startDetail(bean02);

			}

		});
		return convertView;
	}

	private static class ViewHolder {
		private LinearLayout mLayout01;
		private LinearLayout mLayout02;
		private CircleImageView mLogo01;
		private CircleImageView mLogo02;
		private TextView mName01;
		private TextView mName02;

	}

	/**
	 * Opens the "ModLBSStyle1Detail1" page under sign, with the entry's id and name in the bundle.
	 */
	private void startDetail(LBSListBean bean) {
		Bundle bundle = new Bundle();
		bundle.putString("id", bean.getId());
		bundle.putString("name", bean.getName());
		Go2Util.startDetailActivity(mContext, sign, "ModLBSStyle1Detail1", null, bundle);
	}

}
