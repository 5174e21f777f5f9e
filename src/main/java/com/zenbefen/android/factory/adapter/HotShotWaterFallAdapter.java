package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.HotShotDataBean;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot shot posts as cards: picture, title and author.
 */
public class HotShotWaterFallAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<HotShotDataBean> items = new ArrayList<>();

    public HotShotWaterFallAdapter(Context context, java.util.Map<String, String> module_data, String sign) {
        mContext = context;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void appendData(List<HotShotDataBean> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hotshot_waterfall_item, parent, false);
        }
        HotShotDataBean bean = items.get(position);
        ((TextView) convertView.findViewById(R.id.hotshot_item_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.hotshot_item_user)).setText(bean.getUser_name());
        int width = Variable.WIDTH / 2;
        SpotUtil.loadImage(mContext, bean.getIndexPic(), (ImageView) convertView.findViewById(R.id.hotshot_item_img),
                width, width, R.drawable.hotshot_default_pic);
        return convertView;
    }
}
