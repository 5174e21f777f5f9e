/*
 * Supplies a tappable title TextView that drops down a PopupWindow listing the current strings.
 * Picking row i closes the popup, sets the title to that string plus an arrow, then calls
 * callBack(i). initTitleView must run before setCurrentTitle, because the title view only exists
 * after it. setList supplies the choices, and the popup is rebuilt from them on every tap.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A title with an arrow whose tap opens a pop-up list of choices under it; a choice becomes the
 * title and its index goes to the callback.
 */
public class CommunityPopWindow {

    public interface CallBackInterface {
        void callBack(int which);
    }

    private final Context mContext;
    private final CallBackInterface callBack;
    /**
     * Starts empty, so a tap before setList opens nothing.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Null until initTitleView creates it.
     */
    private TextView titleView;
    private PopupWindow popupWindow;

    public CommunityPopWindow(Context context, CallBackInterface callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    public View initTitleView() {
        titleView = new TextView(mContext);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        titleView.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff"));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(v);
            }
        });
        return titleView;
    }

    public void setCurrentTitle(String title) {
        // Appends a down arrow, e.g. "Hot" is shown as "Hot ▾".
        titleView.setText(title + " ▾");
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    private void show(View anchor) {
        // With no choices there is nothing to drop down, so the tap is ignored.
        if (list.isEmpty()) {
            return;
        }
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Rows are built fresh on each tap, so a list given to setList shows at the next open.
        for (int i = 0; i < list.size(); i++) {
            // A final copy of the index, so each row's click handler keeps its own position.
            final int which = i;
            TextView item = new TextView(mContext);
            item.setText(list.get(i));
            item.setTextColor(Color.parseColor("#333333"));
            item.setGravity(Gravity.CENTER);
            item.setPadding(Util.toDip(30), Util.toDip(10), Util.toDip(30), Util.toDip(10));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss, retitle, then notify, so the callback runs with the new title
                    // already shown.
                    popupWindow.dismiss();
                    setCurrentTitle(list.get(which));
                    callBack.callBack(which);
                }
            });
            content.addView(item);
        }
        // The last argument makes the popup focusable; together with outside-touchable, a tap
        // outside closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
