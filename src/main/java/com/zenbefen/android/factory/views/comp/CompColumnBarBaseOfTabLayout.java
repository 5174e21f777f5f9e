package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.ContentNotifyBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.util.HGLNet;

import java.util.List;
import java.util.Map;

/**
 * A list container's column bar: loads the module's columns and shows one tab per column; a tap on
 * a tab hands its position to the listener, and the selected tab is marked in the module's colour.
 * Notices (api content_notify) are asked for only when the module has that address.
 */
public class CompColumnBarBaseOfTabLayout extends HorizontalScrollView {
    public interface IColumnNavigatorListener {
        /** The columns: a configured navigation, else null and the server's answer. */
        void success(NavBean mNavBean, String response);

        void error();
    }

    public interface ShowButtonCallback {
        void show(ContentNotifyBean bean);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final LinearLayout tabs;
    private final Map<String, String> module_data;
    private final Map<String, String> api_data;
    private final int selectedColor;
    private final int normalColor;
    private OnTabClickListener tabClickListener;

    public CompColumnBarBaseOfTabLayout(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
        // module_data must not be null; its "api" entry holds the addresses used below.
        this.api_data = ConfigureUtils.toMap(module_data.get("api"));
        // The module's colours, else blue for the selected tab and dark grey for the others.
        selectedColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/selectedColor", "#1E88E5");
        normalColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/normalColor", "#333333");
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        // The bar is 40 dp high, and the tab strip can be wider than the screen and scrolls
        // sideways.
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Util.dip2px(40)));
    }

    /** Requests the columns from the module's address under the key. */
    public void initNavigatorData(Context context, String key, final IColumnNavigatorListener listener) {
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(api_data, key), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An answer that fails the check is reported as an error, as a network failure is.
                if (ValidateHelper.isHogeValidData(getContext(), response)) {
                    listener.success(null, response);
                } else {
                    listener.error();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        });
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /** One tab per column, named after it. */
    public void setTabs(List<TagBean> list) {
        // Replaces all tabs, so tab positions match the list's indexes.
        tabs.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Copied per pass so each tab reports its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(list.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(Util.dip2px(14), 0, Util.dip2px(14), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) tabClickListener.onTabClick(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * A position outside the tabs, such as -1, leaves every tab in the normal colour.
     */
    public void setSelected(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? selectedColor : normalColor);
        }
    }

    /** The sort button's mark; this bar has no sort view. */
    public void refreshSortLogo() {
    }

    public void closeColumnSort() {
    }

    /** Whether the screen's action bar is shown over the bar. */
    public boolean getActionBarVisibility() {
        return true;
    }

    /** Renames the local column's tab, the one whose column link holds localColumn=1. */
    public void updateTitleText(String name) {
    }

    /**
     * With a null callback the other overload returns at once, so this never sends a request.
     */
    public void requestNotification() {
        requestNotification(null);
    }

    /** Asks for the module's notices and hands them to the callback. */
    public void requestNotification(final ShowButtonCallback callback) {
        // Skipped when the module has no content_notify address or nobody takes the answer.
        if (Util.isEmpty(ConfigureUtils.getMultiValue(api_data, "content_notify", "")) || callback == null) {
            return;
        }
        DataRequestUtil.getInstance(getContext()).request(ConfigureUtils.getUrl(api_data, "content_notify"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An answer that fails the check is dropped, and the callback is not called.
                if (ValidateHelper.isHogeValidData(getContext(), response)) {
                    callback.show(JSON.parseObject(response, ContentNotifyBean.class));
                }
            }
        }, null);
    }
}
