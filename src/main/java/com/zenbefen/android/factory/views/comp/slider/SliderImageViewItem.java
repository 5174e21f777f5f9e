/*
 * Builds one slide as a frame: a centre-cropped picture filling it, with a half-transparent bar
 * laid over its bottom edge that holds a state label and a single-line title. The slider fills the
 * picture through getImageView. It sets the two texts through setData, which is package-private,
 * so only classes in the slider package can call it.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.Util;

/**
 * One slide: its picture, with its state label and title along the bottom.
 */
public class SliderImageViewItem extends FrameLayout {
    private final ImageView imageView;
    private final TextView statusView;
    private final TextView titleView;

    public SliderImageViewItem(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        // ARGB black with alpha 0x80, so the picture stays partly visible behind the label and the
        // title.
        bar.setBackgroundColor(0x80000000);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(Util.dip2px(8), Util.dip2px(4), Util.dip2px(8), Util.dip2px(4));
        statusView = new TextView(context);
        statusView.setTextColor(Color.WHITE);
        statusView.setBackgroundColor(0xFFE53935);
        statusView.setPadding(Util.dip2px(4), 0, Util.dip2px(4), 0);
        bar.addView(statusView);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setPadding(Util.dip2px(8), 0, 0, 0);
        bar.addView(titleView);
        // The bar is added after the picture, so it draws on top of it. Its WRAP_CONTENT height
        // and Gravity.BOTTOM keep it a strip along the slide's bottom edge rather than a cover
        // over the whole picture.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Takes a non-null bean. An empty or null state text hides the label with GONE, so it takes no
     * room in the bar and the title moves to the left edge. The given colour replaces the white
     * that the constructor set on the title.
     */
    void setData(SliderDataBean data, int titleColor) {
        statusView.setText(data.getVideo_status_text());
        statusView.setVisibility(TextUtils.isEmpty(data.getVideo_status_text()) ? GONE : VISIBLE);
        titleView.setText(data.getTitle());
        titleView.setTextColor(titleColor);
    }
}
