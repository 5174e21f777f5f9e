package com.zenbefen.android.factory.views.viewstyle.item;

import android.content.Context;
import android.view.View;

/**
 * One row of a list: its view (holder) and how an item fills it.
 */
public abstract class ItemView {
    protected Context mContext;
    protected View holder;

    /**
     * With this constructor holder stays null until a subclass sets it.
     */
    public ItemView(Context context) {
        mContext = context;
    }

    public ItemView(View holder) {
        this.holder = holder;
        mContext = holder.getContext();
    }

    public View getHolder() {
        return holder;
    }

    /**
     * Called for each shown row to fill holder with the item.
     */
    public abstract void setData(int position, Object item);
}
