/*
 * Backs a list of community posts, drawing each row with one of three row-view classes chosen by
 * the post's css_id. A new row view is built only when the list has no view to recycle. It is then
 * given the shared module data, its image size and a fresh CommunityItemViewHolder stored as its
 * tag. Every getView call rebinds the post's data and listeners through that holder, and
 * appendData and clearData change the posts and refresh the list.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class CommunityItemViewAdapter extends DataListAdapter {
    /**
     * Handed to each newly created row view before initView; recycled rows keep what they received
     * when built.
     */
    private Map<String, String> module_data;
    private Context mContext;
    private ArrayList<CommunityDataBean> list = new ArrayList<CommunityDataBean>();
    /**
     * Scratch value overwritten on every getItemViewType call; it carries nothing between calls.
     */
    private int item_Type;
    private boolean showForum = true; //版块显示控制
    private boolean forumClick = true; //版块点击

    /**
     * getItemViewType must return values from 0 to MAX_ITEM_COUNT-1, so with 3 it covers the row
     * classes for css_id 0, 1 and 2.
     */
    private static int MAX_ITEM_COUNT = 3;

    public CommunityItemViewAdapter(Context context, Map<String, String> module_data, boolean showForum, boolean forumClick) {
        this.mContext = context;
        this.module_data = module_data;
        this.showForum = showForum;
        this.forumClick = forumClick;
    }

    /**
     * Both flags default to true, so the forum is shown and clickable.
     */
    public CommunityItemViewAdapter(Context context, Map<String, String> module_data) {
        this(context, module_data, true);
    }

    public CommunityItemViewAdapter(Context context, Map<String, String> module_data, boolean showForum) {
        this(context, module_data, showForum, true);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A missing, non-numeric or unknown css_id becomes type 0, matching the fallback in
        // getViewByCssid so recycled rows share one layout class.
        item_Type = ConvertUtils.toInt(list.get(position).getCss_id(), 0);
        if (item_Type < 0 || item_Type >= MAX_ITEM_COUNT) {
            item_Type = 0;
        }
        return item_Type;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_ITEM_COUNT;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Adds to the existing posts rather than replacing them; the raw list is cast to hold
     * CommunityDataBean items.
     */
    @Override
    public void appendData(ArrayList list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * For example, css_id "2" gives CommunityItemView2, while an empty string falls back to
     * CommunityItemView0.
     */
    private CommunityBaseItemView getViewByCssid(String css_id) {
        CommunityBaseItemView viewItem = null;
        if (TextUtils.isEmpty(css_id)) {
            viewItem = new CommunityItemView0(mContext);
        } else {
            int type = ConvertUtils.toInt(css_id, 0);
            switch (type) {
                case 0:
                    viewItem = new CommunityItemView0(mContext);
                    break;
                case 1:
                    viewItem = new CommunityItemView1(mContext);
                    break;
                case 2:
                    viewItem = new CommunityItemView2(mContext);
                    break;
                default:
                    viewItem = new CommunityItemView0(mContext);
                    break;
            }
        }

        return viewItem;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        String css_id = list.get(position).getCss_id();

        // The cast relies on ListView passing back only views this adapter built for the same view
        // type, so a recycled view already has the class for this post's css_id.
        CommunityBaseItemView viewItem = (CommunityBaseItemView) convertView;
        CommunityItemViewHolder holder;
        if (convertView == null) {
            holder = new CommunityItemViewHolder();
            viewItem = getViewByCssid(css_id);
            viewItem.setModuleData(module_data);
            viewItem.setImageSize();
            viewItem.initView(holder, viewItem,showForum);
            viewItem.setTag(holder);
        } else {
            holder = (CommunityItemViewHolder) viewItem.getTag();
        }

        // Runs for new and recycled rows alike, because a recycled view still shows its previous
        // post.
        viewItem.setData(holder, list.get(position));
        viewItem.setListener(holder, list.get(position), forumClick);
        return viewItem;

    }



}
