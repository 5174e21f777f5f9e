/*
 * A three-picture row style: the strip shows when the post has any picture, and its slots fill in
 * order.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.CommonUtil;
import com.zenbefen.android.factory.util.Util;

/**
 * A post row with up to three pictures side by side.
 */
public class CommunityItemView1 extends CommunityBaseItemView {

    public CommunityItemView1(Context context) {
        super(context);
    }

    @Override
    protected void setPics(CommunityItemViewHolder holder, String[] pics) {
        Util.setVisibility(holder.view_item_1_pics_ll, pics.length > 0 ? View.VISIBLE : View.GONE);
        ImageView[] views = {holder.view_item_1_iv1, holder.view_item_1_iv2, holder.view_item_1_iv3};
        for (int i = 0; i < views.length; i++) {
            // Unused slots are INVISIBLE, not GONE, so the filled ones keep their places; with two
            // pictures slot 2 stays blank, and any picture past the third is ignored.
            Util.setVisibility(views[i], i < pics.length ? View.VISIBLE : View.INVISIBLE);
            if (i < pics.length) {
                // Each picture loads at imageSize square, which is 0 unless setImageSize ran
                // first.
                CommonUtil.loadImage(getContext(), pics[i], views[i], imageSize, imageSize, R.drawable.community_module_list_default);
            }
        }
    }
}
