/*
 * Binds link-type search results into single-text rows, showing the title with the searched
 * keyword coloured. A click opens the result's module page with its id and content_fromid. The
 * keyword comes from setKeyWords, which must run before binding because the title lookup uses it
 * directly.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.modsearchstyle3.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.utils.SearchParseJson;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果展示适配器  link
 */
public class Search3LinkAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private static final String TAG = "Search3LinkAdapter";
    /**
     * Must be set before rows are bound, since indexOf throws on null.
     */
    private String keyWords;
    /**
     * Passed to Go2Util.parseConfigOutLink together with "NewsSearch" when a row is clicked.
     */
    private String sign;
    /**
     * Colour applied to the matched keyword.
     */
    private int textColor;

    public Search3LinkAdapter(Context context, int textColor, String sign) {
        super(context);
        this.textColor = textColor;
        this.sign = sign;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    public int getAdapterItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.search3_item_link_layout, parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, final boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        String content = ((SearchResultBean) items.get(position)).getTitle();
        SpannableString contentStr = new SpannableString(content);
        // Only the first occurrence is coloured: title "city news" with keyword "news" gives start
        // 5 and end 9.
        int start = content.indexOf(keyWords);
        if (start >= 0) {
            int end = start + keyWords.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
            contentStr.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // The text then goes through setWordColorByLabel with the "em" label before it is set on
        // the text view.
        String title = SearchParseJson.setWordColorByLabel(contentStr.toString(), "em");
        ((TextView) holder.retrieveView(R.id.search3_link_content)).setText(title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is read from items at click time, using the position bound for this
                // row.
                SearchResultBean bean = (SearchResultBean) items.get(position);
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                map.put("content_fromid", bean.getContent_fromid());
                // The target is joined from the result's module id, an empty second part and the
                // id map. The bean's outlink and the parsed config outlink are passed alongside
                // it.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), Go2Util.parseConfigOutLink(sign, "NewsSearch", 1), null);
            }
        });
    }
}
