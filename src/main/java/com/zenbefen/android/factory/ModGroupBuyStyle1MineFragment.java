/*
 * Builds a column of two tappable text rows. Each row opens one of the module's detail screens by
 * a fixed screen name, through Go2Util and the fragment's sign.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

/**
 * The group-buy mine tab: entries to the browsing history and to the phone change.
 */
public class ModGroupBuyStyle1MineFragment extends BaseSimpleFragment {

    @Override
    protected View getContentView(LayoutInflater inflater) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The row order on screen follows the order of these calls, so history comes first.
        addEntry(layout, "浏览记录", "GroupBuyBrowsingHistory");
        addEntry(layout, "更改手机号码", "GroupBuyChangePhone");
        mContentView = layout;
        return layout;
    }

    /**
     * The screen name is captured by the click listener, so each row keeps its own target. The
     * sign is read from the fragment when the tap happens.
     */
    private void addEntry(LinearLayout layout, String title, final String screen) {
        TextView entry = Util.getNewTextView(mContext);
        entry.setText(title);
        entry.setTextSize(16);
        entry.setBackgroundColor(0xffffffff);
        entry.setPadding(Util.toDip(15), Util.toDip(12), Util.toDip(15), Util.toDip(12));
        entry.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.startDetailActivity(mContext, sign, screen, null, null);
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 1dp top margin leaves a thin gap above each white row, so whatever lies behind the
        // layout shows as a line between rows.
        params.topMargin = Util.toDip(1);
        layout.addView(entry, params);
    }
}
