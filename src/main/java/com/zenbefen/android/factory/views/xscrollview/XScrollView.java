package com.zenbefen.android.factory.views.xscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view whose listener is asked to refresh or load more.
 */
public class XScrollView extends ScrollView {

    /**
     * Implemented by whatever handles refresh and load-more requests for this scroll view.
     */
    public interface IXScrollViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
