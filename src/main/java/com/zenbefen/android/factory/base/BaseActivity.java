package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.app.yantai.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

/**
 * The base of every screen: inflater, preferences, requests, the local database, toasts and the
 * loading and failure views.
 */
public class BaseActivity extends FragmentActivity {
    protected Activity mActivity;
    protected BaseActivity mContext;
    protected LayoutInflater mLayoutInflater;
    protected SharedPreferenceService mSharedPreferenceService;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        mLayoutInflater = LayoutInflater.from(this);
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        fdb = Util.getFinalDb();
    }

    /**
     * Lays the loading view (shown) and the failure view (hidden) over the content.
     */
    protected void initBaseViews() {
        ViewGroup parent = (ViewGroup) findViewById(R.id.base_content);
        // Falls back to the window's content when the layout has no base_content frame, which
        // BaseSimpleActivity's setContentView supplies. With attachToRoot true, inflate returns
        // the parent, so the lookups search all of it.
        View views = mLayoutInflater.inflate(R.layout.base_request_views, parent != null ? parent : (ViewGroup) findViewById(android.R.id.content), true);
        mRequestLayout = views.findViewById(R.id.request_layout);
        mLoadingFailureLayout = views.findViewById(R.id.loading_failure_layout);
    }

    /**
     * Lays the loading view (shown) and the failure view (hidden) over the given view group.
     */
    protected void initBaseViews(View parent) {
        // The parent must be a ViewGroup; with attachToRoot true inflate returns it, so the
        // lookups search the whole parent.
        View views = mLayoutInflater.inflate(R.layout.base_request_views, (ViewGroup) parent, true);
        mRequestLayout = views.findViewById(R.id.request_layout);
        mLoadingFailureLayout = views.findViewById(R.id.loading_failure_layout);
    }

    /**
     * The loading, content and failure states over a content view; a tap on the failure view is the
     * screen's retry. The flag says whether the callers want the change animated; this build
     * switches at once.
     */
    protected void showProgressView(boolean animate, View content) {
        showState(mRequestLayout, mLoadingFailureLayout, content, 0);
    }

    protected void showContentView(boolean animate, View content) {
        showState(mRequestLayout, mLoadingFailureLayout, content, 1);
    }

    protected void showLoadingFailureContainer(boolean animate, View content) {
        showState(mRequestLayout, mLoadingFailureLayout, content, 2);
    }

    /**
     * Shows the loading view (state 0), the content (1) or the failure view (2), and hides the other two.
     */
    static void showState(View request, View failure, View content, int state) {
        // Exactly one of the three is shown for states 0 to 2; any other state hides all three.
        Util.setVisibility(request, state == 0 ? View.VISIBLE : View.GONE);
        Util.setVisibility(content, state == 1 ? View.VISIBLE : View.GONE);
        Util.setVisibility(failure, state == 2 ? View.VISIBLE : View.GONE);
    }

    public void showToast(String msg) {
        showToast(msg, 0);
    }

    public void showToast(String msg, int type) {
        CustomToast.showToast(this, msg, type);
    }

    public void showToast(int resId, int type) {
        showToast(getString(resId), type);
    }

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registering for this action delivers the current sticky state at once; skipping it
            // keeps netChangeListener to real changes.
            if (!isInitialStickyBroadcast()) {
                netChangeListener();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so changes reach only a started screen; each
        // start must pair with one stop, as unregisterReceiver throws for a receiver not
        // registered.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(netReceiver);
    }

    /**
     * Called while the screen is started when the network connection changes.
     */
    protected void netChangeListener() {
    }
}
