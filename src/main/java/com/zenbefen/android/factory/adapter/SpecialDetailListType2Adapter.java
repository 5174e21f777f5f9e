/*
 * Binds one list row per SpecialContent item from the base adapter's data. Each row shows the
 * title, shows the brief only when it has text, and on a tap calls Go2Util with the content's
 * outlink and title.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * Rows of contents (a special's, a column's): title and brief; a tap opens the content's link.
 */
public class SpecialDetailListType2Adapter extends DataListAdapter {
    private final Context mContext;
    private final String sign;
    private final FinalDb fdb;
    private Map<String, String> module_data;

    /** sign: the module whose contents these are, null for the screen's own. */
    public SpecialDetailListType2Adapter(Context context, String sign, FinalDb fdb) {
        this.mContext = context;
        this.sign = sign;
        this.fdb = fdb;
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list hands in no recycled row. Passing parent with attachToRoot
        // false gives the row the list's layout params without adding it, since the list adds the
        // row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.content_list_item, parent, false);
        }
        // The cast requires every item in the data to be a SpecialContent; any other type throws
        // ClassCastException here.
        final SpecialContent content = (SpecialContent) getItem(position);
        ((TextView) convertView.findViewById(R.id.content_title)).setText(content.getTitle());
        TextView brief = (TextView) convertView.findViewById(R.id.content_brief);
        // The text is always reset first, so a recycled row never keeps an earlier item's brief.
        brief.setText(content.getBrief());
        // An empty brief gets GONE rather than INVISIBLE, so it takes no space and the title row
        // closes up.
        Util.setVisibility(brief, Util.isEmpty(content.getBrief()) ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind, so a recycled row always opens the item it now
        // shows; content is final so the anonymous class can capture it.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Passes an empty string first and null last; only the link and title come from
                // the item.
                Go2Util.goTo(mContext, "", content.getOutlink(), content.getTitle(), null);
            }
        });
        return convertView;
    }
}
