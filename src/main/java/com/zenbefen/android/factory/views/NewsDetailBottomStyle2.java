package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.modnewsdetailstyle1.R;

/**
 * The style-2 bottom bar of a news detail screen, with the favourite button (news_detail_favor).
 */
public class NewsDetailBottomStyle2 extends LinearLayout {
    public NewsDetailBottomStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the article favoured (selected, the favoured image) or not.
     */
    public void favorCallBack(boolean isCollect) {
        // Looked up on each call, so news_detail_favor must be in this view's tree by then.
        ImageView favor = (ImageView) findViewById(R.id.news_detail_favor);
        favor.setSelected(isCollect);
        favor.setImageResource(isCollect ? R.drawable.news_favor_yes : R.drawable.news_favor_no);
    }
}
