/*
 * Fetches the merchant list once, when the view is built, and shows it through
 * GroupBuyModuleListAdapter. The request carries the constructor's type and, when the arguments
 * hold "id", that value as category_id. Each answer replaces the adapter's rows.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zenbefen.android.factory.adapter.GroupBuyModuleListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SellerBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

/**
 * The group-buy flash tab: the merchants with their goods and coupon lines, of the category that
 * the argument "id" names, else of all.
 */
public class ModGroupBuyStyle1FlashFragment extends BaseSimpleFragment {
    /** Which merchants the tab lists (0: the flash offers). */
    private final int type;
    private GroupBuyModuleListAdapter adapter;

    public ModGroupBuyStyle1FlashFragment(int type) {
        this.type = type;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        ListView list = new ListView(mContext);
        adapter = new GroupBuyModuleListAdapter(mContext, module_data);
        list.setAdapter(adapter);
        mContentView = list;
        Map<String, String> params = new HashMap<>();
        // The type goes into every request of this tab as the "type" parameter, as text; for
        // example, 0 becomes "0".
        params.put("type", String.valueOf(type));
        // With no arguments, or with arguments that lack "id", the category_id parameter is left
        // out entirely rather than sent empty.
        String id = getArguments() == null ? null : getArguments().getString("id");
        if (id != null) {
            params.put("category_id", id);
        }
        mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "groupbuy_seller_list", params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The adapter is cleared before the validity check, so an invalid answer empties
                // the list instead of leaving the old rows.
                adapter.clearData();
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    adapter.appendData(JsonUtil.getJsonList(response, SellerBean.class));
                }
            }
        }, null);
        return list;
    }
}
