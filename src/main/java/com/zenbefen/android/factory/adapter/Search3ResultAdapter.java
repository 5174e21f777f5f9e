/*
 * Draws each search match as a recycled row. Its title is passed through SearchParseJson with the
 * label "em", then the keyword's first match is coloured. The keyword is state shared through
 * setKeyWord; rows already drawn keep their old colouring until the list redraws them.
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
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.utils.SearchParseJson;

import java.util.HashMap;
import java.util.Map;

/**
 * The search matches, one title a row with the keyword in the module's button colour; a tap opens
 * the item: its outlink when that is a link, else its module with its id and source id.
 */
public class Search3ResultAdapter extends DataListAdapter {
    private final Context mContext;
    private final String sign;
    private final int textColor;
    private String keyWord;

    public Search3ResultAdapter(Context context, String sign, Map<String, String> module_data) {
        this.mContext = context;
        this.sign = sign;
        // The highlight colour is read once here from the module's button background, with a
        // fallback colour when it is absent.
        this.textColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#448aff");
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search3_result_item, parent, false);
        }
        final SearchResultBean bean = (SearchResultBean) items.get(position);
        String title = SearchParseJson.setWordColorByLabel(bean.getTitle(), "em");
        SpannableString text = new SpannableString(title);
        // A null or empty keyword leaves the title plain. Only the first case-sensitive match is
        // coloured: the title "city bus lines" with the keyword "bus" gives start 5 and colours 5
        // to 8.
        int start = keyWord == null || keyWord.isEmpty() ? -1 : title.indexOf(keyWord);
        if (start >= 0) {
            // The end is start plus the keyword length, so the span covers the match and nothing
            // past it.
            text.setSpan(new ForegroundColorSpan(textColor), start, start + keyWord.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        ((TextView) convertView.findViewById(R.id.search3_result_title)).setText(text);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // Both the item id and its source id go to the opened module.
                map.put("id", bean.getId());
                map.put("content_fromid", bean.getContent_fromid());
                // The bean's module id picks the target; sign is used only in the
                // parseConfigOutLink call.
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(),
                        Go2Util.parseConfigOutLink(sign, "NewsSearch", 1), null);
            }
        });
        return convertView;
    }
}
