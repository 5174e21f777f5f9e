package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.NewsDetailUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ObservableWebView;

import java.io.InputStream;
import java.util.Collections;
import java.util.Scanner;

/**
 * The base of the news detail screens: loads the article of the link's id from the module's
 * "article" address, fills the style's HTML template (an asset) with it and shows it in the web
 * view, above the style's bottom bar; the bar's favourite button (news_detail_favor), where the
 * bar has one, favours the article in the local database.
 */
public abstract class NewsDetailBaseActivity extends BaseSimpleActivity {
    /** The article's id, as the link gives it. */
    protected String id_2;
    /** The article's own link, as its answer gives it. */
    protected String hgOutlink;
    /** "1": the style-2 bottom bar (with the favourite button) in place of the screen's own. */
    protected String buttom_comment_style2;
    protected boolean isFavor;
    protected NewsDetailBean bean;
    protected NewsDetailUtil mNewsDetailUtil;

    protected ImageView news_wabao_img;
    protected View mEmptySpace;
    protected AbsoluteLayout audio_container;
    protected ObservableWebView mWebView;
    protected View detailBottomView;

    /** The screen's layout. */
    protected abstract int getResId();

    /** The asset file of the HTML template, with {{title}}, {{source}}, {{publish_time}}, {{content}}. */
    protected abstract String getTemplate();

    /** Adds the screen's menus to the action bar. */
    protected abstract void setFooterLayout();

    /** Looks the views up and chooses the bottom bar, then calls setView. */
    protected abstract void initView();

    /** Shows the favoured state; needAnim: it was just changed by the user. */
    protected void handlerFavoriteAction(boolean isCollect, boolean needAnim) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id_2 = bundle.getString("id");
        // "0" means the screen's own bottom bar is used.
        buttom_comment_style2 = ConfigureUtils.getMultiValue(module_data, "attrs/buttom_comment_style2", "0");
        mNewsDetailUtil = new NewsDetailUtil(mContext, fdb);
        // The layout is set before initView looks up its views, and the article loads last, once
        // the views it fills exist.
        setContentView(getResId());
        initView();
        setFooterLayout();
        loadArticle();
    }

    /**
     * Shows the chosen bottom bar and joins its favourite button.
     */
    protected void setView() {
        Util.setVisibility(detailBottomView, View.VISIBLE);
        // If there is no bar, or the bar has no favourite button, no click handler is added.
        View favor = detailBottomView == null ? null : detailBottomView.findViewById(R.id.news_detail_favor);
        if (favor != null) {
            favor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result of the toggle becomes the shown state, with animation.
                    isFavor = mNewsDetailUtil.toggleFavor(sign, id_2, bean);
                    handlerFavoriteAction(isFavor, true);
                }
            });
        }
    }

    private void loadArticle() {
        // If the link gave no id, the text "null" is sent as the id.
        String url = ConfigureUtils.getUrl(api_data, "article", Collections.singletonMap("id", String.valueOf(id_2)));
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The loading view hides on both outcomes; an invalid answer shows the failure
                // view instead of the article.
                Util.setVisibility(mRequestLayout, View.GONE);
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
                    return;
                }
                bean = JSON.parseObject(response, NewsDetailBean.class);
                // The bean is kept so the favourite button can pass it along when the article is
                // favoured.
                hgOutlink = bean.getOutlink();
                isFavor = mNewsDetailUtil.isFavor(sign, id_2);
                handlerFavoriteAction(isFavor, false);
                // The server address is the base, so relative links in the content resolve against
                // it.
                mWebView.loadDataWithBaseURL(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "server", null),
                        fill(readTemplate(), bean), "text/html", "utf-8", null);
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                Util.setVisibility(mRequestLayout, View.GONE);
                Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
            }
        });
    }

    private String readTemplate() {
        try (InputStream in = getAssets().open(getTemplate())) {
            // "\\A" matches only at the start of the input, so next() returns the whole file.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            // A missing, unreadable or empty template throws here instead of showing a blank page.
            throw new IllegalStateException("template " + getTemplate() + " cannot be read", e);
        }
    }

    private static String fill(String template, NewsDetailBean bean) {
        // Title and source are HTML-escaped, while publish_time and content go into the template
        // as they are.
        return template.replace("{{title}}", TextUtils.htmlEncode(String.valueOf(bean.getTitle())))
                .replace("{{source}}", TextUtils.htmlEncode(bean.getSource() == null ? "" : bean.getSource()))
                .replace("{{publish_time}}", bean.getPublish_time() == null ? "" : bean.getPublish_time())
                .replace("{{content}}", bean.getContent() == null ? "" : bean.getContent());
    }
}
