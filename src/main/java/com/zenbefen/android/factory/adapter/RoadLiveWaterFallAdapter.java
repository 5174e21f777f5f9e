/*
 * Draws each live scene as a recycled card: the photo is loaded into a square, then its content
 * and address are filled in.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.RoadScenceBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * The live scenes as cards of the waterfall: the photo, its text and its place.
 */
public class RoadLiveWaterFallAdapter extends DataListAdapter {
    private final Context mContext;

    public RoadLiveWaterFallAdapter(Context context, Map<String, String> module_data, String sign) {
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.road_live_item, parent, false);
        }
        // Rows must be RoadScenceBean, or the cast throws.
        RoadScenceBean bean = (RoadScenceBean) items.get(position);
        ImageView img = (ImageView) convertView.findViewById(R.id.road_live_item_img);
        // The side is half of Variable.WIDTH: 720 gives a 360 by 360 request.
        int width = Variable.WIDTH / 2;
        // A bean without a picture passes an empty URL, so the loader still gets a string;
        // loading_50 is passed to it as it is.
        ImageLoaderUtil.loadingImg(mContext, bean.getPic() == null ? "" : bean.getPic().getUrl(), img,
                ImageLoaderUtil.loading_50, width, width);
        ((TextView) convertView.findViewById(R.id.road_live_item_content)).setText(bean.getContent());
        ((TextView) convertView.findViewById(R.id.road_live_item_address)).setText(bean.getAddress());
        return convertView;
    }
}
