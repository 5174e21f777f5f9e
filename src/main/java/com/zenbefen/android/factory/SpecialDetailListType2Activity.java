/*
 * Shows the content list of one special column, identified by the "id" bundle value, in a
 * ListViewLayout that fills the whole screen. onCreate builds the list and adapter with card
 * spacing from the module configuration and loads the first page. initActionBar reads the title
 * and id from the bundle, and onLoadMore uses that id to page through the "special_column_content"
 * URL. On a refresh into an empty list, cached data is shown before the network response arrives.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.SpecialDetailListType2Adapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspecialbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class SpecialDetailListType2Activity extends BaseSimpleActivity implements DataLoadListener {
    private String id;
    private String title;
    private ListViewLayout mListView;
    private SpecialDetailListType2Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListView = new ListViewLayout(mContext, null);
        adapter = new SpecialDetailListType2Adapter(mContext, null,fdb);
        // Spacing values are converted with Util.toDip and default to 0. The horizontal value pads
        // left and right, and the vertical value pads top and bottom.
        int h = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 0));
        int v = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 0));
        mListView.setPadding(h, v, h, v);
        mListView.setAdapter(adapter);
        adapter.setModuleData(module_data);
        mListView.setEmptyImage(R.drawable.favor_nodata_2x);
        mListView.setListLoadCall(this);
        setContentView(mListView);
        // The first page is requested as a refresh as soon as the list becomes the content view.
        onLoadMore(mListView, true);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        title = bundle.getString("title");
        id = bundle.getString("id");
        // A missing or empty title is shown as an empty string.
        actionBar.setTitle(Util.isEmpty(title) ? "" : title);
    }

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // A refresh starts at offset 0; loading more starts after the rows already in the adapter.
        final int offset;
        if (isRefresh) {
            offset = 0;
        } else {
            offset = adapter.getCount();
        }
        final String url = ConfigureUtils.getUrl(api_data, "special_column_content") + "&special_column_id="
                + id + "&offset=" + offset;
        // The cache is read only for a refresh into an empty list and is keyed by the full request
        // URL. A parse exception is printed and leaves the list as it was.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean bean = Util.find(fdb, DBListBean.class, url);
            if (bean != null) {
                try {
                    ArrayList<SpecialContent> list = SpecialListJsonUtil.getSpecialContent(bean.getData());
                    adapter.clearData();
                    xListLayout.setRefreshTime(bean.getSave_time());
                    adapter.appendData(list);
                    xListLayout.showData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Called before validation, so the refresh indicator stops for valid and invalid
                // responses alike.
                mListView.stopListRefresh(true);
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        ArrayList<SpecialContent> list = SpecialListJsonUtil.getSpecialContent(response);
                        // A refresh replaces the rows and stamps the refresh time with the current
                        // time in milliseconds, as a string.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                        }
                        adapter.appendData(list);
                        mListView.showData(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An invalid response clears the list on a refresh and shows a no-more-data
                    // toast when loading more.
                    if (isRefresh) {
                        adapter.clearData();
                    }
                    if (!isRefresh) {
                        CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request shows the list's failure view.
                mListView.showFailure();
            }
        });
    }

}
