/*
 * A horizontal scroll view whose inner row holds one title view per adapter page; setAdapter and
 * notifyDataSetChanged rebuild that row. onPageSelected records the selection, calls onSelected on
 * the chosen title and onDeselected on all the others, and scrolls that title towards the centre.
 * Each title must be both a View and an IPagerTitleView, since the code casts it both ways. The
 * adapter's getIndicator is not called here.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A row of tab titles that the adapter makes, one per page, scrolling when wider than the bar; the
 * selected page's title is marked and scrolled into view.
 */
public class CommonNavigator extends HorizontalScrollView {
    private final LinearLayout titles;
    private CommonNavigatorAdapter adapter;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        titles = new LinearLayout(context);
        // WRAP_CONTENT width lets the row grow wider than the scroll view, which is what makes
        // scrolling possible.
        addView(titles, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    /** Makes the titles again from the adapter. */
    public void notifyDataSetChanged() {
        titles.removeAllViews();
        // A null adapter leaves an empty row.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the previous selection when that title still exists, otherwise falls back to 0.
        // With no titles, selected becomes 0 and nothing is marked or scrolled.
        onPageSelected(selected < titles.getChildCount() ? selected : 0);
    }

    public int getTitleCount() {
        return titles.getChildCount();
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return (IPagerTitleView) titles.getChildAt(index);
    }

    /**
     * Scroll offsets are ignored; titles change only when a page is selected.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        selected = position;
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        // A position past the last title deselects every title and skips the scroll.
        if (position < count) {
            View title = titles.getChildAt(position);
            // Centres the title. Example: left 300, width 100, view width 400 gives 300 - (400 -
            // 100) / 2 = 150. Titles near the start would go negative, so they clamp to 0.
            smoothScrollTo(Math.max(0, title.getLeft() - (getWidth() - title.getWidth()) / 2), 0);
        }
    }
}
