/*
 * Builds a list whose header stacks a slideshow frame and a four-column category grid, and whose
 * rows are goods. Three independent requests fill the three parts, and their answers may arrive in
 * any order. The header views are kept in fields so that the callbacks can fill them after
 * getContentView has returned.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbefen.android.factory.adapter.GroupBuyHomeAdapter;
import com.zenbefen.android.factory.adapter.GroupBuyHomeGridAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.bean.HomeBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModGroupBuyStyle1Helper;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * The group-buy home tab: the slideshow, the category grid and the goods list.
 */
public class ModGroupBuyStyle1HomeFragment extends BaseSimpleFragment {
    /**
     * Holds at most one slide view: each view delivered to it replaces the one already there.
     */
    private FrameLayout slideContainer;
    private NoScrollGridView grid;
    private GroupBuyHomeAdapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        ListView list = new ListView(mContext);
        LinearLayout header = new LinearLayout(mContext);
        header.setOrientation(LinearLayout.VERTICAL);
        slideContainer = new FrameLayout(mContext);
        header.addView(slideContainer);
        grid = new NoScrollGridView(mContext, null);
        grid.setNumColumns(4);
        grid.setBackgroundColor(0xffffffff);
        // The grid takes no focus, so that the list's layout does not hand it focus and lay it out again.
        grid.setFocusable(false);
        header.addView(grid);
        // The last argument false makes the header unselectable, so taps on the slideshow or the
        // grid area are not reported as list item clicks.
        list.addHeaderView(header, null, false);
        adapter = new GroupBuyHomeAdapter(mContext, module_data);
        list.setAdapter(adapter);
        mContentView = list;
        // Loading starts only after the header, grid and adapter exist, because every callback
        // writes into them.
        loadData();
        return list;
    }

    private void loadData() {
        new ModGroupBuyStyle1Helper(mContext, sign, module_data).getSlideViewData(
                ConfigureUtils.getUrl(api_data, "groupbuy_slideshow") + "&istype=1", new DoNextListener() {
                    @Override
                    public void doNext(Object object) {
                        // Clearing first means a repeated delivery swaps the slideshow instead of
                        // stacking a second one under the first.
                        slideContainer.removeAllViews();
                        slideContainer.addView((View) object);
                    }
                });
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "groupbuy_category"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid answer becomes null and then an empty list, so the grid still gets an
                // adapter and shows no cells.
                ArrayList<HomeBean.HomeCategoryBean> categories = ValidateHelper.isHogeValidData(mContext, response)
                        ? JsonUtil.getJsonList(response, HomeBean.HomeCategoryBean.class) : null;
                // A new adapter is set for each answer rather than the old one being updated, so
                // the grid always shows exactly the latest answer.
                grid.setAdapter(new GroupBuyHomeGridAdapter(mContext,
                        categories == null ? new ArrayList<HomeBean.HomeCategoryBean>() : categories, sign));
            }
        }, null);
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "groupbuy_goods_list"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Same order as the goods list: clear first, then append only a valid answer, so
                // an invalid answer leaves the list empty.
                adapter.clearData();
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    adapter.appendData(JsonUtil.getJsonList(response, GoodsBean.class));
                }
            }
        }, null);
    }
}
