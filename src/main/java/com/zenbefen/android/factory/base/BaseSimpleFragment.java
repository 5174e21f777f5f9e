package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.actionbar.HogeActionBar;

/**
 * A module fragment with an action bar: the bar of the screen that holds it, whose taps come to the
 * fragment first.
 */
public class BaseSimpleFragment extends BaseFragment implements HogeActionBar.OnMenuClickListener {
    protected HogeActionBar actionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        actionBar = getActivity() instanceof BaseSimpleActivity ? ((BaseSimpleActivity) getActivity()).actionBar
                : new HogeActionBar(getActivity());
        actionBar.setOnMenuClickListener(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initActionBar();
        return view;
    }

    protected void initActionBar() {
    }

    /**
     * A tap on the action bar's back button or a menu; what the fragment doesn't handle goes on to
     * the screen that holds it.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        if (getActivity() instanceof HogeActionBar.OnMenuClickListener) {
            ((HogeActionBar.OnMenuClickListener) getActivity()).onMenuClick(mid, v);
        }
    }

    /**
     * Whether the fragment's content sits below the action bar, as MainActivity lays every module's
     * home screen.
     */
    protected boolean isBelowActionBar() {
        return true;
    }
}
