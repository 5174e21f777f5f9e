/*
 * Header row of the style-15 list: shows the item's title next to a small logo whose rounded
 * background takes its colour from module config. The row is not clickable because setListener is
 * overridden to do nothing.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle15.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

public class Spot15ViewHolder0 extends Spot15BaseHolder {
    private ImageView spot15_sort_header_logo;

    public Spot15ViewHolder0(Context context, ViewGroup itemView) {
        super(context, R.layout.spot15_sort_list_item0_layout, itemView);
    }

    @Override
    public void initView() {
        super.initView();
        spot15_sort_header_logo = (ImageView) retrieveView(R.id.spot15_sort_header_logo);
    }

    /**
     * This uses spot15_sort_header_logo, so initView must run before module data is applied.
     */
    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
        // The colour comes from attrs/button_backgroundcolor, with #fa4347 as the default.
        int button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#fa4347");
        GradientDrawable mark_bg = new GradientDrawable();
        mark_bg.setColor(button_color);
        int r = Util.toDip(2);
        // Eight values give the x and y radius of the four corners, so all corners are rounded by
        // the same 2dp.
        mark_bg.setCornerRadii(new float[]{r, r, r, r, r, r, r, r});
        spot15_sort_header_logo.setBackgroundDrawable(mark_bg);
    }

    @Override
    public void setData(SpotBean bean) {
        super.setData(bean);
        setTextView(R.id.spot15_header_title_tv, bean.getTitle());
    }

    @Override
    public void setListener(final SpotBean bean) {
        //do nothing
    }
}
