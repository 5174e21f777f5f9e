/*
 * Puts the header view, when one is set, at adapter position 0 and shifts every item by the header
 * count, so subclasses see item indexes only. The header row gets type -1, and all other rows take
 * their types from getAdapterItemViewType. Item rows are created and bound through the overloads
 * that take isItem, always called with true. The item count comes from the subclass's
 * getAdapterItemCount, not from the size of items, which appendData and clearData change.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a RecyclerViewLayout: its items, after an optional header view that the layout
 * sets. Subclasses make and fill the item rows; positions they get count items only.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RVBaseViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Keeps the header apart from item rows only as long as getAdapterItemViewType never returns
     * -1 itself.
     */
    private static final int TYPE_HEADER = -1;
    protected Context mContext;
    protected ArrayList items = new ArrayList();
    private View headerView;

    public BaseSimpleRecycleAdapter(Context context) {
        mContext = context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Setting or clearing the header changes getItemCount by one and shifts every item's
        // position, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    public abstract int getAdapterItemCount();

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    /**
     * The row type of an item; 0 unless a subclass tells them apart.
     */
    protected int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + getAdapterItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header: position 0 gives TYPE_HEADER, and position 3 asks the subclass
        // for item 2. Without a header, position 3 asks for item 3.
        return position < headerCount() ? TYPE_HEADER : getAdapterItemViewType(position - headerCount());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A view can have only one parent, and the header may still sit in an earlier holder's
            // row. It is detached first so that the RecyclerView can add it again.
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            // The header is wrapped as it is, not inflated, so every header holder shares this one
            // view.
            return getViewHolder(headerView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The header row gets no binding; item rows get their index with the header taken off.
        if (position >= headerCount()) {
            onBindViewHolder(holder, position - headerCount(), true);
        }
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void appendData(List list) {
        if (list != null) {
            items.addAll(list);
        }
        // The list is refreshed even when the list passed in is null.
        notifyDataSetChanged();
    }
}
