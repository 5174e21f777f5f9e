package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The column bar of a tabbed list: one title per tab in a row, the current one in the main colour; a
 * tap on a title selects it and tells the page select listener.
 */
public class CompColumnBarBaseOfTabLayout {
    private final Context context;
    private final LinearLayout bar;
    private List<TabData> tabs = new ArrayList<TabData>();
    private OnPageSelectListener pageSelectListener;
    private int position;

    public CompColumnBarBaseOfTabLayout(Context context, LinearLayout bar) {
        this.context = context;
        this.bar = bar;
    }

    public CompColumnBarBaseOfTabLayout setTagsList(List<TabData> tabs) {
        this.tabs = tabs == null ? new ArrayList<TabData>() : tabs;
        return this;
    }

    /** Lays out the titles of the tabs, keeping the current one when it still exists. */
    public void showColunmBar() {
        bar.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView title = new TextView(context);
            title.setText(tabs.get(i).getTitle());
            title.setGravity(Gravity.CENTER);
            title.setPadding(Util.toDip(12), 0, Util.toDip(12), 0);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setPosition(index);
                    if (pageSelectListener != null) pageSelectListener.onPageSelect(index);
                }
            });
            bar.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        setPosition(position < tabs.size() ? position : 0);
    }

    public void setPageSelectListener(OnPageSelectListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    public int getPosition() {
        return position;
    }

    /** Marks the title at this position as the current one. */
    public void setPosition(int position) {
        this.position = position;
        int main = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#1E88E5");
        for (int i = 0; i < bar.getChildCount(); i++) {
            ((TextView) bar.getChildAt(i)).setTextColor(i == position ? main : Color.parseColor("#666666"));
        }
    }
}
