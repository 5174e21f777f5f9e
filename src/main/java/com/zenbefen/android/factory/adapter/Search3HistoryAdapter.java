/*
 * Lists search-history keywords as fixed-height rows with a delete icon. Clicks are forwarded to
 * the ModSearchStyle3Fragment, which deletes the keyword or runs a search for it. Rows arrive
 * through appendData, which adds to the held list and refreshes. clearList empties the list
 * without refreshing, so it needs to be followed by appendData or another notify.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSearchStyle3Fragment;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.modsearchstyle3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

public class Search3HistoryAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchHistoryBean> list = new ArrayList<>();
    private ModSearchStyle3Fragment mSearchFragment;
    /**
     * One shared params object for every row: the full Variable.WIDTH wide and 40 dip high.
     */
    private AbsListView.LayoutParams itempar;

    public Search3HistoryAdapter(Context context, ModSearchStyle3Fragment searchFragment) {
        this.mContext = context;
        this.mSearchFragment = searchFragment;
        itempar = new AbsListView.LayoutParams(Variable.WIDTH, Util.toDip(40));
    }

    /**
     * Appends in the given order, with no check for keywords already present.
     */
    public void appendData(List<SearchHistoryBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clearList() {
        // Does not call notifyDataSetChanged, so the view keeps showing the old rows until the
        // next refresh.
        this.list.clear();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search3_history_list_item, null);
            holder.search3_history_list_item_title = (TextView) convertView.findViewById(R.id.search3_history_list_item_title);
            holder.search3_history_list_item_delete = (ImageView) convertView.findViewById(R.id.search3_history_list_item_delete);
            Util.setCompoundDrawables(holder.search3_history_list_item_title, Util.toDip(16), Util.toDip(16), 0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置图标大小
        holder.search3_history_list_item_title.getCompoundDrawables()[0].setBounds(0, 0, Util.toDip(16), Util.toDip(16));

        final SearchHistoryBean bean = list.get(position);
        // Listeners are attached only for a non-null bean, and they capture the keyword rather
        // than the position.
        if (bean != null) {
            holder.search3_history_list_item_title.setText(bean.getKeyword());
            holder.search3_history_list_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchFragment.deleteFormHistory(bean.getKeyword());
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSearchFragment.goSearchList(bean.getKeyword());
                }
            });
        }
        // Applied on every bind so each row, new or recycled, has the same size.
        convertView.setLayoutParams(itempar);
        return convertView;
    }

    /**
     * Cached in each row's tag.
     */
    class ViewHolder {
        TextView search3_history_list_item_title;
        ImageView search3_history_list_item_delete;
    }

}
