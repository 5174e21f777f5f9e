/*
 * A large-picture row style: only the first picture is shown, and a post without pictures hides
 * the picture view.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.CommonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * A post row with its first picture large, across the row.
 */
public class CommunityItemView2 extends CommunityBaseItemView {

    public CommunityItemView2(Context context) {
        super(context);
    }

    @Override
    protected void setPics(CommunityItemViewHolder holder, String[] pics) {
        Util.setVisibility(holder.view_item_3_iv, pics.length > 0 ? View.VISIBLE : View.GONE);
        if (pics.length > 0) {
            // The request is the full WIDTH wide and half as high; a WIDTH of 1080 asks for 1080
            // by 540.
            CommonUtil.loadImage(getContext(), pics[0], holder.view_item_3_iv, Variable.WIDTH, Variable.WIDTH / 2, R.drawable.community_module_header_default);
        }
    }
}
