/*
 * Card row of the style-15 list: a full-width image at a 345:150 ratio, a status badge, the title
 * and a participant count built from the click count. initView fixes the image size once, and
 * setData reuses it when loading each picture.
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

public class Spot15ViewHolder1 extends Spot15BaseHolder {

    public Spot15ViewHolder1(Context context, ViewGroup itemView) {
        super(context, R.layout.spot15_sort_list_item1_layout, itemView);
    }

    @Override
    public void initView() {
        super.initView();
        // The image spans the screen minus 30dp of margin. For example, a width of 1080px at
        // density 3 gives 1080 - 90 = 990, and integer division gives a height of 990*150/345 =
        // 430.
        imageWidth = Variable.WIDTH - SizeUtils.dp2px(30);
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
        // Counts above 10000 are shown in units of 万 with one decimal; for example, 25300 becomes
        // 2.53 before rounding. Exactly 10000 falls to the next branch and prints as "10000".
        if (times > 10000) {
            timesStr = ConvertUtils.round((float) (times * 1.0 / 10000), 1) + "万";
        } else if (times >= 0) {
            timesStr = times + "";
        } else {
            timesStr = "0";
        }
        setTextView(R.id.spot15_sort_list_item_person, timesStr + "人参与");
        // The picture is requested at the same size that initView gave the view.
        setImageView(R.id.spot15_sort_list_item_img, bean.getIndexPic().getUrl(), imageWidth, imageHeight);
    }

}
