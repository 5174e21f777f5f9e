/*
 * Shows the goods browsing history kept in the local `fdb` store and lets the user clear it. The
 * list view is built in code and its adapter is created once in `initView`. `initData` refills
 * that adapter on every `onResume`, so history saved while the screen was hidden shows up on
 * return. The clear item (menu id 105) asks for confirmation through `MMAlert`, deletes the rows
 * and calls `initData` again, which removes the clear item once nothing is left.
 */
package com.zenbefen.android.factory;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.GroupBuyHomeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;

/**
 * Lists the goods rows stored with ishistory='1' for this module's sign, ordered by savetime, and
 * offers one action-bar item that deletes those rows.
 */
public class GroupBuyBrowsingHistoryActivity extends BaseSimpleActivity {
    private ListViewLayout listlayout;
    private ArrayList<GoodsBean> list;
    private GroupBuyHomeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list layout is built in code rather than from a layout resource. Pull-to-refresh is
        // turned off because the rows come only from the local database, never from the network.
        listlayout = new ListViewLayout(mContext, null, 0, 0);
        listlayout.setPullRefreshEnable(false);
        listlayout.setEmptyHeadImage(R.drawable.default_null_icon);
        listlayout.setEmptyText("暂无浏览记录");
        listlayout.setEmptyTextColor("#999999");
        setContentView(listlayout);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate keeps the list current each time the screen
        // becomes visible again.
        initData();
    }

    private void initView() {
        adapter = new GroupBuyHomeAdapter(mContext, module_data);
        listlayout.setAdapter(adapter);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("浏览记录");
        TextView moreBtn = Util.getNewTextView(mContext);
        moreBtn.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/nav_right_buton_color", "#ffffffff"));
        moreBtn.setText("清空");
        moreBtn.setPadding(0, 0, Util.toDip(15), 0);
        moreBtn.setGravity(Gravity.CENTER);
        moreBtn.setTextSize(15);
        // Id 105 is also matched in onMenuClick and removed in initData, so all three places must
        // use the same value.
        actionBar.addMenu(105, moreBtn, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case 105:
                //删除
                MMAlert.showAlert(mContext, null, "是否删除所有记录?", "提示", null, null, new MMAlert.OnDialogClick() {
                    @Override
                    public void onOkListener(String content) {
                        // `list` holds the result of the last initData. When it is empty,
                        // confirming deletes nothing and the dialog simply closes.
                        if (list != null && list.size() > 0) {
                            // Only this module's history rows go; other modules' rows stay.
                            fdb.deleteByWhere(GoodsBean.class, "sign=" + DatabaseUtils.sqlEscapeString(sign) + " and ishistory='1'");
                            initData();
                        }
                    }

                    @Override
                    public void onClickPreListener(EditText et) {
                    }

                    @Override
                    public void onCancelListener(EditText et) {
                    }
                }, true);
                break;
        }
    }

    private void initData() {
        // The query returns only this module's history rows, ordered by the savetime column. The
        // cast assumes the returned List is an ArrayList.
        list = (ArrayList<GoodsBean>) fdb.findAllByWhere(GoodsBean.class, "sign='" + sign + "' and " + "ishistory='1'", "savetime");
        // The adapter is cleared first so that reloading on each resume replaces the rows instead
        // of appending duplicates.
        adapter.clearData();
        if (list != null && list.size() > 0) {
            adapter.appendData(list);
        } else {
            // With no history there is nothing to clear, so the clear button is taken off the
            // action bar.
            actionBar.removeMenu(105);
        }
        listlayout.showData(true);
        // Load-more is turned off because the whole history arrives in one query.
        listlayout.setPullLoadEnable(false);
    }
}
