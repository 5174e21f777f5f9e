/*
 * Switches a tab title between two fixed looks when the navigator reports selection: onSelected
 * gives the selected colour, full opacity and scale 1, and onDeselected gives the normal colour,
 * normalAlpha and MIN_SCALE on both axes. The setters only store values, so a change shows from
 * the next such call.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title that is full size in the selected colour when its page is selected, and smaller in the
 * normal colour at the normal alpha otherwise.
 */
public class ScaleTransitionPagerTitleView extends TextView implements IPagerTitleView {
    /**
     * Deselected titles are drawn at 0.8 of full width and height, e.g. a title 100 pixels wide
     * looks 80 pixels wide.
     */
    private static final float MIN_SCALE = 0.8f;
    private int normalColor;
    private int selectedColor;
    private float normalAlpha = 1f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalAlpha(float normalAlpha) {
        this.normalAlpha = normalAlpha;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setAlpha(normalAlpha);
        setScaleX(MIN_SCALE);
        setScaleY(MIN_SCALE);
    }
}
