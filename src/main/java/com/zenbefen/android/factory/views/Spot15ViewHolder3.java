/*
 * Binds a single-entry list row with a full-width cover image, a status image, a title and a
 * participant count; initView sizes the image from the screen width and setData fills the views
 * from the bean.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle15.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

public class Spot15ViewHolder3 extends Spot15BaseHolder {

	public Spot15ViewHolder3(Context context, ViewGroup parent) {
		super(context, R.layout.spot15_sort_list_item3_layout, parent);
	}

	@Override
	public void initView() {
		super.initView();

		// The width is the screen width less 30dp, and the height keeps a 345:150 ratio, so 690
		// gives 690*150/345 = 300.
		imageWidth = Variable.WIDTH - SizeUtils.dp2px(30.0F);
		imageHeight = imageWidth * 150 / 345;

		retrieveView(R.id.spot15_sort_list_item_img).getLayoutParams().width = imageWidth;
		retrieveView(R.id.spot15_sort_list_item_img).getLayoutParams().height = imageHeight;
	}

	@Override
	public void setData(SpotBean bean) {
		super.setData(bean);

		setStatueImage((ImageView) retrieveView(R.id.mspot15_sort_list_item_statu), bean);
		setTextView(R.id.spot15_sort_list_item_title, bean.getTitle());
		int times = ConvertUtils.toInt(bean.getClickCount());
		String timesStr;
		// Same formatting as the two-cell row, with an 人参与 suffix: counts above 10000 show in
		// ten-thousands with one decimal and 万, and negative counts show 0.
		if (times > 10000) {
			timesStr = ConvertUtils.round((float) (times * 1.0 / 10000), 1) + "万";
		} else if (times >= 0) {
			timesStr = "" + times;
		} else {
			timesStr = "0";
		}
		setTextView(R.id.spot15_sort_list_item_person, timesStr + "人参与");
		setImageView(R.id.spot15_sort_list_item_img, bean.getIndexPic().getUrl(), imageWidth, imageHeight);
	}
}
