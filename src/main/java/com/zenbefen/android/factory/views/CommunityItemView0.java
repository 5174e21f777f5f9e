/*
 * A post row style without pictures: setPics ignores the list and hides both picture areas, so
 * even a post with pictures shows none.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.util.Util;

/**
 * A post row with no pictures.
 */
public class CommunityItemView0 extends CommunityBaseItemView {

    public CommunityItemView0(Context context) {
        super(context);
    }

    @Override
    protected void setPics(CommunityItemViewHolder holder, String[] pics) {
        Util.setVisibility(holder.view_item_1_pics_ll, View.GONE);
        Util.setVisibility(holder.view_item_3_iv, View.GONE);
    }
}
