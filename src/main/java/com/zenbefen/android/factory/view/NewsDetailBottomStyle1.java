package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The style-1 bottom bar of a news detail screen, as its layout gives it.
 */
public class NewsDetailBottomStyle1 extends LinearLayout {
    /**
     * Only the XML inflation constructor exists, so this view cannot be built in code from a
     * context alone.
     */
    public NewsDetailBottomStyle1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
