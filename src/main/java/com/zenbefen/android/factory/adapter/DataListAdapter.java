package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a growing list of items: appendData adds rows, clearData empties it. Subclasses
 * draw the rows.
 */
public abstract class DataListAdapter extends BaseAdapter {
    protected List<Object> items = new ArrayList<Object>();

    public void appendData(List list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendData(ArrayList list) {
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
        return position;
    }
}
