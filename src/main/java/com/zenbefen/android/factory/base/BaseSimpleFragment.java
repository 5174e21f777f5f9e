package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.actionbar.HogeActionBar;

/**
 * A module fragment with an action bar: the bar of the screen that holds it.
 */
public class BaseSimpleFragment extends BaseFragment {
    protected HogeActionBar actionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        actionBar = getActivity() instanceof BaseSimpleActivity ? ((BaseSimpleActivity) getActivity()).actionBar
                : new HogeActionBar(getActivity());
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initActionBar();
        return view;
    }

    protected void initActionBar() {
    }

    /**
     * Whether the fragment's content sits below the action bar, as MainActivity lays every module's
     * home screen.
     */
    protected boolean isBelowActionBar() {
        return true;
    }
}
