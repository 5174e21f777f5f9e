/*
 * Drives a recycler list of SpotBean items, where each bean's cssid chooses its row kind.
 * getAdapterItemViewType turns the cssid into an int, and onCreateViewHolder maps that int to a
 * holder class. That method also gives the holder its views, sign and module settings once.
 * onBindViewHolder then fills the holder for each position from the bean at that index in the
 * shared items list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.views.Spot15BaseHolder;
import com.zenbefen.android.factory.views.Spot15ViewHolder0;
import com.zenbefen.android.factory.views.Spot15ViewHolder1;
import com.zenbefen.android.factory.views.Spot15ViewHolder2;
import com.zenbefen.android.factory.views.Spot15ViewHolder3;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import java.util.Map;

/**
 * The rows of the style-15 spot list, each made by the holder of its cssid: 0 section header,
 * 1 large row, 2 two spots side by side, 3 full-width row.
 */
public class Spot15SortListAdapter extends BaseSimpleRecycleAdapter<Spot15BaseHolder> {
    private final Map<String, String> module_data;
    private final String sign;

    public Spot15SortListAdapter(Context context, Map<String, String> module_data, String sign) {
        super(context);
        this.module_data = module_data;
        this.sign = sign;
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    protected int getAdapterItemViewType(int position) {
        // ConvertUtils.toInt parses the cssid, so "2" gives type 2 and the row is built by
        // Spot15ViewHolder2.
        return ConvertUtils.toInt(((SpotBean) items.get(position)).getCssid());
    }

    @Override
    public Spot15BaseHolder getViewHolder(View view) {
        // Wraps an already made view in the base holder, without the per-type choice made in
        // onCreateViewHolder.
        return new Spot15BaseHolder(mContext, view);
    }

    @Override
    public Spot15BaseHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        Spot15BaseHolder holder;
        // Types 0, 2 and 3 have their own holders; every other value, 1 included, falls to default
        // and gets Spot15ViewHolder1.
        switch (viewType) {
            case 0:
                holder = new Spot15ViewHolder0(mContext, parent);
                break;
            case 2:
                holder = new Spot15ViewHolder2(mContext, parent);
                break;
            case 3:
                holder = new Spot15ViewHolder3(mContext, parent);
                break;
            default:
                holder = new Spot15ViewHolder1(mContext, parent);
                break;
        }
        // Setup, sign and module settings are given once per created holder rather than per bind,
        // because they are the same for every item.
        holder.initView();
        holder.setSign(sign);
        holder.setModuleData(module_data);
        return holder;
    }

    @Override
    public void onBindViewHolder(Spot15BaseHolder holder, int position, boolean isItem) {
        SpotBean bean = (SpotBean) items.get(position);
        // The bean's cssid goes to the holder first, then image size, data and click listener are
        // set, all from the same bean at this position.
        holder.setCssid(bean.getCssid());
        holder.setImageSize();
        holder.setData(bean);
        holder.setListener(bean);
    }
}
