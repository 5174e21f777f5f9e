package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A slideshow: the given number of slides in a ViewPager at the set size, each slide's picture put
 * in by the callback when show runs; headItems are the slides' titles or addresses.
 */
public class SliderImageViewBase extends FrameLayout {
    private final ViewPager pager;
    private final List<SliderImageViewItem> items = new ArrayList<>();
    private ArrayList<String> headItems = new ArrayList<>();
    private boolean showTitle;
    private int count;
    private LoadImageCallback callback;

    public SliderImageViewBase(Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void setPageIndicator(int position) {
        pager.setCurrentItem(position);
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setHeadItems(ArrayList<String> headItems) {
        this.headItems = headItems;
    }

    public void setImages(int count, LoadImageCallback callback) {
        this.count = Math.max(count, 0);
        this.callback = callback;
    }

    /** The slides, as show made them. */
    public List<SliderImageViewItem> getItems() {
        return items;
    }

    public void show(Context context) {
        items.clear();
        for (int i = 0; i < count; i++) {
            SliderImageViewItem item = new SliderImageViewItem(context);
            if (callback != null) {
                callback.loadImage(i, item);
            }
            items.add(item);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(items.get(position));
                return items.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
