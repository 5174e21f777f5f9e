/*
 * Clips drawing to a rounded rectangle whose corner radius is half the shorter side.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view drawn inside a circle (a rounded square when it is not square).
 */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 100×100 view gives r = 50, a full circle; 200×100 gives r = 50, a pill with
        // semicircular ends.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        // The path covers the whole view, from (0, 0) to its width and height.
        clip.addRoundRect(0, 0, getWidth(), getHeight(), r, r, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
