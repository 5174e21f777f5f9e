package com.zenbefen.android.factory.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * The column subscription popup below the action bar, for the module that the news home's
 * attrs/navigate_left_action names. This build subscribes to nothing: the popup shows the module's
 * name.
 */
public class ColumnSubscribePop extends PopupWindow {
    private final TextView content;

    private ColumnSubscribePop(Context context) {
        // The content is a bare TextView that init fills.
        super(new TextView(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        content = (TextView) getContentView();
        setOutsideTouchable(true);
    }

    public static ColumnSubscribePop getColumnSubscribePop(Context context) {
        return new ColumnSubscribePop(context);
    }

    public void init(String sign) {
        // The name from the module's configuration, with sign given as the fallback.
        content.setText(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "name", sign));
    }

    public void showPop(View anchor, boolean below) {
        // below is not used: the popup always drops below the anchor.
        showAsDropDown(anchor);
    }

    /**
     * Nothing to refresh, since no subscription is kept.
     */
    public void updateContent() {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
