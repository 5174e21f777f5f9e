/*
 * Binds comment beans to list rows. Each row shows the reviewed item's title with a group-buy or
 * coupon badge, the comment text, a star score, a date and up to four thumbnails. getView reuses a
 * ViewHolder kept in the row's tag and sizes the four thumbnail slots only when a row is first
 * inflated, using the slot width computed in the constructor. show then fills those slots. Tapping
 * a thumbnail opens an image viewer on the whole picture list, starting at the tapped slot. The
 * share icon opens the share screen with a bundle, and the goods area opens the goods detail page;
 * each of these calls passes the module's uniqueid sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.GroupBuyCommentBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.RatingBarLayout;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * Expects items from DataListAdapter to hold GroupBuyCommentBean objects, since getView casts each
 * one to that type.
 */
public class GroupBuyMyCommentAdapter extends DataListAdapter {
	private Context mContext;
	private Map<String, String> module_data;
	/**
	 * Read from module_data's "uniqueid" entry and passed to every navigation call: share, goods
	 * detail and image viewer.
	 */
	private String sign;
	private int width;

	public GroupBuyMyCommentAdapter(Context mContext, Map<String, String> module_data) {
		this.mContext = mContext;
		this.module_data = module_data;
		this.sign = module_data.get("uniqueid");
		// Width of one thumbnail slot: screen width minus 42 dip of margins, split four ways with
		// integer division. If Variable.WIDTH is 1080 and Util.toDip(42) returns 126, width is 954
		// / 4 = 238 px, and the 0.74 height ratio used elsewhere gives 176 px.
		this.width = (Variable.WIDTH - Util.toDip(42)) / 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Slot sizing runs only for freshly inflated rows; recycled rows keep the layout params
		// set here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.groupbuy_mycomment_item_layout, null);
			holder.item_layout = (LinearLayout) convertView.findViewById(R.id.groupbuy_mycomment_item_layout);
			holder.mycomment_topImg = (ImageView) convertView.findViewById(R.id.groupbuy_mycomment_topImg);
			holder.mycomment_title = (TextView) convertView.findViewById(R.id.groupbuy_mycomment_title);
			holder.mycomment_content = (TextView) convertView.findViewById(R.id.groupbuy_mycomment_content);
			holder.mycomment_pics = (LinearLayout) convertView.findViewById(R.id.groupbuy_mycomment_pics);
			holder.mycomment_time = (TextView) convertView.findViewById(R.id.groupbuy_mycomment_time);
			holder.mycomment_share = (ImageView) convertView.findViewById(R.id.groupbuy_mycomment_share);
			holder.mycomment_rat = (RatingBarLayout) convertView.findViewById(R.id.groupbuy_mycomment_rat);
			holder.mycomment_goGoods = (RelativeLayout) convertView.findViewById(R.id.groupbuy_mycomment_goGoods);
			holder.pic1 = (ImageView) convertView.findViewById(R.id.list_img1);
			holder.pic2 = (ImageView) convertView.findViewById(R.id.list_img2);
			holder.pic3 = (ImageView) convertView.findViewById(R.id.list_img3);
			holder.pic4 = (ImageView) convertView.findViewById(R.id.list_img4);
			holder.pic4_layout = (FrameLayout) convertView.findViewById(R.id.list4_layout);
			holder.pic4Num = (TextView) convertView.findViewById(R.id.list_img4_num);
			setParams(holder.pic1);
			setParams(holder.pic2);
			setParams(holder.pic3);
			// pic4 sits inside pic4_layout together with the count label, so the frame gets the
			// slot size here and pic4 itself is sized on the next lines.
			setParams(holder.pic4_layout);
			holder.pic4.getLayoutParams().width = width;
			holder.pic4.getLayoutParams().height = (int) (width * 0.74);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 设置item间隔
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.item_layout.getLayoutParams();
		// Only rows after the first get a 10 dip gap above them.
		if (position != 0) {
			lp.topMargin = Util.toDip(10);
		}
		final GroupBuyCommentBean bean = (GroupBuyCommentBean) items.get(position);
		if (bean != null) {
			holder.mycomment_content.setText(bean.getContent());

			if (bean.getSpare() != null) {
				holder.mycomment_title.setText(bean.getSpare().getTitle());
				//1是团购
				if (!Util.isEmpty(bean.getSpare().getGood_type()) && bean.getSpare().getGood_type().equals("1")) {
					ThemeUtil.setImageResource(mContext, holder.mycomment_topImg, R.drawable.groupbuy_mycomment_tuan);
				} else {
					ThemeUtil.setImageResource(mContext, holder.mycomment_topImg, R.drawable.groupbuy_mycomment_quan);
				}
			}
			// The score string is parsed as a float for the rating bar; text that is not a number
			// makes Float.parseFloat throw NumberFormatException.
			if (!Util.isEmpty(bean.getScore())) {
				float rat = Float.parseFloat(bean.getScore());
				holder.mycomment_rat.setCurNum(rat);
			}
			if (!Util.isEmpty(bean.getCreate_time())) {
				// create_time holds seconds, so it is multiplied by 1000 into milliseconds before
				// being formatted as yyyy-MM-dd; "1500000000" becomes 1500000000000 ms.
				holder.mycomment_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd"));
			}
			//图片
			if (bean.getImagesinfo() != null && bean.getImagesinfo().size() > 0) {
				holder.mycomment_pics.setVisibility(View.VISIBLE);
				// Every slot's listener receives the full picture list, not just its own picture,
				// so the viewer can page through all of them from the tapped index.
				holder.pic1.setOnClickListener(new PICClickListener(0, bean.getImagesinfo()));
				holder.pic2.setOnClickListener(new PICClickListener(1, bean.getImagesinfo()));
				holder.pic3.setOnClickListener(new PICClickListener(2, bean.getImagesinfo()));
				holder.pic4.setOnClickListener(new PICClickListener(3, bean.getImagesinfo()));
				// Slots beyond the picture count are set INVISIBLE rather than GONE, so the shown
				// thumbnails keep their places in the row. Each shown slot is made visible again
				// by show, which matters when a recycled row had hidden it.
				if (bean.getImagesinfo().size() == 1) {
					holder.pic2.setVisibility(View.INVISIBLE);
					holder.pic3.setVisibility(View.INVISIBLE);
					holder.pic4_layout.setVisibility(View.INVISIBLE);
					show(bean.getImagesinfo().get(0), holder.pic1);
				} else if (bean.getImagesinfo().size() == 2) {
					holder.pic3.setVisibility(View.INVISIBLE);
					holder.pic4_layout.setVisibility(View.INVISIBLE);
					show(bean.getImagesinfo().get(0), holder.pic1);
					show(bean.getImagesinfo().get(1), holder.pic2);
				} else if (bean.getImagesinfo().size() == 3) {
					holder.pic4_layout.setVisibility(View.INVISIBLE);
					show(bean.getImagesinfo().get(0), holder.pic1);
					show(bean.getImagesinfo().get(1), holder.pic2);
					show(bean.getImagesinfo().get(2), holder.pic3);
				} else if (bean.getImagesinfo().size() >= 4) {
					holder.pic4_layout.setVisibility(View.VISIBLE);
					holder.pic4Num.setText(bean.getImagesinfo().size() + "图");
					show(bean.getImagesinfo().get(0), holder.pic1);
					show(bean.getImagesinfo().get(1), holder.pic2);
					show(bean.getImagesinfo().get(2), holder.pic3);
					show(bean.getImagesinfo().get(3), holder.pic4);
				}
			} else {
				holder.mycomment_pics.setVisibility(View.GONE);
			}
		}
		// Both listeners are rebuilt on every bind so they capture the current row's bean rather
		// than a recycled row's.
		holder.mycomment_share.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean == null || bean.getSpare() == null) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("title", bean.getSpare().getTitle());
				bundle.putString("content", getShareContent(bean.getContent()));
				if (bean.getSpare().getIndexpic() != null && bean.getSpare().getIndexpic().getUrl() != null) {
					bundle.putString("pic_url", bean.getSpare().getIndexpic().getUrl());
				} else {
					// An empty pic_url is sent when the item has no index picture or its URL is
					// null.
					bundle.putString("pic_url", "");
				}
				Go2Util.goShareActivity(mContext, sign, bundle, null);
			}
		});
		holder.mycomment_goGoods.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Util.isEmpty(bean.getContent_id())) {
					GroupBuyApi.goGoodsDetail(mContext, sign, bean.getContent_id());
				}
			}
		});
		return convertView;
	}

	/**
	 * Makes the slot visible and loads the picture at the slot size, width by width * 0.74.
	 */
	private void show(IndexPicBean bean, ImageView img) {
		img.setVisibility(View.VISIBLE);
		GroupBuyApi.loadImage(mContext, bean, img, width, (int) (width * 0.74), 0);
	}

	/**
	 * Casts to LinearLayout.LayoutParams, so each view passed here must sit directly in a
	 * LinearLayout. The existing params object is edited in place, not replaced.
	 */
	private void setParams(View v) {
		android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) v.getLayoutParams();
		lp.width = width;
		lp.height = (int) (width * 0.74);
	}

	/**
	 * Trims share text: null or empty text becomes "", and text longer than 25 characters is cut
	 * to its first 24. A 30-character comment yields 24 characters, while a 25-character one is
	 * returned whole.
	 */
	public static String getShareContent(String content) {
		if (TextUtils.isEmpty(content)) {
			content = "";
		} else if (content.length() > 25) {
			content = content.substring(0, 24);
		}
		return content;
	}

	class ViewHolder {
		LinearLayout item_layout;
		ImageView mycomment_topImg;
		TextView mycomment_title;
		TextView mycomment_content;
		RatingBarLayout mycomment_rat;
		TextView mycomment_time;
		LinearLayout mycomment_pics;
		ImageView mycomment_share;
		RelativeLayout mycomment_goGoods;
		ImageView pic1, pic2, pic3, pic4;
		FrameLayout pic4_layout;
		TextView pic4Num;
	}

	/**
	 * Holds the tapped slot index and the comment's picture list. On click it collects every
	 * picture URL in list order and opens the image viewer at that index.
	 */
	private class PICClickListener implements android.view.View.OnClickListener {
		private int index = -1;
		private ArrayList<IndexPicBean> picList;

		private PICClickListener(int index, ArrayList<IndexPicBean> picList) {
			this.index = index;
			this.picList = picList;
		}

		@Override
		public void onClick(View v) {
			ArrayList<String> pic = new ArrayList<String>();
			for (int i = 0; i < picList.size(); i++) {
				pic.add(picList.get(i).getUrl());
			}
			String[] imgUrls = pic.toArray(new String[pic.size()]);
			GroupBuyApi.goImageViewer(mContext, sign, imgUrls, index);
		}
	}

}
