package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A slider of pictures, each slide with its title and state label, paged by a swipe.
 */
public class SliderImageViewBase extends FrameLayout {
    private final ViewPager pager;
    private final List<SliderImageViewItem> slides = new ArrayList<>();
    /**
     * Never null: setSliderData turns null into an empty list, so setImages can read its size
     * directly.
     */
    private List<SliderDataBean> sliderData = new ArrayList<>();
    private List headItems;
    private int titleColor = Color.WHITE;
    /**
     * Defaults to the first slide; show ignores an index at or past the slide count.
     */
    private int pageIndicator;
    private boolean showTitle = true;

    public SliderImageViewBase(Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return pager;
    }

    /**
     * Sizes the slider and reads the title colour (attrs/CompSlider/titleColor) of the module.
     */
    public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // A later setSliderData with a colour replaces this one, and a later setAttr replaces
        // that, so call order decides which colour wins.
        titleColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/titleColor", "#ffffff");
    }

    /**
     * The slide that show() opens on.
     */
    public void setPageIndicator(int index) {
        pageIndicator = index;
    }

    /**
     * The titles and labels of the slides, in order; a colour (null: the configured one) for the
     * titles.
     */
    public void setSliderData(List<SliderDataBean> data, String color) {
        // Replaces the earlier data; it only reaches slides made by a later setImages.
        sliderData = data == null ? new ArrayList<SliderDataBean>() : data;
        if (color != null) {
            titleColor = ConfigureUtils.parseColor(color);
        }
    }

    /** Whether the slides show their titles. */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * The items that the slides stand for.
     */
    public void setHeadItems(List items) {
        headItems = items;
    }

    public List getHeadItems() {
        return headItems;
    }

    /**
     * Makes the given number of slides, each filled by the callback.
     */
    public void setImages(int count, LoadImageCallback callback) {
        // Earlier slides are dropped, and the pager keeps showing them until show runs again.
        // setSliderData and setShowTitle must come first, since texts are set as each slide is
        // made.
        slides.clear();
        for (int i = 0; i < count; i++) {
            SliderImageViewItem slide = new SliderImageViewItem(getContext());
            // Slides past the end of the data, or all slides with titles off, get no title or
            // label.
            if (showTitle && i < sliderData.size()) {
                slide.setData(sliderData.get(i), titleColor);
            }
            // The callback runs before the slide is kept; a count of 0 leaves the slider empty.
            callback.loadImage(i, slide);
            slides.add(slide);
        }
    }

    public List<SliderImageViewItem> getSlides() {
        return slides;
    }

    /**
     * Shows the slides made last.
     */
    public void show(Context context) {
        // Keeps every slide in the pager once made, so paging back does not rebuild slides. With
        // no slides the limit is 1.
        pager.setOffscreenPageLimit(Math.max(1, slides.size()));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return slides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each slide view is its own key object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The slide must have no parent here, since Android rejects adding a view that
                // already has one.
                View slide = slides.get(position);
                container.addView(slide);
                return slide;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // A too large index leaves the pager on its first slide.
        if (pageIndicator < slides.size()) {
            pager.setCurrentItem(pageIndicator);
        }
    }
}
