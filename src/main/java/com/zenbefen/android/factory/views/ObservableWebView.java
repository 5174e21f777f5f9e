package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the news detail screens.
 */
public class ObservableWebView extends WebView {
    /**
     * Built from XML; it adds nothing to WebView.
     */
    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
