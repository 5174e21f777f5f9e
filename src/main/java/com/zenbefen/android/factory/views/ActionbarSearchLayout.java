package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;

import java.util.Map;

/**
 * The search box of a module's action bar, when the module's attrs/search/link names the search to
 * open: a hint text, centred as the title with attrs/search/centered. Empty without a link.
 */
public class ActionbarSearchLayout extends LinearLayout {
    private String link = "";
    private boolean centered;

    public ActionbarSearchLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setModuleData(Map<String, String> moduleData) {
        // Clears the previous hint, so repeated calls do not stack views.
        removeAllViews();
        link = ConfigureUtils.getMultiValue(moduleData, "attrs/search/link", "");
        // centered is false whenever there is no link, whatever the setting says.
        centered = !TextUtils.isEmpty(link) && ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(moduleData, "attrs/search/centered", "0"));
        if (!TextUtils.isEmpty(link)) {
            TextView hint = new TextView(getContext());
            hint.setText(ConfigureUtils.getMultiValue(moduleData, "attrs/search/hint", "搜索"));
            addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Set even without a link: the empty box wraps its width and fills the bar's height.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public boolean getCentered() {
        return centered;
    }

    public String getLink() {
        return link;
    }

    /** The extras that the search screen opens with. */
    public Bundle getParamBundle() {
        // This is always an empty bundle.
        return new Bundle();
    }
}
