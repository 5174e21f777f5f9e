/*
 * Binds a list row that shows two spot entries side by side, each with a title, a status image, a
 * participant count and a cover picture. initView sizes both cover images from the screen width
 * and stores the sizes in fields inherited from Spot15BaseHolder; setImageView later uses them, so
 * initView must run before setData. setData fills the two cells from the bean's child list. Each
 * cell gets its own click listener that opens a detail screen with that child's id.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle15.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;

public class Spot15ViewHolder2 extends Spot15BaseHolder {

	public Spot15ViewHolder2(Context context, ViewGroup parent) {
		super(context, R.layout.spot15_sort_list_item2_layout, parent);
	}

	@Override
	public void initView() {
		super.initView();

		// The two images share the screen width minus 33dp of margins, and integer division drops
		// any odd pixel.
		imageWidth = (Variable.WIDTH - SizeUtils.dp2px(33.0F)) / 2;
		// Keeps a 171:110 aspect ratio, so a width of 342 gives 342*110/171 = 220.
		imageHeight = imageWidth * 110 / 171;

		retrieveView(R.id.spot15_sort_list_item_img1).getLayoutParams().width = imageWidth;
		retrieveView(R.id.spot15_sort_list_item_img1).getLayoutParams().height = imageHeight;
		retrieveView(R.id.spot15_sort_list_item_img2).getLayoutParams().width = imageWidth;
		retrieveView(R.id.spot15_sort_list_item_img2).getLayoutParams().height = imageHeight;
	}

	@Override
	public void setData(final SpotBean bean) {
		super.setData(bean);

		List<SpotBean> spotBeanList = bean.getSpotBeans();
		// The cells are filled only when exactly two children exist; with a null list or any other
		// count, both cells keep whatever they showed before.
		if (spotBeanList != null && spotBeanList.size() == 2) {
			initItem1(spotBeanList.get(0));
			initItem2(spotBeanList.get(1));
		}
	}

	private void initItem1(SpotBean bean) {
		if (bean == null) {
			return;
		}

		setTextView(R.id.spot15_sort_list_item_title1, bean.getTitle());
		int times = ConvertUtils.toInt(bean.getClickCount());
		String timesStr;
		// Counts above 10000 are shown in ten-thousands with one decimal and 万, so 12345 becomes
		// 1.2345 before ConvertUtils.round. Exactly 10000 stays "10000" because the test is
		// strict, and a negative result shows "0".
		if (times > 10000) {
			timesStr = ConvertUtils.round((float) (times * 1.0 / 10000), 1) + "万";
		} else if (times >= 0) {
			timesStr = "" + times;
		} else {
			timesStr = "0";
		}
		setStatueImage((ImageView) retrieveView(R.id.mspot15_sort_list_item_statu1), bean);
		setTextView(R.id.spot15_sort_list_item_person1, timesStr + "人");
		setImageView(R.id.spot15_sort_list_item_img1, bean.getIndexPic().getUrl(), imageWidth, imageHeight);

		retrieveView(R.id.spot15_sort_list_item_layout1).setOnClickListener(
				new OnClickEffectiveListener() {

					@Override
					public void onClickEffective(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("id", bean.getId());
						// Entries with style "2" open the ModSpotStyle7LivePlay screen, and all
						// others open the screen named by the inherited className; both receive
						// the child's id under key "id".
						if (TextUtils.equals(bean.getStyle(), "2")) {
							Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle7LivePlay", null, bundle);
						} else {
							Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
						}
					}
				});
	}

	private void initItem2(SpotBean bean) {
		if (bean == null) {
			return;
		}

		// Same steps as initItem1, bound to the second cell's view ids.
		setTextView(R.id.spot15_sort_list_item_title2, bean.getTitle());
		int times = ConvertUtils.toInt(bean.getClickCount());
		String timesStr;
		if (times > 10000) {
			timesStr = ConvertUtils.round((float) (times * 1.0 / 10000), 1) + "万";
		} else if (times >= 0) {
			timesStr = "" + times;
		} else {
			timesStr = "0";
		}
		setStatueImage((ImageView) retrieveView(R.id.mspot15_sort_list_item_statu2), bean);
		setTextView(R.id.spot15_sort_list_item_person2, timesStr + "人");
		setImageView(R.id.spot15_sort_list_item_img2, bean.getIndexPic().getUrl(), imageWidth, imageHeight);

		retrieveView(R.id.spot15_sort_list_item_layout2).setOnClickListener(
				new OnClickEffectiveListener() {

					@Override
					public void onClickEffective(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("id", bean.getId());
						if (TextUtils.equals(bean.getStyle(), "2")) {
							Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle7LivePlay", null, bundle);
						} else {
							Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
						}
					}
				});
	}

	/**
	 * Left empty because clicks are attached per cell in initItem1 and initItem2.
	 */
	@Override
	public void setListener(SpotBean bean) {
	}
}
