/*
 * Builds one row of the road-information list. The constructor inflates the row layout and, when
 * either card spacing is positive, turns the row into an inset card with an inset divider. setData
 * fills the row from a RoadBean: category, time, content, address and an optional picture. It also
 * greys out stale content and sets a click that opens the detail screen with that bean.
 */
package com.zenbefen.android.factory.viewstyle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.RoadBean;
import com.zenbefen.android.factory.modroadstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.viewstyle.item.ItemView;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class RoadItemView extends ItemView {
    /**
     * Replaced on each setData; the click listener reads this field when clicked, so it sends the
     * most recently bound item.
     */
    private RoadBean bean;
    protected TextView content;
    protected TextView address;
    protected TextView sortName;
    protected TextView time;
    protected ImageView pic;
    protected RelativeLayout road_list_item_layout;
    /**
     * Module uniqueid, default empty, passed to the detail screen on click.
     */
    private String sign;
    /**
     * Pixel spacings after toDip; they stay 0 if reading the config throws.
     */
    private int card_Horizontal_Space = 0;
    private int card_Vertical_Space = 0;


    @SuppressLint("InflateParams")
    public RoadItemView(Context context, Map<String, String> module_data) {
        super(context);
        holder = LayoutInflater.from(mContext).inflate(
                R.layout.road_list_item, null);
        content = (TextView) holder.findViewById(R.id.road_list_item_content_tv);
        address = (TextView) holder.findViewById(R.id.road_list_item_address_tv);
        sortName = (TextView) holder.findViewById(R.id.road_list_item_sortname_tv);
        time = (TextView) holder.findViewById(R.id.road_list_item_createtime_tv);
        pic = (ImageView) holder.findViewById(R.id.road_list_item_pic_img);
        road_list_item_layout = (RelativeLayout) holder.findViewById(R.id.road_list_item_layout);
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        try {
            // Both spacings default to 7 before conversion.
            card_Horizontal_Space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 7));
            card_Vertical_Space = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 7));
        } catch (Exception e) {
        }
        // If both spacings are 0, the row keeps the layout from its XML.
        if (card_Horizontal_Space > 0 || card_Vertical_Space > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are on the left, top and right only, so the gap between cards comes from
            // each card's top margin.
            lp.setMargins(card_Horizontal_Space, card_Vertical_Space, card_Horizontal_Space, 0);
            road_list_item_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
            road_list_item_layout.setLayoutParams(lp);
            // The divider is 1 px high and inset by the horizontal spacing to line up with the
            // card's edges.
            LinearLayout.LayoutParams  linelp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            View view = holder.findViewById(R.id.road_item_line);
            linelp.setMargins(card_Horizontal_Space, 0, card_Horizontal_Space, 0);
            view.setLayoutParams(linelp);
        }

    }

    /**
     * Wraps an existing holder without looking up child views or reading module config.
     */
    public RoadItemView(View holder) {
        super(holder);
    }

    /**
     * Called by RoadDataList's adapter callback right after construction; it does nothing here.
     */
    public void init() {

    }

    @Override
    public void setData(int position, Object item) {
        // item must be a RoadBean, or the cast throws ClassCastException.
        bean = (RoadBean) item;
        sortName.setText(bean.getSort_name());
        try {
            // If the bean's color cannot be parsed, the exception is ignored and the background
            // stays as it was.
            sortName.setBackgroundColor(Color.parseColor(bean.getColor()));
        }catch (Exception e){}
        try {
            // updateTime is in seconds, so 1500 becomes 1,500,000 ms. Non-numeric or null text
            // throws NumberFormatException and leaves the previous time text.
            time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getUpdateTime())*1000));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        content.setText(bean.getContent());
        // An empty address clears the text, so a recycled view shows no earlier item's address.
        if(!TextUtils.isEmpty(bean.getAddress()))
            address.setText(bean.getAddress());
        else
            address.setText("");
        String picUrl=bean.getImgURI();
        // A recycled view hidden for an item without a picture shows again for one with a picture.
        if(TextUtils.isEmpty(picUrl)){
            pic.setVisibility(View.GONE);
        }else{
            pic.setVisibility(View.VISIBLE);
            // The picture is half the screen width wide and 0.42 of it high; a WIDTH of 720 gives
            // 360 by 302.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams((int)(Variable.WIDTH * 0.5), (int)(Variable.WIDTH*0.42));
            pic.setLayoutParams(ll);
            pic.setTag(picUrl);
            ImageLoaderUtil.loadingImg(mContext, picUrl,
                    pic, (int)(Variable.WIDTH * 0.5), (int)(Variable.WIDTH*0.42));
        }

        // Grey out the content once its effect time (in minutes) has passed since the update
        try {
            // Minutes become milliseconds: "30" gives 1,800,000 ms. An update 40 minutes ago gives
            // passed 2,400,000, so the text turns grey. If parsing fails, the text keeps its
            // previous color.
            long effect = Long.parseLong(bean.getEffectTime()) * 60 * 1000;
            long now = System.currentTimeMillis();
            long passed = now - Long.parseLong(bean.getUpdateTime()) * 1000;
            if (effect < passed) {
                content.setTextColor(Color.parseColor("#aaaaaa"));
            } else {
                content.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {

        }
        // Set again on each bind; it opens "ModRoadStyle1Details" with the bean under the key
        // "data".
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", bean);
                Go2Util.startDetailActivity(mContext, sign,
                        "ModRoadStyle1Details",null, bundle);
            }
        });
    }

}
