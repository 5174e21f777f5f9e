package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.library.bean.EventBean;

/**
 * A module fragment with an action bar: the bar of the screen that holds it.
 */
public class BaseSimpleFragment extends BaseFragment {
    protected HogeActionBar actionBar;
    /**
     * The height of the status bar when the screen draws under it; the app's screens sit below it.
     */
    protected int barHeight;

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

    /**
     * Leaves the screen that holds the fragment.
     */
    public void goBack() {
        getActivity().finish();
    }

    /**
     * Hears the events of EventUtil once the fragment has registered there.
     */
    public void onEventMainThread(EventBean event) {
    }
}
