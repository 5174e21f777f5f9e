/*
 * Sets up the style-1 news detail screen: the base activity gets its layout and HTML template, a
 * "more" icon goes in the action bar, and one of two bottom bars is chosen. The choice rests on
 * the buttom_comment_style2 flag. When it is "1", the second-style bottom bar is used and no
 * "more" icon is added. Otherwise the first-style bar and the icon are used, and tapping the icon
 * opens the share screen.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.modnewsdetailstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle1;
import com.zenbefen.android.factory.views.NewsDetailBottomStyle2;
import com.zenbefen.android.factory.views.ObservableWebView;

public class NewsDetailStyle1Activity extends NewsDetailBaseActivity {

    /**
     * Action bar menu id for the "more" icon, matched in onMenuClick.
     */
    private final int MENU_MORE = 6;

    @Override
    protected int getResId() {
        return R.layout.news_detail_layout_style1;
    }

    @Override
    protected String getTemplate() {
        return "newspage.html";
    }

    //自定义title layout
    @Override
    protected void setFooterLayout() {
        ImageView img = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, img, R.drawable.content_6_more_2x);

        FrameLayout imgContainer = new FrameLayout(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        imgContainer.addView(img, params);

        // The icon sits centered in a box 45 dip wide and full height, with a 10 dip right margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(45), LinearLayout.LayoutParams.MATCH_PARENT);
        lp.rightMargin = Util.toDip(10);
        imgContainer.setLayoutParams(lp);

        if (!TextUtils.equals(buttom_comment_style2, "1")) {
            actionBar.addMenu(MENU_MORE, imgContainer, false);
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            // The back button closes the screen.
            case HogeActionBar.LEFT_MENU:
                this.finish();
                break;

            case MENU_MORE:
                // Opens the share screen with the article fields and the favorite state held by
                // the base activity.
                mNewsDetailUtil.goShareActivity(sign, bean, id_2, hgOutlink, isFavor);
                break;
        }
    }

    @Override
    protected void initView() {
        initBaseViews();
        news_wabao_img = (ImageView) findViewById(R.id.news_wabao_img);
        mEmptySpace = findViewById(R.id.empty_space);
        audio_container = (AbsoluteLayout) findViewById(R.id.audio_container);
        mWebView = (ObservableWebView) findViewById(R.id.webView);
        // The same flag as in setFooterLayout picks the bottom bar, so style "1" pairs the second
        // bar with no "more" icon.
        if (TextUtils.equals("1", buttom_comment_style2)) {
            detailBottomView = (NewsDetailBottomStyle2) findViewById(R.id.detail_bottom_style2);
        } else {
            detailBottomView = (NewsDetailBottomStyle1) findViewById(R.id.detail_bottom_layout6);
        }
        setView();
    }

    @Override
    protected void handlerFavoriteAction(boolean isCollect, boolean needAnim) {
        // Only the second-style bottom bar is told about favorite changes; with the first style
        // this does nothing.
        if (detailBottomView instanceof NewsDetailBottomStyle2) {
            ((NewsDetailBottomStyle2) detailBottomView).favorCallBack(isCollect);
        }
    }

}
