/*
 * Builds a plain white vertical column with a fixed heading and, under it, the goods' content
 * text. The goods come from the fragment's arguments, so the fragment must be created with
 * arguments set.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.util.Util;

/**
 * The goods' detail text (图文详情) under the goods detail; the goods come as the argument
 * "serializable_bean".
 */
public class GroupBuyGoodsMoreDetailFragment extends BaseSimpleFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // getArguments() is used without a check, so a fragment with no arguments fails here. A
        // bundle without this key gives null instead, and then only the heading is shown.
        GoodsBean bean = (GoodsBean) getArguments().getSerializable("serializable_bean");
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xffffffff);
        layout.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(10));
        TextView title = Util.getNewTextView(mContext);
        title.setText("图文详情");
        layout.addView(title);
        // A missing goods object and empty content are handled the same way: the heading stays and
        // no content row is added.
        if (bean != null && !Util.isEmpty(bean.getContent())) {
            TextView content = Util.getNewTextView(mContext);
            content.setText(bean.getContent());
            layout.addView(content);
        }
        mContentView = layout;
        return layout;
    }
}
