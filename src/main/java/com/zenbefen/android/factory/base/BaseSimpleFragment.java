package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.library.bean.EventBean;

/**
 * A module fragment with an action bar: the bar of the screen that holds it, or, for a page inside
 * another module's screen (argument HIDE_ACTIONBAR "1"), a bar of its own that is kept out of sight.
 * The bar's taps come to the fragment first.
 */
public class BaseSimpleFragment extends BaseFragment implements HogeActionBar.OnMenuClickListener {
    protected HogeActionBar actionBar;
    /** The bar of a module opened as one of several apps; this build has one app, so it stays null. */
    protected HogeActionBar multiAppsActionBar;
    /** Whether the fragment keeps its own bar out of sight (argument HIDE_ACTIONBAR "1"). */
    protected boolean hide_actionBar;
    /** The number of menus on the left and on the right of the bar. */
    protected int leftMenuCount = 1;
    protected int rightMenuCount = 1;
    /**
     * The height of the status bar when the screen draws under it; the app's screens sit below it.
     */
    protected int barHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the exact text "1" hides the bar; a missing argument or any other value keeps it.
        hide_actionBar = getArguments() != null && TextUtils.equals("1", getArguments().getString("HIDE_ACTIONBAR"));
        // Shares the screen's bar unless it is hidden or the screen isn't a BaseSimpleActivity;
        // the listener set below then takes the shared bar's taps from the screen.
        if (getActivity() instanceof BaseSimpleActivity && !hide_actionBar) {
            actionBar = ((BaseSimpleActivity) getActivity()).actionBar;
        } else {
            actionBar = new HogeActionBar(getActivity());
        }
        actionBar.setOnMenuClickListener(this);
        // The bar is ready before getContentView runs, and initActionBar runs after the view is
        // built.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initActionBar();
        return view;
    }

    protected void initActionBar() {
    }

    /**
     * A tap on the action bar's back button or a menu; what the fragment doesn't handle goes on to
     * the screen whose bar it is, and the back button of the fragment's own bar goes back.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        // The screen gets the tap only for a shared bar; BaseSimpleActivity then goes back on the
        // left menu.
        if (!hide_actionBar && getActivity() instanceof HogeActionBar.OnMenuClickListener) {
            ((HogeActionBar.OnMenuClickListener) getActivity()).onMenuClick(mid, v);
        } else if (mid == HogeActionBar.LEFT_MENU) {
            goBack();
        }
    }

    /**
     * Whether the fragment's content sits below the action bar, as MainActivity lays every module's
     * home screen.
     */
    protected boolean isBelowActionBar() {
        return true;
    }

    public void goBack() {
        // getActivity is null once the fragment is detached, for example after a late tap.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** An event of the app's event bus, for the subclasses that register. */
    public void onEventMainThread(EventBean eventBean) {
    }

    /** Settings handed to the shown fragment by a link while it is open. */
    public void setDynamicBundle(Bundle bundle) {
    }

    /** Moves a tabbed module to its start page once it is shown. */
    protected void dynamicChangeTab() {
    }

    /** Moves a tabbed module to the page the bundle names. */
    protected void dynamicChangeTabWithBundle(Bundle bundle) {
    }
}
