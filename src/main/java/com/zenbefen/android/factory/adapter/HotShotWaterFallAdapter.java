/*
 * Draws each hot shot post as a recycled card from one layout: it fills in the title and author
 * and loads the index picture into a square.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.HotShotDataBean;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.variable.Variable;


/**
 * The hot shot posts as cards: picture, title and author.
 */
public class HotShotWaterFallAdapter extends DataListAdapter {
    private final Context mContext;

    public HotShotWaterFallAdapter(Context context, java.util.Map<String, String> module_data, String sign) {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent but not attached, so the card keeps the layout params
            // from its XML inside the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hotshot_waterfall_item, parent, false);
        }
        // Rows must be HotShotDataBean, or the cast throws.
        HotShotDataBean bean = (HotShotDataBean) items.get(position);
        ((TextView) convertView.findViewById(R.id.hotshot_item_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.hotshot_item_user)).setText(bean.getUser_name());
        // The square's side is half of Variable.WIDTH: 1080 gives a 540 by 540 request for the
        // picture.
        int width = Variable.WIDTH / 2;
        SpotUtil.loadImage(mContext, bean.getIndexPic(), (ImageView) convertView.findViewById(R.id.hotshot_item_img),
                width, width, R.drawable.hotshot_default_pic);
        return convertView;
    }
}
