/*
 * Base RecyclerView holder for style-15 spot items. Its interface hooks do nothing, for subclasses
 * to override, and it supplies the shared item click and a status-badge helper. A click opens a
 * detail screen whose class name comes from module config key attrs/spotLiveDetailStyle, with
 * ModSpotStyle15LiveDetail2 as the default, and setModuleData recomputes that name.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle15.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.Map;

public class Spot15BaseHolder extends RVBaseViewHolder implements ISpot15Holder {
    protected Context mContext;
    protected int imageWidth;
    protected int imageHeight;
    protected String sign;
    protected Map<String, String> module_data;
    protected String className;

    public Spot15BaseHolder(Context context, int layoutRid, ViewGroup parent) {
        this(context, LayoutInflater.from(context).inflate(layoutRid, parent, false));
    }

    public Spot15BaseHolder(final Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        // module_data is not assigned yet at this point, so this value is provisional until
        // setModuleData supplies the real config.
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle15LiveDetail2");
    }

    @Override
    public void initView() {
        //do nothing 子类继承画
    }

    @Override
    public void setCssid(String cssid) {
        //do nothing 子类继承画
    }

    @Override
    public void setImageSize() {
        //do nothing 子类继承画
    }

    @Override
    public void setData(SpotBean bean) {
        //do nothing 子类继承画
    }

    @Override
    public void setListener(final SpotBean bean) {
        // sign and className are read when the click happens, so later setSign or setModuleData
        // calls take effect without rebinding.
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                // Items with style "2" always open the fixed ModSpotStyle7LivePlay screen, and all
                // other styles open the configured className; both receive the spot id in the
                // bundle.
                if(TextUtils.equals(bean.getStyle(),"2")){
                    Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle7LivePlay", null, bundle);
                }else{
                    Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
                }
            }
        });
    }

    @Override
    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle15LiveDetail2");
    }

    public void setStatueImage(ImageView image, SpotBean bean) {
        // Any status other than 0 or 1 shows the replay badge.
        if (bean.getTime_status() == 0) {//0未开始1直播中2回放
            image.setImageResource(R.drawable.spot15_statue_notice);
        } else if (bean.getTime_status() == 1) {
            image.setImageResource(R.drawable.spot15_statue_living);
        } else {
            image.setImageResource(R.drawable.spot15_statue_record);
        }
    }
}
