package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of third-party sign-in platforms on a login screen.
 */
public class LoginGridView extends GridView {
    /**
     * Built from XML; it adds nothing to GridView.
     */
    public LoginGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
