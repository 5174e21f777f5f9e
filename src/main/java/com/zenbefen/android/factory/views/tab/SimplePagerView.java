package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages (views) in a ViewPager under a strip of tabs (the column bar); a tab or a swipe selects a
 * page. The layout holds a ViewGroup with id tag_layout (the strip) and a ViewPager with id
 * tag_pager.
 */
public class SimplePagerView extends FrameLayout {
    protected boolean isShowColumn;
    protected int listTopMargin;
    protected View tabLayout;
    protected ViewPager viewPager;
    protected List<View> views;
    protected ColumnBar mCompColumnBarBase;
    protected Map<String, String> module_data;
    protected HogeActionBar actionBar;
    protected Handler handler = new Handler(Looper.getMainLooper());

    public SimplePagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        this.module_data = module_data;
        this.actionBar = actionBar;
        LayoutInflater.from(context).inflate(layoutId, this, true);
        tabLayout = findViewById(com.zenbefen.android.app.yantai.R.id.tag_layout);
        viewPager = (ViewPager) findViewById(com.zenbefen.android.app.yantai.R.id.tag_pager);
        mCompColumnBarBase = new ColumnBar((ViewGroup) tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mCompColumnBarBase.getPosition() != position) {
                    SimplePagerView.this.onPageSelected(position);
                }
            }
        });
    }

    public void setViews(List<View> views) {
        this.views = views;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return SimplePagerView.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = SimplePagerView.this.views.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public ColumnBar getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    /** Shows the page and marks its tab. */
    public void onPageSelected(int position) {
        mCompColumnBarBase.select(position);
        viewPager.setCurrentItem(position);
    }

    /**
     * The strip of tabs: one text a tab, the chosen one in the strong colour.
     */
    public static class ColumnBar {
        private final ViewGroup strip;
        private ArrayList<TabData> tags = new ArrayList<>();
        private OnPageSelectListener listener;
        private int position;

        ColumnBar(ViewGroup strip) {
            this.strip = strip;
        }

        public ColumnBar setTagsList(ArrayList<TabData> tags) {
            this.tags = tags;
            return this;
        }

        public void showColunmBar() {
            strip.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                final int index = i;
                TextView tab = new TextView(strip.getContext());
                tab.setText(tags.get(i).getTitle());
                tab.setGravity(Gravity.CENTER);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPageSelect(index);
                        }
                    }
                });
                strip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            select(position);
        }

        public void setPageSelectListener(OnPageSelectListener listener) {
            this.listener = listener;
        }

        void select(int position) {
            this.position = position;
            for (int i = 0; i < strip.getChildCount(); i++) {
                ((TextView) strip.getChildAt(i)).setTextColor(i == position ? 0xffff7200 : 0xff666666);
            }
        }

        public int getPosition() {
            return position;
        }
    }
}
