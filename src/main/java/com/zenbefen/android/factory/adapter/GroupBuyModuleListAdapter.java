/*
 * Binds seller rows for a group-buy module list, with the same editing mode and per-position check
 * state as the home goods list. Each SellerBean from the inherited items list fills the name,
 * picture, distance, category, area, rating and a nested list of goods and coupon lines.
 * checkIsEdited then shows or hides the check mark. isEditting(boolean) switches the mode and
 * redraws. In editing mode a tap toggles the position in checkedMap; otherwise it opens the seller
 * detail page for the bean's id, and getCheckedMap exposes the selection to the caller.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CouponsBean;
import com.zenbefen.android.factory.bean.SellerBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.RatingBarLayout;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

public class GroupBuyModuleListAdapter extends DataListAdapter {
	private Context mContext;
	private Map<String, String> module_data;
	private String sign;
	private SparseArray<Boolean> checkedMap;
	private boolean isEditting;
	public  GroupBuyModuleListAdapter(Context mContext,Map<String, String> module_data){
		this.mContext = mContext;
		this.module_data = module_data;
		// Route key read from the "uniqueid" entry and passed to the seller detail call.
		sign = module_data.get("uniqueid");
		checkedMap = new SparseArray<>();
	}
	public void isEditting(boolean isEditting)
	{
		this.isEditting = isEditting;
		notifyDataSetChanged();
	}
	public SparseArray<Boolean> getCheckedMap(){
		return checkedMap;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder  = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_module_list_item, null);
			holder.item_layout = (LinearLayout)convertView.findViewById(R.id.flash_item_layout);
			holder.item_image  = (ImageView)convertView.findViewById(R.id.flash_item_image);
			holder.item_checkmark = (ImageView)convertView.findViewById(R.id.flash_item_checkmark);
			holder.item_tile  = (TextView)convertView.findViewById(R.id.flash_item_title);
			holder.item_mid_layout = (RelativeLayout)convertView.findViewById(R.id.flash_item_mid_layout);
			holder.rat        = (RatingBarLayout)convertView.findViewById(R.id.flash_item_rat);
			holder.ratnum     = (TextView)convertView.findViewById(R.id.flash_item_ratnum);
			
			holder.item_type   = (TextView)convertView.findViewById(R.id.flash_item_type);
			holder.item_place   = (TextView)convertView.findViewById(R.id.flash_item_place);
			holder.viewLine    = convertView.findViewById(R.id.viewLine);
			holder.item_add_layout = (LinearLayout)convertView.findViewById(R.id.item_add_layout);
			holder.item_right_layout  = (RelativeLayout)convertView.findViewById(R.id.item_right_layout);
			holder.item_distance = (TextView)convertView.findViewById(R.id.flash_item_distance);
			
			// The thumbnail is 25% by 20.3125% of Variable.WIDTH, so a width of 1080 gives 270 by
			// 219; the right block gets the same height on every bind.
			holder.item_image.getLayoutParams().width = (int)(Variable.WIDTH*0.25);
			holder.item_image.getLayoutParams().height = (int)(Variable.WIDTH*0.203125);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.item_layout.getLayoutParams();
		// Rows after the first are spaced by a top margin from Util.toDip(7).
		if(position != 0){
			lp.topMargin = Util.toDip(7);
		}
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.item_right_layout.getLayoutParams();
		param.width = ViewGroup.LayoutParams.MATCH_PARENT;
		param.height = (int)(Variable.WIDTH*0.203125);
		final SellerBean bean = (SellerBean) items.get(position);
		GroupBuyApi.loadImage(mContext, bean.getIndexpic(), holder.item_image,
				(int)(Variable.WIDTH*0.25), (int)(Variable.WIDTH*0.203125), 0);
		// Without a distance the text is cleared, so a recycled row never keeps the previous row's.
		if (!Util.isEmpty(bean.getDistance())) {
			// The distance is shown in kilometres, so "1.2" becomes "1.2km".
			holder.item_distance.setText(bean.getDistance() + "km");
		} else {
			holder.item_distance.setText("");
		}
		// The category label is hidden rather than left blank when there is no category name.
		if (!Util.isEmpty(bean.getCategory_name())) {
			holder.item_type.setVisibility(View.VISIBLE);
			holder.item_type.setText(bean.getCategory_name());
		} else {
			holder.item_type.setVisibility(View.GONE);
		}
		// With a street the place reads area, slash, street, as in "Area/Street"; without one,
		// only the area is shown.
		if (!Util.isEmpty(bean.getStreet())) {
			holder.item_place.setText(bean.getArea_show() + "/"
					+ bean.getStreet());
		} else {
			holder.item_place.setText(bean.getArea_show());
		}
		// The business name is shown in place of the title whenever it is not empty.
		if (!Util.isEmpty(bean.getBusiness_name())) {
			holder.item_tile.setText(bean.getBusiness_name());
		} else {
			holder.item_tile.setText(bean.getTitle());
		}
		if (!Util.isEmpty(bean.getMark())) {
			// The mark is parsed as a float, so "4.5" fills the bar to 4.5 and shows "4.5分".
			float rat = Float.parseFloat(bean.getMark());
			holder.ratnum.setText(bean.getMark() + "分");
			holder.rat.setCurNum(rat);
		} else {
			// With no mark, ratnum is cleared, so a recycled row never shows the previous score.
			holder.ratnum.setText("");
			holder.rat.setCurNum(0);
		}
		
		ArrayList<CouponsBean> goodsData = bean.getGoodsData();
		if(goodsData != null && goodsData.size() > 0){
			holder.item_add_layout.setVisibility(View.VISIBLE);
			// Old lines are removed before adding, because a recycled row still holds those of its
			// previous seller.
			holder.item_add_layout.removeAllViews();
			addGoodsDataView(holder.item_add_layout,goodsData);
		}else{
			holder.item_add_layout.setVisibility(View.GONE);
		}
		checkIsEdited(holder, position);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEditting) {
					setChecked(position);
				} else {
					// bean is final and captured on each bind, so the tap opens the seller shown
					// in this row.
					GroupBuyApi.goSellerDetail(mContext, sign, bean.getId());
				}
			}
			
		});
		return convertView;
	}
	/**
	 * Flips the stored state and redraws; it expects an entry for the position, which
	 * checkIsEdited stores while editing.
	 */
	protected void setChecked(int position) {
		if (!checkedMap.get(position)) {
			checkedMap.put(position, true);
		} else {
			checkedMap.put(position, false);
		}
		notifyDataSetChanged();
	}
	private void checkIsEdited(ViewHolder holder ,int position){
		LogUtil.d("isEditting:"+isEditting);
		if (isEditting) {
			holder.item_checkmark.setVisibility(View.VISIBLE);
			// As in the home adapter: a position without an entry yet starts unchecked; a stored
			// one keeps its state.
			if (checkedMap.get(position) == null) {
				checkedMap.put(position, false);
				ThemeUtil.setImageResource(mContext, holder.item_checkmark, R.drawable.groupbuy_pay_uncheck);
			} else {
				if (checkedMap.get(position)) {
					ThemeUtil.setImageResource(mContext, holder.item_checkmark,
							R.drawable.groupbuy_pay_check);
				} else {
					ThemeUtil.setImageResource(mContext, holder.item_checkmark,
							R.drawable.groupbuy_pay_uncheck);
				}
			}
		} else {
			// Binding outside editing mode resets the position to unchecked, so leaving editing
			// clears each check as its row is redrawn.
			checkedMap.put(position, false);
			holder.item_checkmark.setVisibility(View.GONE);
		}
	}
	// type "1" is a goods entry, type "2" a coupon entry
	private void addGoodsDataView(LinearLayout addLayout,ArrayList<CouponsBean> goodsData){
		// Adds one inflated line per entry, in list order; a good_type other than "1" or "2" keeps
		// the flag image from the layout.
		for(int i=0;i<goodsData.size();i++){
			View view = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_coupons_item_layout, null);
			ImageView flag = (ImageView)view.findViewById(R.id.coupons_item_flag);
			TextView brife = (TextView)view.findViewById(R.id.coupons_item_brife);
			if(goodsData.get(i).getGood_type().equals("1")){
				ThemeUtil.setImageResource(mContext, flag, R.drawable.groupbuy_goods_tag);
			}else if(goodsData.get(i).getGood_type().equals("2")){
				ThemeUtil.setImageResource(mContext, flag, R.drawable.groupbuy_coupons_tag);
			}
			brife.setText(goodsData.get(i).getTitle());
			addLayout.addView(view);
		}
	}
	/**
	 * Views are looked up once per inflated row and stored as its tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder{
		ImageView item_image,item_checkmark;
		LinearLayout item_layout;
		TextView item_tile;
		RelativeLayout item_mid_layout;
		RatingBarLayout rat;
		TextView ratnum;
		TextView item_type; 
		TextView item_place;
		View viewLine;
		LinearLayout item_add_layout;
		RelativeLayout item_right_layout;
		TextView item_distance;
	}
}
