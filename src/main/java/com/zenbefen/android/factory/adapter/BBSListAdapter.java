/*
 * Draws each forum row from one recycled layout that holds both a header view and a forum block,
 * showing one and hiding the other for each bean. Forum rows load their picture and get a tap that
 * opens the forum's detail page through Go2Util with the row's id; header rows get no tap.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.util.CommonUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Rows of forums (CommunityBBSBean): a bean tagged "1" is a section header with its title; any
 * other is a forum with its picture, title and brief (and, with showCounts, its follower and post
 * counts), whose tap opens the forum page.
 */
public class BBSListAdapter extends DataListAdapter {
    private final Context mContext;
    private final String sign;
    private final Map<String, String> module_data;
    private final boolean showCounts;

    public BBSListAdapter(Context context, String sign, Map<String, String> module_data, boolean showCounts) {
        this.mContext = context;
        this.sign = sign;
        this.module_data = module_data;
        this.showCounts = showCounts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may have been either kind before, so every view that differs between
        // header and forum is set again below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.community_bbs_list_item, parent, false);
        final CommunityBBSBean bean = (CommunityBBSBean) getItem(position);
        // TextUtils.equals accepts null, so a bean with no tag is drawn as a forum.
        boolean header = TextUtils.equals("1", bean.getTag());
        TextView headerView = (TextView) row.findViewById(R.id.bbs_item_header);
        headerView.setText(bean.getTitle());
        Util.setVisibility(headerView, header ? View.VISIBLE : View.GONE);
        Util.setVisibility(row.findViewById(R.id.bbs_item_layout), header ? View.GONE : View.VISIBLE);
        if (header) {
            // Clears a listener left by a forum this view drew before, so a header never opens a
            // forum.
            row.setOnClickListener(null);
            row.setClickable(false);
            return row;
        }
        ((TextView) row.findViewById(R.id.bbs_item_title)).setText(bean.getTitle());
        ((TextView) row.findViewById(R.id.bbs_item_brief)).setText(bean.getBrief());
        TextView counts = (TextView) row.findViewById(R.id.bbs_item_counts);
        // Empty or missing counts show as 0: cares_num null and all_post_num "15" give 关注 0  帖子
        // 15.
        counts.setText("关注 " + (TextUtils.isEmpty(bean.getCares_num()) ? "0" : bean.getCares_num()) + "  帖子 "
                + (TextUtils.isEmpty(bean.getAll_post_num()) ? "0" : bean.getAll_post_num()));
        Util.setVisibility(counts, showCounts ? View.VISIBLE : View.GONE);
        // The picture is requested at 45 by 45, the size converted by Util.toDip.
        int size = Util.toDip(45);
        CommonUtil.loadImage(mContext, bean.getPicUrl(), (ImageView) row.findViewById(R.id.bbs_item_img), size, size,
                R.drawable.community_module_list_default);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                // The bean is final and captured, so the tap opens the forum this row showed when
                // it was drawn.
                params.put("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityForDetails", params), "", "", null);
            }
        });
        return row;
    }
}
