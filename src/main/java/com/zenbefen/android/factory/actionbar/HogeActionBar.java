package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

/**
 * The screens' title bar: a back button on the left, the title in the middle and menus on the
 * right. A tap on the back button or a menu is handed to the listener with its menu id.
 */
public class HogeActionBar extends RelativeLayout {
    public static final int LEFT_MENU = -2;

    public interface OnMenuClickListener {
        void onMenuClick(int mid, View v);
    }

    private final TextView titleView;
    private final TextView backView;
    private final LinearLayout rightLayout;
    private final SparseArray<View> menus = new SparseArray<>();
    private OnMenuClickListener listener;

    public HogeActionBar(Context context) {
        super(context);
        setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#1E88E5"));
        int textColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff");
        backView = new TextView(context);
        backView.setText("返回");
        backView.setTextColor(textColor);
        backView.setGravity(Gravity.CENTER);
        backView.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(backView, left);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMenuClick(LEFT_MENU, v);
            }
        });
        titleView = new TextView(context);
        titleView.setTextColor(textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        center.addRule(CENTER_IN_PARENT);
        addView(titleView, center);
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, right);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(48)));
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Puts the view in the title's place, centred; the title text is hidden.
     */
    public void setTitleView(View view) {
        titleView.setVisibility(GONE);
        if (view.getLayoutParams() instanceof LayoutParams) {
            addView(view);
        } else {
            LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            center.addRule(CENTER_IN_PARENT);
            addView(view, center);
        }
    }

    /**
     * Removes the title text and any title view.
     */
    public void removeTitleViews() {
        titleView.setText("");
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != titleView && child != backView && child != rightLayout) removeViewAt(i);
        }
    }

    /**
     * Removes the back button.
     */
    public void removeAllLeftView() {
        removeView(backView);
    }

    public void showLeftMenu() {
        backView.setVisibility(VISIBLE);
    }

    public void hideLeftMenu() {
        backView.setVisibility(GONE);
    }

    /**
     * As addMenu(mid, menu); with pressedBg the menu darkens while it is pressed.
     */
    public void addMenu(int mid, View menu, boolean pressedBg) {
        if (pressedBg) {
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0x33000000));
            menu.setBackground(bg);
        }
        addMenu(mid, menu);
    }

    /**
     * Adds a menu on the right at the size its layout parameters give (wrap content without
     * them), in place of a menu already held under the same id; a tap hands its id to the listener.
     */
    public void addMenu(final int mid, View menu) {
        ViewGroup.LayoutParams given = menu.getLayoutParams();
        LinearLayout.LayoutParams params;
        if (given instanceof MarginLayoutParams) {
            params = new LinearLayout.LayoutParams((MarginLayoutParams) given);
        } else if (given != null) {
            params = new LinearLayout.LayoutParams(given);
        } else {
            menu.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onMenuClick(mid, v);
            }
        });
        View old = menus.get(mid);
        int index = old == null ? -1 : rightLayout.indexOfChild(old);
        if (old != null) rightLayout.removeView(old);
        menus.put(mid, menu);
        rightLayout.addView(menu, index, params);
    }
}
