/*
 * Lists the comments for one goods item, whose id comes from the bundle key "id", filtered by four
 * tabs. A tab click restyles all four tabs, maps the tab to an appraise code in `clickSign` and
 * reloads through `onLoadMore`. `onLoadMore` builds the `groupbuy_comment_show` URL from
 * `clickSign`, the content id and an offset. On a refresh of an empty list it first shows the
 * cached response stored under that URL, then requests the network and refills or extends the
 * adapter. The activity registers with `LoginUtil` in onCreate and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.GroupBuyCommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.GroupBuyCommentBean;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupBuyCommentActivity extends BaseSimpleActivity implements DataLoadListener {
    private ListViewLayout groupbuy_comment_listView;
    private TextView groupbuy_comment_all, groupbuy_comment_positive, groupbuy_comment_moderate, groupbuy_comment_negative;
    /**
     * Holds the tab views in index order 0 to 3, matching TabClickListener's indices. The styling
     * loop reads get(i) for i below 4, so all four must be added.
     */
    private ArrayList<TextView> mCommentTv = new ArrayList<TextView>();
    private GroupBuyCommentAdapter adapter;
    /**
     * Holds the last parsed page; each load reassigns it.
     */
    private ArrayList<GroupBuyCommentBean> commentList = new ArrayList<>();
    private String content_id;
    //0是全部 1是差评 2是中评 3是好评
    private int clickSign;

    private int bntColor;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupbuy_comment_layout);

        assignViews();
        // The selected tab's fill uses the module's button colour, falling back to the global
        // colorScheme and then to "".
        bntColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", ""));
        content_id = bundle.getString("id");
        initView();
        setListerner();
        // The listener's stored index starts at -1, so this simulated click always triggers the
        // first load with the "all" filter.
        groupbuy_comment_all.performClick();

        // Registered here and unregistered in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
    }

    private void assignViews() {
        groupbuy_comment_all = (TextView) findViewById(R.id.groupbuy_comment_all);
        groupbuy_comment_positive = (TextView) findViewById(R.id.groupbuy_comment_positive);
        groupbuy_comment_moderate = (TextView) findViewById(R.id.groupbuy_comment_moderate);
        groupbuy_comment_negative = (TextView) findViewById(R.id.groupbuy_comment_negitve);
        groupbuy_comment_listView = (ListViewLayout) findViewById(R.id.groupbuy_comment_listView);
    }

    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("全部评价");
    }

    private void initView() {
        mCommentTv.add(groupbuy_comment_all);
        mCommentTv.add(groupbuy_comment_positive);
        mCommentTv.add(groupbuy_comment_moderate);
        mCommentTv.add(groupbuy_comment_negative);

        adapter = new GroupBuyCommentAdapter(mContext, module_data, fdb);
        groupbuy_comment_listView.setAdapter(adapter);
        groupbuy_comment_listView.setListLoadCall(this);
        groupbuy_comment_listView.setEmptyText(Util.getString(R.string.no_data));
        groupbuy_comment_listView.setEmptyTextColor("#999999");
        groupbuy_comment_listView.setEmptyHeadImage(R.drawable.default_null_icon);
        // Load-more starts disabled; a response with at least 10 comments turns it on.
        groupbuy_comment_listView.getListView().setPullLoadEnable(false);
    }

    private void setListerner() {
        TabClickListener mTabClickListener = new TabClickListener();
        groupbuy_comment_all.setOnClickListener(mTabClickListener);
        groupbuy_comment_positive.setOnClickListener(mTabClickListener);
        groupbuy_comment_moderate.setOnClickListener(mTabClickListener);
        groupbuy_comment_negative.setOnClickListener(mTabClickListener);
    }

    private class TabClickListener implements View.OnClickListener {
        /**
         * Index of the selected tab. Starting at -1 guarantees the first click differs and loads.
         */
        private int index = -1;

        @Override
        public void onClick(View v) {
            int tempIndex = -1;
            if (v == groupbuy_comment_all) {
                tempIndex = 0;
            } else if (v == groupbuy_comment_positive) {
                tempIndex = 1;
            } else if (v == groupbuy_comment_moderate) {
                tempIndex = 2;
            } else if (v == groupbuy_comment_negative) {
                tempIndex = 3;
            } else {
                return;
            }
            // Clicking the tab that is already selected does nothing, so no reload happens.
            if (tempIndex != index) {
                index = tempIndex;
                for (int i = 0; i < 4; i++) {
                    if (i == index) {
                        // The selected tab gets bntColor with white text; every other tab gets
                        // grey #999999.
                        GroupBuyApi.creatShapePress(5, true, mCommentTv.get(i), bntColor, 0, Color.parseColor("#ffffff"));
                    } else {
                        GroupBuyApi.creatShapePress(5, false, mCommentTv.get(i), 0, Color.parseColor("#999999"), Color.parseColor("#999999"));
                    }
                }
                // Converts the tab position into the appraise code: tab 1 (positive) sends 3, tab
                // 2 (moderate) sends 2 and tab 3 (negative) sends 1. For example, tapping the
                // negative tab requests appraise=1.
                switch (index) {
                    case 0:
                        clickSign = 0;
                        break;
                    case 1:
                        clickSign = 3;
                        break;
                    case 2:
                        clickSign = 2;
                        break;
                    case 3:
                        clickSign = 1;
                        break;
                    default:
                        clickSign = 0;
                        break;
                }
                // A refresh requests offset 0 and replaces the list for the new filter.
                onLoadMore(groupbuy_comment_listView, true);
            }
        }
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        // This is the list layout's adapter, the same object set in initView; it shadows the
        // field.
        final DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter == null) {
            return;
        }
        // A refresh starts at 0; load-more continues after the rows already shown. For example, 10
        // rows shown gives offset=10.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        Map<String, String> map = new HashMap<>();
        map.put("bundle_id", "groupbuy");
        map.put("module_id", "groupbuy");
        map.put("appraise", clickSign + "");
        map.put("content_id", content_id);
        map.put("offset", offset + "");
        final String url = ConfigureUtils.getUrl(api_data, "groupbuy_comment_show", map);
        // The cache is read only when refreshing an empty list. Since the URL includes appraise
        // and offset 0, each tab has its own cached first page.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                commentList = JsonUtil.getJsonList(bean.getData(), GroupBuyCommentBean.class);
                if (commentList != null && commentList.size() > 0) {
                    adapter.clearData();
                    adapter.appendData(commentList);
                }
                xListLayout.setRefreshTime(bean.getSave_time());
                xListLayout.showData(false);
            }
        }
        // The network request always follows, even after a cache hit, and its result replaces the
        // cached rows.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // On invalid data a refresh empties the list. The return still runs the
                    // finally block, so the loading state ends.
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        return;
                    }
                    if (isRefresh) {
                        // Only refresh responses are cached, under the offset-0 URL that the cache
                        // lookup above uses.
                        Util.save(fdb, DBListBean.class, response, url);
                    }
                    commentList = JsonUtil.getJsonList(response, GroupBuyCommentBean.class);
                    if (commentList == null || commentList.size() == 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        // The "no more data" toast appears only when load-more returns nothing.
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }
                        adapter.appendData(commentList);
                    }
                    xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                    // A full page is taken as 10 items. A page of 7 turns load-more off; a page of
                    // 10 leaves it on.
                    xListLayout.setPullLoadEnable(commentList.size() >= 10);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, invalid data or an exception, so the list always leaves
                    // its loading state.
                    xListLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the failure view and message are shown; rows already in the
                // adapter are not cleared.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate.
        LoginUtil.getInstance(mContext).unregister(this);
    }
}
