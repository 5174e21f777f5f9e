/*
 * Holds all rows in one list that grows only through appendData and empties through clearData, and
 * each change notifies the attached list. Its own getView draws rows through ItemViews made by the
 * callback and kept in each row's tag, so it needs the callback constructor; a subclass built
 * without a callback draws its own rows.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbefen.android.factory.views.viewstyle.item.ItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a growing list of items: appendData adds rows, clearData empties it. Subclasses
 * draw the rows, or the ItemView that the callback makes draws each one.
 */
public class DataListAdapter extends BaseAdapter {
    /**
     * Protected so subclasses read rows directly; getItems hands out this same list.
     */
    protected List<Object> items = new ArrayList<Object>();
    private ItemViewCallBack itemViewCallBack;

    public interface ItemViewCallBack {
        ItemView getItemView();
    }

    public DataListAdapter() {
    }

    public DataListAdapter(ItemViewCallBack itemViewCallBack) {
        this.itemViewCallBack = itemViewCallBack;
    }

    public List<Object> getItems() {
        return items;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void appendData(List list) {
        // A null list adds nothing but still notifies.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("rawtypes")
    public void appendData(ArrayList list) {
        // A call with an ArrayList picks this overload, so a subclass can hook it and still reach
        // the List form through super.
        appendData((List) list);
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public int getSize() {
        return items.size();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever rows are cleared and added again.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            itemView = itemViewCallBack.getItemView();
            // The ItemView lives in the row's tag, so a recycled row reuses it instead of building
            // a new one.
            convertView = itemView.getHolder();
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        itemView.setData(position, items.get(position));
        return convertView;
    }
}
