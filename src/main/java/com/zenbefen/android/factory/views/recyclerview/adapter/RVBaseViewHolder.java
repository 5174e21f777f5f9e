/*
 * Caches each child view by id in a SparseArray after the first findViewById, so rebinding a
 * recycled row skips the tree search. setTextView and setImageView both find their views through
 * this cache.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * A row's holder that finds the row's views by id once and keeps them.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int id) {
        View view = views.get(id);
        // A missing id stores null, and get returns null again, so that id is searched for again
        // on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked; a T that doesn't match the view fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public void setTextView(int id, CharSequence text) {
        ((TextView) retrieveView(id)).setText(text);
    }

    public void setImageView(int id, String url, int width, int height) {
        // The id must name an ImageView, or the cast fails before any loading starts.
        ImageLoaderUtil.loadingImg(itemView.getContext(), url, (ImageView) retrieveView(id), 0, width, height);
    }
}
