/*
 * Fills goods rows for a shop widget, each with a thumbnail, a title, a promotional price and a
 * struck-through original price. getView reuses a ViewHolder from the row tag and either fills
 * each field or clears it. It gives every row the fixed height built in the constructor. A row tap
 * opens the goods detail page with the sign passed in.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class GroupBuyShopGoodsAdapter extends DataListAdapter {
	private Context mContext;
	private String sign;
	/**
	 * One shared AbsListView params object, full width and 65 dip tall, is set on every row
	 * returned.
	 */
	private AbsListView.LayoutParams params = null;

	public GroupBuyShopGoodsAdapter(Context mContext, String sign) {
		this.mContext = mContext;
		this.sign = sign;
		this.params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Util.toDip(65));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_widget_shop_goodslist_item, null);
			holder.groupbuy_widget_shop_goodsdetail_pic = (ImageView) convertView.findViewById(R.id.groupbuy_widget_shop_goodsdetail_pic);
			holder.groupbuy_widget_shop_goodsdetail_name = (TextView) convertView.findViewById(R.id.groupbuy_widget_shop_goodsdetail_name);
			holder.groupbuy_widget_shop_goodsdetail_price1 = (TextView) convertView.findViewById(R.id.groupbuy_widget_shop_goodsdetail_price1);
			holder.groupbuy_widget_shop_goodsdetail_price2 = (TextView) convertView.findViewById(R.id.groupbuy_widget_shop_goodsdetail_price2);
			// The strike-through flag lives on the TextView's paint, so it is set once at
			// inflation and stays on when the row is recycled.
			holder.groupbuy_widget_shop_goodsdetail_price2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GoodsBean infos = (GoodsBean) items.get(position);
		if (infos != null) {
			// A field the item lacks is cleared, so a recycled row keeps none of the previous
			// item's image, title or price.
			if (infos.getIndexpic() != null && !Util.isEmpty(infos.getIndexpic().getUrl())) {
				// Thumbnail is requested at 60 by 45 dip.
				ImageLoaderUtil.loadingImg(mContext, infos.getIndexpic().getUrl(), holder.groupbuy_widget_shop_goodsdetail_pic, Util.toDip(60), Util.toDip(45));
			} else {
				ImageLoaderUtil.loadingImg(mContext, "", holder.groupbuy_widget_shop_goodsdetail_pic, 0, 0);
				holder.groupbuy_widget_shop_goodsdetail_pic.setImageDrawable(null);
			}
			if (!Util.isEmpty(infos.getTitle())) {
				holder.groupbuy_widget_shop_goodsdetail_name.setText(infos.getTitle());
			} else {
				holder.groupbuy_widget_shop_goodsdetail_name.setText("");
			}
			if (!Util.isEmpty(infos.getPromote_price())) {
				// The first character, the ¥ sign, is drawn at 12 dp and the rest, space included,
				// at 15 dp. For promote price "19.9", the text "¥ 19.9" splits at index 1.
				String price = "¥ " + infos.getPromote_price();
				SpannableString msp = new SpannableString(price);
				msp.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp.setSpan(new AbsoluteSizeSpan(15, true), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.groupbuy_widget_shop_goodsdetail_price1.setText(msp);
			} else {
				holder.groupbuy_widget_shop_goodsdetail_price1.setText("");
			}
			if (!Util.isEmpty(infos.getOriginal_price())) {
				String price = "¥ " + infos.getOriginal_price();
				SpannableString msp = new SpannableString(price);
				// Original price uses the same split at smaller sizes: 9 dp for the ¥ sign and 10
				// dp for the rest.
				msp.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				msp.setSpan(new AbsoluteSizeSpan(10, true), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.groupbuy_widget_shop_goodsdetail_price2.setText(msp);
			} else {
				holder.groupbuy_widget_shop_goodsdetail_price2.setText("");
			}

			// A new listener is made on each bind so it captures the current item's id for the
			// goods detail page.
			convertView.setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					GroupBuyApi.goGoodsDetail(mContext, sign, infos.getId());
				}
			});
		}
		// Applied even when the item is null, so every row gets the same 65 dip height.
		convertView.setLayoutParams(params);
		return convertView;
	}

	class ViewHolder {
		/**
		 * 商品缩略图
		 */
		private ImageView groupbuy_widget_shop_goodsdetail_pic;
		/**
		 * 商品标题
		 */
		private TextView groupbuy_widget_shop_goodsdetail_name;
		/**
		 * 商品促销价格
		 */
		private TextView groupbuy_widget_shop_goodsdetail_price1;
		/**
		 * 商品原价
		 */
		private TextView groupbuy_widget_shop_goodsdetail_price2;
	}
}
