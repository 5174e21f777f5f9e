package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.app.yantai.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of a module's fragment: its sign, settings and API addresses from the arguments, the
 * shared services, toasts and the loading and failure views. Subclasses build their view in
 * getContentView.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected SharedPreferenceService mSharedPreferenceService;
    protected DataRequestUtil mDataRequestUtil;
    protected FinalDb fdb;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected View mContentView;
    protected View mRequestLayout;
    protected View mLoadingFailureLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        mLayoutInflater = LayoutInflater.from(context);
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        mDataRequestUtil = DataRequestUtil.getInstance(context);
        fdb = Util.getFinalDb();
        Bundle args = getArguments();
        sign = args == null ? null : args.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        if (module_data == null) {
            module_data = new HashMap<String, String>();
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        return getContentView(inflater);
    }

    protected View getContentView(LayoutInflater inflater) {
        mLayoutInflater = inflater;
        return mContentView;
    }

    /**
     * Lays the loading view (shown) and the failure view (hidden) over the given view group.
     */
    protected void initBaseViews(View parent) {
        View views = mLayoutInflater.inflate(R.layout.base_request_views, (ViewGroup) parent, true);
        mRequestLayout = views.findViewById(R.id.request_layout);
        mLoadingFailureLayout = views.findViewById(R.id.loading_failure_layout);
    }

    /**
     * The loading, content and failure states over a content view, as in BaseActivity.
     */
    protected void showProgressView(boolean animate, View content) {
        BaseActivity.showState(mRequestLayout, mLoadingFailureLayout, content, 0);
    }

    protected void showContentView(boolean animate, View content) {
        BaseActivity.showState(mRequestLayout, mLoadingFailureLayout, content, 1);
    }

    protected void showLoadingFailureContainer(boolean animate, View content) {
        BaseActivity.showState(mRequestLayout, mLoadingFailureLayout, content, 2);
    }

    public void showToast(String msg, int type) {
        CustomToast.showToast(mContext, msg, type);
    }

    public void showToast(int resId, int type) {
        showToast(mContext.getString(resId), type);
    }

    /**
     * Starts a screen for a result that comes back to this fragment's onActivityResult.
     */
    public void startActivityForResultByChild(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isInitialStickyBroadcast()) {
                netChangeListener();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        mContext.registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStop() {
        super.onStop();
        mContext.unregisterReceiver(netReceiver);
    }

    /**
     * Called while the fragment is started when the network connection changes.
     */
    protected void netChangeListener() {
    }

    /**
     * Called when the user swipes the screen from left to right; nothing by default.
     */
    protected void left2Right() {
    }
}
