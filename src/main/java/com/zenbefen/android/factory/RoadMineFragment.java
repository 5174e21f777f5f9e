/*
 * Shows the signed-in user's own road entries in a refreshable list, or a login panel when no user
 * token is set, and lets the user check entries and delete them on the server. getContentView
 * builds the view once and registers for login events, then onResume picks one of the two panels
 * and starts a refresh. onLoadMore pages through the list ten rows at a time, and it first fills
 * an empty list from the local cache. The left action-bar text toggles edit mode on the adapter,
 * which is handed flashHandler; its FLASH_ORDER message shows the delete text only while some row
 * is checked. deleteDate sends the checked ids, then leaves edit mode and reloads.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.RoadMineAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.RoadTypeTwoBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

/**
 * Implements DataLoadListener so the list layout can call onLoadMore for both pull-to-refresh and
 * paging.
 */
@SuppressLint("InflateParams") public class RoadMineFragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent {

    @InjectByName
    private LinearLayout login_layout, road_user_layout;
    @InjectByName
    private ListViewLayout mlistView;
    @InjectByName
    private Button submit_login_btn;

    private TextView editView;
    private TextView delView;

    /**
     * Edit-mode flag, flipped only by the menu id 102 branch and then pushed to the adapter.
     */
    private boolean isEditting;

    /**
     * Holds the most recently parsed page, or the cached page, not the whole list. The edit toggle
     * checks it, so whether editing can start depends on the last loaded page having rows.
     */
    private ArrayList<RoadTypeTwoBean> publishList = new ArrayList<RoadTypeTwoBean>();
    /**
     * Collects the beans picked for deletion. It is emptied only in the delete success callback,
     * so beans gathered earlier stay in it until then.
     */
    private ArrayList<RoadTypeTwoBean> deletelist = new ArrayList<RoadTypeTwoBean>();
    private RoadMineAdapter adapter;

    /**
     * Message code that flashHandler answers by re-checking which rows are selected. Any other
     * code is ignored.
     */
    public static final int FLASH_ORDER = 1;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The view is inflated, injected and styled only once. Later calls reuse the same view.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.road_mine_layout, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"globalBackground", ""));
            Injection.init(this, mContentView);
            initListView();
        }
        // A reused view may still be attached to the container from an earlier call. A view can
        // have only one parent, so it must be detached before it is returned and added again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Listeners and login registration run on every call, not only on first inflate. onDestroy
        // undoes the registration.
        setListens();

        LoginUtil.getInstance(mContext).register(this);

        return mContentView;
    }





    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我的");
        actionBar.removeMenu(1);
        delView = Util.getNewTextView(mContext);
        delView.setText("删除");
        delView.setPadding(0, 0, Util.toDip(15), 0);
        delView.setGravity(Gravity.CENTER);
        delView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff")));
        delView.setTextSize(15);
        // Menu id 101 routes taps on the delete text to onMenuClick. The text starts hidden, and
        // flashHandler shows it when a row is checked.
        actionBar.addMenu(101, delView, true);
        delView.setVisibility(View.GONE);

        actionBar.removeAllLeftView();
        editView = Util.getNewTextView(mContext);
        editView.setText("编辑");
        editView.setPadding(Util.toDip(15), 0, 0, 0);
        editView.setGravity(Gravity.CENTER);
        editView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff")));
        editView.setTextSize(15);
        // Id 102 is the edit toggle. It stays hidden until a valid response in onLoadMore shows
        // it.
        actionBar.addLeftView(102, editView);
        editView.setVisibility(View.GONE);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case 101://删除
                deleteDate();
                break;
            case 102://编辑
                // Edit mode can be neither entered nor left while the last loaded page is null or
                // empty. Leaving edit mode also hides the delete text.
                if(publishList==null||publishList.size()==0){return;}
                if(isEditting){
                    isEditting=false;
                    editView.setText("编辑");
                    delView.setVisibility(View.GONE);
                }else{
                    isEditting=true;
                    editView.setText("取消");
                }

                // The flag has already flipped even when the adapter has no rows. Only the adapter
                // update is skipped.
                if(adapter==null||adapter.getCount()<=0){return;}

                adapter.isEditting(isEditting);
                break;
        }
    }



    private void initListView() {
        submit_login_btn.setBackgroundDrawable(ThemeUtil.getButtonSelector(new ColorDrawable(Color.parseColor("#dddddd")),
                new ColorDrawable(ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor","#2f8dd2"))));
        mlistView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        mlistView.setListLoadCall(this);
        adapter = new RoadMineAdapter(mContext,module_data,flashHandler);
        mlistView.setAdapter(adapter);
        mlistView.setEmptyText("无相关数据");
        // Paging starts off. onLoadMore turns it on only after it receives a full page of ten
        // rows.
        mlistView.getListView().setPullLoadEnable(false);

    }





    private void setListens() {
        submit_login_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Falls back to the literal "sign" when no sign value is set. On success, onResume
                // re-reads the token, swaps the panels and reloads.
                LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign)?"sign":sign,  new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        onResume();
                    }
                });


            }
        });


    }

    /**
     * 删除数据
     */
    private void deleteDate (){
        // Treats the checked map's keys as list positions 0 through size-1 and takes the adapter
        // item at each checked position.
        SparseArray<Boolean> checkmap = adapter.getCheckedMap();
        int j = checkmap.size();
        for (int i = 0; i < j; i++) {
            if (checkmap.get(i)) {
                deletelist.add((RoadTypeTwoBean)adapter.getItems().get(i));
            }

        }
        // No request is sent when nothing was collected. The ids are joined by commas: checked
        // beans with ids 5 and 9 give "&id=5,9".
        if(deletelist.size()>0){
            StringBuilder sb = new StringBuilder();
            int whereIndex = 0;
            for (RoadTypeTwoBean bean : deletelist) {
                if (whereIndex != 0) {
                    sb.append(",");
                }
                sb.append(bean.getId());
                whereIndex = whereIndex + 1;
            }

            String url = ConfigureUtils.getUrl(api_data, "road_delete") + "&id=" + sb.toString();
            mDataRequestUtil.request(url,
                    new DataRequestUtil.SuccessResponseListener() {

                        @Override
                        public void successResponse(String response) {
                            //删除列表
                            if(deletelist!=null&&deletelist.size()>0){
                                deletelist.clear();
                            }

                            if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                                // Calls the edit toggle, which switches edit mode off when it is
                                // on. Then it reloads from offset 0 so the deleted rows disappear.
                                onMenuClick(102,editView);

                                onLoadMore(mlistView,true);

                            }

                        }
                    }, null);
        }

    }




    @Override
    public void onResume() {
        super.onResume();

        // An empty token means no user is signed in, so the list panel and the edit text are
        // hidden.
        if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
            Util.setVisibility(login_layout, View.VISIBLE);
            Util.setVisibility(road_user_layout, View.GONE);
            editView.setVisibility(View.GONE);
        }else{
            Util.setVisibility(login_layout, View.GONE);
            Util.setVisibility(road_user_layout, View.VISIBLE);
            // When signed in, a refresh always restarts from offset 0.
            onLoadMore(mlistView, true);
        }
    }

    @Override
    public void onLoadMore(final DataListView xListLayout,
                           final boolean isRefresh) {
        DataListAdapter adapter = xListLayout.getAdapter();
        if (adapter != null) {
            // A refresh asks from offset 0. Load-more starts after the rows already shown, so 10
            // shown rows give offset=10&count=10.
            int offset = 0;
            if (!isRefresh) {
                offset = adapter.getCount();
            }
            if (isRefresh) {
                xListLayout.showRefreshProgress((int) (60 * Variable.DESITY));
            }
            String url = ConfigureUtils.getUrl(api_data, "road")+"&show_my=1&offset="+offset+"&count=10";
            // Only a refresh into an empty list uses the response cached under this exact URL, so
            // the first screen can show data before the network answers. The request below still
            // runs afterwards.
            if (isRefresh && xListLayout.getAdapter().isEmpty()) {
                DBListBean bean = Util.find(fdb,
                        DBListBean.class, url);
                if (bean != null) {

                    try {
                        // If parsing fails, publishList keeps its earlier value, and that value is
                        // what gets appended.
                        publishList = JsonUtil.getJsonList(bean.getData(), RoadTypeTwoBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    adapter.clearData();
                    adapter.appendData(publishList);
                    xListLayout.setRefreshTime(bean.getSave_time());
                    xListLayout.showData(false);
                }
            }

            mDataRequestUtil.request(url,
                    new DataRequestUtil.SuccessResponseListener() {

                        @Override
                        public void successResponse(String response) {
                            // An empty body on refresh means the user has no entries, so the list
                            // is cleared and edit is hidden. On load-more it means the end of the
                            // data was reached.
                            if(Util.isEmpty(response)){
                                if (isRefresh) {
                                    xListLayout.getAdapter().clearData();
                                    editView.setVisibility(View.GONE);
                                } else if (!isRefresh) {
                                    xListLayout.setPullLoadEnable(false);
                                    CustomToast.showToast(mContext, "没有更多数据", 0);
                                }
                            }else if (ValidateHelper.isHogeValidData(mContext, response, false)) {
                                if (isRefresh) {
                                    // The old rows are cleared only for a valid response, so an
                                    // error response on refresh keeps the list.
                                    xListLayout.getAdapter().clearData();
                                }
                                editView.setVisibility(View.VISIBLE);
                            }
                            // An invalid response stops here after ending the loading state,
                            // leaving the current rows in place.
                            if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                                xListLayout.showData(true);
                                return;
                            }


                            publishList = JsonUtil.getJsonList(response, RoadTypeTwoBean.class);

                            if (publishList != null && publishList.size() > 0) {
                                xListLayout.getAdapter().appendData(publishList);
                                // A page shorter than ten rows marks the end. For example, 7 rows
                                // turn pull-to-load off, while 10 keep it on.
                                xListLayout.setPullLoadEnable(publishList.size() < 10 ? false
                                        : true);
                            }
                            xListLayout.showData(true);
                        }
                    },
                    new DataRequestUtil.ErrorResponseListener() {

                        @Override
                        public void errorResponse(String error) {
                            // A network failure leaves the adapter untouched and shows the failure
                            // state and error message.
                            xListLayout.showFailure();
                            ValidateHelper.showFailureError(mActivity, error);
                        }
                    });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call made in getContentView.
        LoginUtil.getInstance(mContext).unregister(this);
    }

    private Handler flashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLASH_ORDER:
                    // The delete text is shown as soon as one checked entry is found. If the loop
                    // finds none, it ends hidden, and a null or empty map also hides it.
                    SparseArray<Boolean> checkmap = adapter.getCheckedMap();
                    if(checkmap!=null&&checkmap.size()>0){
                        for (int i=0;i<checkmap.size();i++){
                            if(checkmap.get(i)){
                                delView.setVisibility(View.VISIBLE);
                                break;
                            }else{
                                delView.setVisibility(View.GONE);
                            }
                        }
                    }else{
                        delView.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
