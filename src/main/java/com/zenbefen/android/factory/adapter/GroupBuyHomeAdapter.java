/*
 * Binds goods rows for a group-buy list and switches them between a browsing mode and an editing
 * mode with check marks. Rows come from the inherited items list as GoodsBean values. getView
 * fills a recycled row, then checkIsEdited sets its check mark and divider from isEditting and
 * checkedMap. isEditting(boolean) changes the mode and redraws all rows. In editing mode a tap
 * toggles the row's entry in checkedMap through setChecked; otherwise it opens the goods detail
 * page, and callers read the selection, keyed by list position, through getCheckedMap.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

import java.util.Map;

public class GroupBuyHomeAdapter extends DataListAdapter{
	private Context mContext;
	private Map<String, String> module_data;
	/**
	 * Taken from the "uniqueid" entry of module_data and joined into the detail-page route; while
	 * it is null, taps outside editing mode do nothing.
	 */
	private String sign;
	private boolean isEditting;
	/**
	 * Check state per list position; checkIsEdited creates entries as rows are bound while editing
	 * and resets them to false whenever a row is bound outside editing mode.
	 */
	private SparseArray<Boolean> checkedMap;
	public  GroupBuyHomeAdapter(Context mContext,Map<String, String> module_data){
		this.mContext = mContext;
		this.module_data = module_data;
		checkedMap = new SparseArray<>();
		sign = module_data.get("uniqueid");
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
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_home_like_item, null);
			holder.item_layout = (RelativeLayout)convertView.findViewById(R.id.like_item_layout);
			holder.item_checkmark = (ImageView)convertView.findViewById(R.id.groupbuy_home_like_checkmark);
			holder.item_image = (ImageView)convertView.findViewById(R.id.like_item_image);
			holder.item_tile = (TextView)convertView.findViewById(R.id.like_item_title);
			holder.item_birfe = (TextView)convertView.findViewById(R.id.like_item_brief);
			holder.item_price = (TextView)convertView.findViewById(R.id.like_item_price);
			holder.item_original_price= (TextView)convertView.findViewById(R.id.like_item_original_price);
			holder.item_line = convertView.findViewById(R.id.viewLine);
			// The strike-through is set once on the paint of the inflated view, so recycled rows
			// keep it without setting it again.
			holder.item_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			
			holder.item_right = (RelativeLayout)convertView.findViewById(R.id.like_item_right);
			// The thumbnail is 31.25% by 25% of Variable.WIDTH; for a width of 1080 that is 337 by
			// 270.
			holder.item_image.getLayoutParams().width = (int)(Variable.WIDTH*0.3125);
			holder.item_image.getLayoutParams().height = (int)(Variable.WIDTH*0.25);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.item_right.getLayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// The right-hand block is re-sized on every bind so its height matches the thumbnail
		// height.
		params.height = (int)(Variable.WIDTH*0.25);
		GoodsBean bean = (GoodsBean) items.get(position);
		if(bean != null){
			if(bean.getIndexpic() != null){
				// With an index picture GroupBuyApi loads it at the thumbnail size; otherwise
				// picurl is loaded together with its stated pixel size from imgwidth and
				// imgheight.
				GroupBuyApi.loadImage(mContext, bean.getIndexpic(), holder.item_image, (int)(Variable.WIDTH*0.3125), (int)(Variable.WIDTH*0.25), 0);
			}else{
				int orw = ConvertUtils.toInt(bean.getImgwidth());
				int orh = ConvertUtils.toInt(bean.getImgheight());

				ImageLoaderUtil.loadingImg(mContext, holder.item_image, ImageLoaderUtil.setImageLoadMap(
						bean.getPicurl(), ImageLoaderUtil.loading_50,
						(int) (Variable.WIDTH * 0.3125),
						(int) (Variable.WIDTH * 0.25), orw,
						orh), null);
			}

			holder.item_tile.setText(bean.getTitle());
			holder.item_birfe.setText(bean.getDesc());
			// For a promote price of "12.5" the text is "¥ 12.5"; the currency sign gets 15 dip,
			// and the space and number get 20 dip.
			String price = "¥ " + bean.getPromote_price();
			SpannableString msp = new SpannableString(price);
			msp.setSpan(new AbsoluteSizeSpan(15, true), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp.setSpan(new AbsoluteSizeSpan(20, true), 1, price.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.item_price.setText(msp);
			
            holder.item_original_price.setText("¥"+bean.getOriginal_price());
		}
		
		// Runs on every bind, after the data, so the check mark and divider always follow the
		// current mode.
		checkIsEdited(holder, position);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isEditting is read when the row is tapped, not when it was bound, so the current
				// mode decides between toggling and opening the detail page.
				if (isEditting) {
					setChecked(position);
				} else {
						if (sign != null && bean != null) {
							 Bundle bundle = new Bundle();
							     String id = null;
								// only the first id of a comma-separated list is used
								if(bean.getId().contains(",")){
									id = bean.getId().split(",")[0];
								}else{	
									id = bean.getId();
								}
								bundle.putString("id",id);
							 Go2Util.goTo(mContext, Go2Util.join(sign,
									"ModGroupBuyStyle1GoodsDetail", null), "", "", bundle);
						}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Flips the stored state of a position and redraws, so checkIsEdited then shows the matching
	 * mark; it expects checkIsEdited to have stored an entry for that position while editing.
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
		LinearLayout.LayoutParams linepar = (LinearLayout.LayoutParams) holder.item_line.getLayoutParams();
		if (isEditting) {
			// In editing mode the divider starts at the left edge; outside it, the divider is
			// indented by Util.toDip(10).
			linepar.setMargins(0, 0, 0, 0);
			holder.item_checkmark.setVisibility(View.VISIBLE);
			// A position without an entry yet starts unchecked; a stored one keeps its state.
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
			linepar.setMargins(Util.toDip(10), 0, 0, 0);
			holder.item_checkmark.setVisibility(View.GONE);
		}
		holder.item_line.setLayoutParams(linepar);
	}
	class ViewHolder{
		ImageView item_checkmark;
		ImageView item_image;
		RelativeLayout item_layout;
		TextView item_tile;
		TextView item_birfe;
		TextView item_price;
		TextView item_original_price;
		RelativeLayout item_right;
		
		TextView item_num;
		View    item_line;
	}
}
