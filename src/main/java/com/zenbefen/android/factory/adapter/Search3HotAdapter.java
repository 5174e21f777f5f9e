/*
 * Lays out hot-search terms two per row: row n shows items 2n and 2n+1. Tapping either text asks
 * the ModSearchStyle3Fragment to search for that term's name. getCount rounds the row count up, so
 * an odd final item gets its own row with the second slot hidden.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSearchStyle3Fragment;
import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.modsearchstyle3.R;

public class Search3HotAdapter extends DataListAdapter {
    private Context mContext;
    private ModSearchStyle3Fragment mSearchFragment;

    public Search3HotAdapter(Context context, ModSearchStyle3Fragment searchFragment) {
        this.mContext = context;
        this.mSearchFragment = searchFragment;
    }

    @Override
    public int getCount() {
        // Rows are half the items rounded up: 4 items give 2 rows and 5 give 3, while an empty or
        // null list gives 0.
        return items == null ? 0 : items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search3_history_hot_item, null);
            holder.search3_history_hot_item_title_first = (TextView) convertView.findViewById(R.id.search3_history_hot_item_title_first);
            holder.search3_history_hot_item_title_second = (TextView) convertView.findViewById(R.id.search3_history_hot_item_title_second);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first slot of every row always exists because getCount never exceeds ceil(size/2).
        // For 5 items, row 2 reads index 4.
        final SearchHotBean bean1 = (SearchHotBean) items.get(position * 2);
        if (bean1 != null) {
            holder.search3_history_hot_item_title_first.setText(bean1.getName());
            holder.search3_history_hot_item_title_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchFragment.goSearchList(bean1.getName());
                }
            });
        }
        // For 5 items, row 2 would need index 5, which fails this check, so the second slot is
        // hidden.
        if (position * 2 + 1 < items.size()) {
            final SearchHotBean bean2 = (SearchHotBean) items.get(position * 2 + 1);
            holder.search3_history_hot_item_title_second.setVisibility(View.VISIBLE);
            holder.search3_history_hot_item_title_second.setText(bean2.getName());
            holder.search3_history_hot_item_title_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchFragment.goSearchList(bean2.getName());
                }
            });
        } else {
            // With an odd item count the last row has no second item; a recycled row shows it again
            // above.
            holder.search3_history_hot_item_title_second.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Row views cached in the row's tag.
     */
    class ViewHolder {
        private TextView search3_history_hot_item_title_first;
        private TextView search3_history_hot_item_title_second;
    }

}
