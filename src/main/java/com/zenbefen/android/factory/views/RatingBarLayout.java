/*
 * Shows a horizontal row of star images for a possibly fractional rating and rebuilds every star
 * whenever the value changes. When a click listener is set, tapping a star reports its 1-based
 * index and makes that the new rating; without a listener the row is display-only.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.modgroupbuybase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class RatingBarLayout extends LinearLayout {

    /**
     * The whole part of the rating gives full stars, and any fractional remainder adds one half
     * star.
     */
    private float curnum = 1;
    private int starnum = 5;
    private LayoutParams par;
    private OnStarClickListener mOnStarClickListener;
    private Context context;
    /**
     * The defaults of 15dp star size and 2dp gap apply until setStarsLayoutParams is called.
     */
    private int size = Util.toDip(15);
    private int space = Util.toDip(2);

    public RatingBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public RatingBarLayout(Context context) {
        this(context, null);
    }

    public RatingBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        this.context = context;
        this.setOrientation(HORIZONTAL);
        setStarsLayoutParams(size, space);
        setStarsToView();
    }

    /**
     * Only the shared params are replaced here; stars already shown keep their old size until
     * setStarsToView runs again through setCurNum or a click.
     */
    public void setStarsLayoutParams(int size, int space) {
        this.size = size;
        this.space = space;
        par = new LayoutParams(size, size);
        par.setMargins(0, 0, space, 0);
    }


    public void setCurNum(float num) {
        curnum = num;
        setStarsToView();
    }

    public void setmOnStarClickListener(OnStarClickListener mOnStarClickListener) {
        this.mOnStarClickListener = mOnStarClickListener;
    }

    private void setStarsToView() {
        // The old stars are cleared without requesting layout; the addView calls below trigger the
        // relayout.
        removeAllViewsInLayout();
        // For a rating of 3.5, stars 1 to 3 are full, star 4 is half and star 5 is empty. For 3.0
        // there is no half star.
        boolean isHasDecimal = curnum - (int) curnum > 0;
        for (int i = 1; i < starnum + 1; i++) {
            ImageView n_iv = new ImageView(context);
            if (i <= curnum) {
                ThemeUtil.setImageResource(context, n_iv, R.drawable.groupbuy_star_1);
            } else if (isHasDecimal && i == ((int) curnum + 1)) {
                ThemeUtil.setImageResource(context, n_iv, R.drawable.groupbuy_star_2);
            } else {
                ThemeUtil.setImageResource(context, n_iv, R.drawable.groupbuy_star_0);
            }

            // The tag stores the star's 1-based position so the click handler knows which star was
            // tapped.
            n_iv.setTag(i);
            n_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnStarClickListener != null) {
                        int tag = (Integer) v.getTag();
                        mOnStarClickListener.click(v, tag);
                        // The listener is notified before the stars are redrawn, and the rating
                        // becomes a whole number equal to the tapped position.
                        curnum = tag;
                        setStarsToView();
                    }
                }
            });
            addView(n_iv, par);
        }
    }

    public interface OnStarClickListener {
        void click(View view, int num);
    }


}
