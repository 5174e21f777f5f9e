package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenbefen.android.app.yantai.R;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * A module's screen: the action bar above the content, and the module's sign, settings and API
 * addresses from the extras that opened it.
 */
public class BaseSimpleActivity extends BaseActivity implements HogeActionBar.OnMenuClickListener {
    protected HogeActionBar actionBar;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    /** Whether a swipe may take the screen back; this build has no swipe gesture, so it is only kept. */
    protected boolean swipeBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras an empty bundle stands in, so sign is null and the reads below need no
        // extra check.
        bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        sign = bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        // A null from the lookup becomes an empty map, so module_data is never null below.
        if (module_data == null) {
            module_data = new HashMap<String, String>();
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
        // The bar exists before initActionBar and before any setContentView, which places it at
        // the top.
        actionBar = new HogeActionBar(this);
        actionBar.setOnMenuClickListener(this);
        initActionBar();
    }

    protected void initActionBar() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the layout root's own layout params are dropped; the
        // FrameLayout below gives it full width and height.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(actionBar);
        FrameLayout content = new FrameLayout(this);
        // This id is what initBaseViews looks up to lay the loading and failure views over the
        // content.
        content.setId(R.id.base_content);
        content.addView(view);
        // Height 0 with weight 1: the content takes all the height the bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    /**
     * Requests the address and hands the answer to the handler as message what (obj: the answer);
     * a failed request sends nothing.
     */
    protected void loadData(String url, final Handler handler, final int what) {
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The answer reaches the handler's thread; the null failure listener means a
                // failed request sends no message, so callers must not wait for one.
                handler.obtainMessage(what, response).sendToTarget();
            }
        }, null);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // Only the left menu, the back button, is handled here; subclasses take the others.
        if (mid == HogeActionBar.LEFT_MENU) {
            goBack();
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * Closes the screen with the slide back to the right.
     */
    public void goBackFI_SR() {
        finish();
        // Set right after finish so the closing slide replaces the default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /** Closes the screen, sliding it down. */
    public void goBackT2B() {
        finish();
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    /** What a swipe from left to right does; nothing here. */
    protected void left2Right() {
    }

    /** What a swipe from right to left does; nothing here. */
    protected void right2Left() {
    }
}
