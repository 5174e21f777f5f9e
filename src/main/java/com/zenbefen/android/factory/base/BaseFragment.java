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
import com.zenbefen.android.factory.util.ConvertUtils;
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
    /** The failure view's retry text. */
    protected View mFailureRetryText;
    /** Which page of the screen to show first: the argument "index", else 0. */
    protected int index;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
        mLayoutInflater = LayoutInflater.from(context);
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        mDataRequestUtil = DataRequestUtil.getInstance(context);
        fdb = Util.getFinalDb();
        // Read on attach, so sign, index, module_data and api_data are set before onCreateView.
        getModuleData();
    }

    /**
     * Reads the sign of the arguments and that module's configuration (module_data, api_data).
     */
    protected void getModuleData() {
        Bundle args = getArguments();
        sign = args == null ? null : args.getString("sign");
        // The index may be stored as a number or as text; String.valueOf takes either, and a
        // missing key gives the text "null".
        index = args == null ? 0 : ConvertUtils.toInt(String.valueOf(args.get("index")));
        module_data = ConfigureUtils.getModuleData(sign);
        // A null from the lookup becomes an empty map, so module_data is never null below and
        // api_data is always read.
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

    /**
     * Subclasses override this to build their view; here it returns mContentView, which is null
     * unless a subclass set it first.
     */
    protected View getContentView(LayoutInflater inflater) {
        mLayoutInflater = inflater;
        return mContentView;
    }

    /**
     * Lays the loading view (shown) and the failure view (hidden) over the given view group.
     */
    protected void initBaseViews(View parent) {
        // With attachToRoot true inflate returns the parent, so the three lookups search all of
        // it.
        View views = mLayoutInflater.inflate(R.layout.base_request_views, (ViewGroup) parent, true);
        mRequestLayout = views.findViewById(R.id.request_layout);
        mLoadingFailureLayout = views.findViewById(R.id.loading_failure_layout);
        mFailureRetryText = views.findViewById(R.id.failure_retry_text);
    }

    /**
     * The loading, content and failure states over a content view, as in BaseActivity; the
     * fragment's whole view, which holds the state views, stays shown under them.
     */
    protected void showProgressView(boolean animate, View content) {
        // When content is the fragment's whole view it is passed as null instead: the state views
        // sit inside it, and hiding it would hide them too.
        BaseActivity.showState(mRequestLayout, mLoadingFailureLayout, content == mContentView ? null : content, 0);
    }

    protected void showContentView(boolean animate, View content) {
        BaseActivity.showState(mRequestLayout, mLoadingFailureLayout, content == mContentView ? null : content, 1);
    }

    protected void showLoadingFailureContainer(boolean animate, View content) {
        BaseActivity.showState(mRequestLayout, mLoadingFailureLayout, content == mContentView ? null : content, 2);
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
            // The sticky broadcast given at registration is the present state, not a change, so it
            // is skipped.
            if (!isInitialStickyBroadcast()) {
                netChangeListener();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Registered on the context from onAttach and removed from the same one in onStop; each
        // start pairs with one stop, and unregistering a receiver not registered throws.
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

    /** What a swipe from left to right does; nothing here. */
    public void left2Right() {
    }
}
