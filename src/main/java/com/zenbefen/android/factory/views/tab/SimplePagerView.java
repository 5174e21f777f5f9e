package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.app.yantai.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages side by side under a column bar (tabLayout) of their titles: a subclass hands its pages to
 * setViews, and a page that comes into view, by a swipe or a tap on its title, goes through
 * onPageSelected.
 */
public class SimplePagerView extends FrameLayout {
    protected Context mContext;
    protected Map<String, String> module_data;
    protected HogeActionBar actionBar;
    /** Whether the column bar shows; a subclass may change it before show. */
    protected boolean isShowColumn = true;
    /** Space in pixels above each page's list, for the column bar. */
    protected int listTopMargin;
    protected View tabLayout;
    protected List<View> views;
    protected ColumnBar mCompColumnBarBase;
    protected Handler handler = new Handler();
    protected ViewPager viewPager;

    public SimplePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must hold tag_layout, tag_pager as a ViewPager and tag_bar as a LinearLayout.
        init(context, R.layout.default_tag_pager_layout);
    }

    /**
     * module_data and actionBar stay null with the other constructor.
     */
    public SimplePagerView(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.module_data = module_data;
        this.actionBar = actionBar;
        init(context, tagPagerLayoutId);
    }

    private void init(Context context, int layoutId) {
        mContext = context;
        LayoutInflater.from(context).inflate(layoutId, this, true);
        tabLayout = findViewById(R.id.tag_layout);
        viewPager = (ViewPager) findViewById(R.id.tag_pager);
        mCompColumnBarBase = new ColumnBar(context, (LinearLayout) findViewById(R.id.tag_bar));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When the change came through onPageSelected, the bar already holds this
                // position, so the page is not handled twice. A swipe still reaches
                // onPageSelected.
                if (mCompColumnBarBase.getPosition() != position) {
                    SimplePagerView.this.onPageSelected(position);
                }
            }
        });
    }

    public ColumnBar getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /** Puts these pages in the pager and selects the page shown. */
    protected void setViews(List<View> newViews) {
        // A copy, so later changes to the caller's list cannot change the page count behind the
        // adapter.
        views = new ArrayList<View>(newViews);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = views.get(position);
                // A page may still sit in an earlier container, so it is detached first; Android
                // rejects adding a view that has a parent.
                if (page.getParent() != null) ((ViewGroup) page.getParent()).removeView(page);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Keeps the bar's current tab across a new page set when it still exists. Example:
        // position 3 with 2 pages goes to 0.
        int current = mCompColumnBarBase.getPosition() < views.size() ? mCompColumnBarBase.getPosition() : 0;
        // Goes through the overridable method, so a subclass also hears of the first page.
        onPageSelected(current);
    }

    /** Shows the page at this position and marks its title. */
    public void onPageSelected(int position) {
        mCompColumnBarBase.setPosition(position);
        // Skipped when already there; otherwise the pager's listener sees the bar's matching
        // position and does not call back.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * The column bar of a tabbed list: one title per tab in a row, the current one in the main colour; a
     * tap on a title selects it and tells the page select listener.
     */
    public static class ColumnBar {
        private final Context context;
        private final LinearLayout bar;
        private List<TabData> tabs = new ArrayList<TabData>();
        private OnPageSelectListener pageSelectListener;
        private int position;

        ColumnBar(Context context, LinearLayout bar) {
            this.context = context;
            this.bar = bar;
        }

        public ColumnBar setTagsList(List<TabData> tabs) {
            // Null becomes an empty list, so showColunmBar clears the bar.
            this.tabs = tabs == null ? new ArrayList<TabData>() : tabs;
            return this;
        }

        /** Lays out the titles of the tabs, keeping the current one when it still exists. */
        public void showColunmBar() {
            bar.removeAllViews();
            for (int i = 0; i < tabs.size(); i++) {
                final int index = i;
                TextView title = new TextView(context);
                title.setText(tabs.get(i).getTitle());
                title.setGravity(Gravity.CENTER);
                title.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is set before the listener runs, so the pager's listener
                        // then skips the repeated call.
                        setPosition(index);
                        if (pageSelectListener != null) pageSelectListener.onPageSelect(index);
                    }
                });
                bar.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // Keeps the current tab when it is still in range, else the first.
            setPosition(position < tabs.size() ? position : 0);
        }

        public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
            this.pageSelectListener = pageSelectListener;
        }

        public int getPosition() {
            return position;
        }

        /** Marks the title at this position as the current one. */
        public void setPosition(int position) {
            this.position = position;
            // Read again on each call; titles other than the current one are grey.
            int main = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#1E88E5");
            // Every child must be a TextView; showColunmBar adds only those. With no children only
            // the position is stored.
            for (int i = 0; i < bar.getChildCount(); i++) {
                ((TextView) bar.getChildAt(i)).setTextColor(i == position ? main : Color.parseColor("#666666"));
            }
        }
    }
}
