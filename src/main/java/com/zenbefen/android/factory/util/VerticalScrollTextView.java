/*
 * Cycles a TextView through notice titles: setList swaps in a list and rewinds the index, updateUI
 * shows the current title, and for two or more notices it posts a step that bumps the index and
 * calls updateUI again after 3000 ms.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityModuleNoticeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the titles of a list of notices one after another, three seconds each.
 */
public class VerticalScrollTextView extends TextView {
    private List<CommunityModuleNoticeBean> list = new ArrayList<>();
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index++;
            updateUI();
        }
    };

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows nothing by itself; a caller runs updateUI to display the new list.
     */
    public void setList(List<CommunityModuleNoticeBean> list) {
        this.list = list;
        index = 0;
    }

    public void updateUI() {
        // Dropping any pending step first keeps repeated calls from running two timers at once.
        removeCallbacks(next);
        if (list == null || list.isEmpty()) {
            return;
        }
        // The modulo wraps the ever-growing index: with 3 notices, index 4 shows the second.
        setText(list.get(index % list.size()).getTitle());
        if (list.size() > 1) {
            postDelayed(next, 3000);
        }
    }
}
