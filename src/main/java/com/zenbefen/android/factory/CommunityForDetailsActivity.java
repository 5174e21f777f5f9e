/*
 * Shows one forum section: a header with the section picture, name, follower and post counts and a
 * follow toggle, above a paged post list. A dropdown in the title filters the list to all, hot or
 * essence posts. Header data is shown from a stored record first and then fetched from the network
 * on every resume. The list loads 20 posts per request through onLoadMore, which the list layout
 * calls back and which the dropdown, onStart and an upload broadcast also trigger. Request
 * callbacks and click listeners share fields such as currentType, forum_title, headerBean and
 * is_my_care.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityModuleNoticeBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.callback.ILoginCallBack;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.CommunityPopWindow;
import com.zenbefen.android.factory.util.CommonUtil;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VerticalScrollTextView;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityItemViewAdapter;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版块对应的详情界面
 * **/
@SuppressLint("InflateParams")
public class CommunityForDetailsActivity extends BaseSimpleActivity implements DataLoadListener {
    /**
     * post_module_id is appended as forum_id to every request this screen makes. is_my_care holds
     * the header's follow flag, where "1" means the section is already followed.
     */
    private String post_module_id, is_my_care;
    private RelativeLayout mModuleTitleLayout, mModuleMainLayout;
    private ImageView mModuleTitleHeadImg, mModuleTitleContentRightImg, post_iv;
    private LinearLayout mModuleNoticeLayout, mModuleTitleContentLayout, mModuleTitleContentRightLayout;
    private TextView mModuleTitleContentName, mModuleTitleContentBrief, mModuleTitleContentBriefText1,
            mModuleTitleContentBriefText2;
    private VerticalScrollTextView mModuleNoticeTitle;
    private CommunityPopWindow pop;
    private View mContentView, header;
    private LayoutInflater inflater;
    private ImageView mModuleTitleBgIv;
    private DataListAdapter dataListAdapter;
    private ListViewLayout listViewLayout;
    /**
     * Starts as an empty bean so it is not null before header data arrives; the first parsed
     * header item replaces it.
     */
    private CommunityBBSBean headerBean = new CommunityBBSBean();
    private String forum_title;
    private int currentType = 0;// 0 全部 1 热帖 2 精华帖
    private CommunityNoteReceiver receiver;
    private boolean shouldScrollTop = false;//发布之后如果调到list第一位
    /**
     * Set in the finally block of every list response. Once true, onStart no longer reloads the
     * list when the screen is shown again, and the post button is allowed to open the editor.
     */
    private boolean dataIsInView = false;
    /**
     * Set in initHeaderViews to a quarter of Variable.WIDTH, e.g. a width of 1080 gives 270; it is
     * used both for the layout params and for the image load size.
     */
    private int title_bg_height;//默认1/4屏幕宽度为bgiv高度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch bundle's "id" value becomes the forum id used in every URL below.
        post_module_id = bundle.getString("id");
        inflater = LayoutInflater.from(mContext);
        mContentView = inflater.inflate(R.layout.community_main_layout, null);
        // Background comes from the module's attrs/listBackground setting, with white as the
        // default.
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
        setContentView(mContentView);

        // Order matters: getViews finds the header views and the post button that setListener then
        // attaches click handlers to.
        initBaseViews();
        initMyActionBar();
        getViews();
        setListener();

        // Registered once here and removed in onDestroy, so upload broadcasts only reach a live
        // screen.
        registerBroadCast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading the header on every resume picks up a changed follow state or changed counts
        // after login or posting.
        getTitleDataFromDb();
        // shouldScrollTop is set by the receiver after a successful upload. The jump to the first
        // row happens here, and the flag is cleared so later resumes keep the user's scroll
        // position.
        if (shouldScrollTop && listViewLayout != null && listViewLayout.getListView() != null) {
            listViewLayout.getListView().setSelection(0);
            shouldScrollTop = false;
        }
    }

    /**
     * 初始化ACTIONBAR
     */
    private void initMyActionBar() {
        //定制actionbar的title为pop可点击类型
        pop = new CommunityPopWindow(mContext, new CommunityPopWindow.CallBackInterface() {
            // which is the index of the chosen dropdown entry, matching the label order built in
            // setHeaderViewData: 0 all, 1 hot, 2 essence. Choosing "all" puts the forum title back
            // on the title view.
            public void callBack(int which) {
                if (which == 0) {
                    pop.setCurrentTitle(forum_title);
                }
                currentType = which;
                // A filter change always reloads from offset 0 with the new currentType.
                onLoadMore(listViewLayout, true);
            }
        });
        // The dropdown's title view replaces the plain action bar title.
        actionBar.setTitleView(pop.initTitleView());
    }

    /**
     * 获得指定版块下的公告信息
     */
    private void getNoticeData() {
        if (!Util.isConnected()) {
            showToast(R.string.error_connection, 100);
        } else {
            String url = ConfigureUtils.getUrl(api_data, "bbs_announcement_show");
            url = url + "&forum_id=" + post_module_id;
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // Empty text, "[]", a quoted empty string and "null" all count as no
                    // announcements, and the announcement strip is hidden.
                    if (!TextUtils.isEmpty(response) && !response.equals("[]") && !response.equals("\"\"") && !response
                            .equalsIgnoreCase("null")) {
                        setNoticeData(response);
                    } else {
                        Util.setVisibility(mModuleNoticeLayout, View.GONE);
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    Util.setVisibility(mModuleNoticeLayout, View.GONE);
                }
            });
        }
    }

    /**
     * 设置公告数据信息
     */
    protected void setNoticeData(String dataInfo) {
        List<CommunityModuleNoticeBean> noticeList = CommunityJsonParse.getModuleNoticeData(dataInfo);
        // An empty or unparsable list leaves the strip's visibility as it was.
        if (noticeList != null && noticeList.size() > 0) {
            Util.setVisibility(mModuleNoticeLayout, View.VISIBLE);
            mModuleNoticeTitle.setList(noticeList);
            mModuleNoticeTitle.updateUI();
        }
    }

    /**
     * Builds the same detail URL that getTitleData uses as its storage key. Any stored header is
     * shown at once, and a network request follows every time.
     */
    private void getTitleDataFromDb() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_forum_detail");
        url = url + "&forum_id=" + post_module_id;
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url);
        if (bean != null && !TextUtils.isEmpty(bean.getData())) {
            String info = bean.getData();
            String save_time = "" + bean.getSave_time();
            setHeaderViewData(info, save_time);
        }
        getTitleData();
    }

    /**
     * 获得版块头布局数据
     */
    private void getTitleData() {
        // Offline only shows a toast; the request is still sent, and the error path falls back to
        // the stored copy.
        if (!Util.isConnected()) {
            showToast(R.string.error_connection, 100);
        }
        final String url = ConfigureUtils.getUrl(api_data, "bbs_forum_detail") + "&forum_id=" + post_module_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (Util.isValidData(mContext, response)) {
                    // Only a response that passes Util.isValidData is stored under this URL and
                    // shown.
                    Util.save(fdb, DBListBean.class, response, url);
                    setHeaderViewData(response, "" + System.currentTimeMillis());
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                // On failure, a stored response is reused if one exists; with no record at all,
                // the whole header block is hidden.
                DBListBean bean = Util.find(fdb, DBListBean.class, url);
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.getData())) {
                        setHeaderViewData(bean.getData(), bean.getSave_time());
                    }
                } else {
                    Util.setVisibility(mModuleMainLayout, View.GONE);
                }
            }
        });
    }

    /**
     * 设置头部数据
     */
    private void setHeaderViewData(final String string, final String save_time) {
        // Only the first parsed item is used for the header.
        ArrayList<CommunityBBSBean> itemBeans = CommunityJsonParse.getModuleHeaderList(string);

        // The header block is shown before parsing is checked, so a null parse result leaves it
        // visible with its earlier contents.
        Util.setVisibility(mModuleMainLayout, View.VISIBLE);
        if (itemBeans != null) {
            headerBean = itemBeans.get(0);
            forum_title = headerBean.getTitle();
            ArrayList<String> list = new ArrayList<String>();
            // The label order defines currentType: index 0 all, 1 hot, 2 essence.
            list.add("全部");
            list.add("热帖");
            list.add("精华帖");
            //设置标题和pop列表数据
            pop.setCurrentTitle(forum_title);
            pop.setList(list);

            // The head image is a square 11% of the screen width, e.g. 1080 gives 118, matching
            // the layout params set in initHeaderViews.
            CommonUtil.loadImage(mContext, headerBean.getPicUrl(), mModuleTitleHeadImg,
                    (int) (Variable.WIDTH * 0.11), (int) (Variable.WIDTH * 0.11),
                    R.drawable.community_module_list_default);
            CommonUtil.loadImage(mContext, headerBean.getModule_bg_url(), mModuleTitleBgIv, Variable.WIDTH,
                    title_bg_height, R.drawable.community_module_header_default);
            mModuleTitleContentName.setText(headerBean.getTitle());
            mModuleTitleContentBrief.setText(headerBean.getBrief());
            // Blank follower or post counts are shown as "0".
            mModuleTitleContentBriefText1.setText(TextUtils.isEmpty(headerBean.getCares_num()) ? "0"
                    : headerBean.getCares_num());
            mModuleTitleContentBriefText2.setText(TextUtils.isEmpty(headerBean.getAll_post_num()) ? "0" : headerBean
                    .getAll_post_num());
            // Kept so the follow button knows whether the next tap should follow or unfollow.
            is_my_care = headerBean.getIs_my_care();
            changeAttentionState(is_my_care);
            Util.setVisibility(mModuleTitleContentRightLayout, View.VISIBLE);
            Util.setVisibility(mModuleTitleContentLayout, View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first list load runs 100 ms after onStart. After data has arrived once, returning to
        // the screen does not reload the list.
        if (!dataIsInView) {
            // 延时100毫秒加载列表数据
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadMore(listViewLayout, true);
                }
            }, 100);
        }
    }

    private void getViews() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        // The list layout is built in code and inserted at index 0 of the content view, so it sits
        // below the siblings declared in the layout file.
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listViewLayout.setDividerPadding(Util.toDip(1));
        listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        listViewLayout.setListLoadCall(this);
        dataListAdapter = new CommunityItemViewAdapter(mContext, module_data, true, false);
        listViewLayout.setAdapter(dataListAdapter);
        listViewLayout.setEmptyText("无相关数据");
        listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);//设置空数据
        // Pull-up loading stays off until a list response returns at least 10 rows.
        listViewLayout.getListView().setPullLoadEnable(false);
        post_iv = (ImageView) findViewById(R.id.post_send_iv);
        header = inflater.inflate(R.layout.community_module_list_header, null);
        initHeaderViews(header);
        listViewLayout.setHeaderView(header);
        ((ViewGroup) mContentView).addView(listViewLayout, 0);
    }

    /**
     * 初始化listview头部布局
     */
    private void initHeaderViews(View header) {
        mModuleTitleContentLayout = (LinearLayout) header.findViewById(R.id.module_title_content_layout);
        mModuleTitleLayout = (RelativeLayout) header.findViewById(R.id.module_title_layout);
        // Set here, before any header load, because setHeaderViewData passes this height to
        // loadImage.
        title_bg_height = (int) (Variable.WIDTH * 0.25);
        mModuleMainLayout = (RelativeLayout) header.findViewById(R.id.module_main_layout);
        mModuleMainLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ebebeb"));
        mModuleTitleHeadImg = (ImageView) header.findViewById(R.id.module_title_head_img);
        RelativeLayout.LayoutParams ltp3 = (RelativeLayout.LayoutParams) mModuleTitleHeadImg.getLayoutParams();
        ltp3.height = (int) (Variable.WIDTH * 0.11);
        ltp3.width = (int) (Variable.WIDTH * 0.11);
        mModuleTitleHeadImg.setLayoutParams(ltp3);
        mModuleTitleBgIv = (ImageView) header.findViewById(R.id.module_title_bg_iv);
        RelativeLayout.LayoutParams ltp2 = (RelativeLayout.LayoutParams) mModuleTitleBgIv.getLayoutParams();
        ltp2.height = title_bg_height;
        ltp2.width = Variable.WIDTH;
        mModuleTitleBgIv.setLayoutParams(ltp2);
        mModuleTitleContentName = (TextView) header.findViewById(R.id.module_title_content_name);
        mModuleTitleContentBrief = (TextView) header.findViewById(R.id.module_title_content_brief);//详情
        // The brief text is still filled in by setHeaderViewData but stays hidden.
        Util.setVisibility(mModuleTitleContentBrief, View.GONE);
        mModuleTitleContentBriefText1 = (TextView) header.findViewById(R.id.module_title_content_brief_text1);
        mModuleTitleContentBriefText2 = (TextView) header.findViewById(R.id.module_title_content_brief_text2);
        mModuleTitleContentRightLayout = (LinearLayout) header.findViewById(R.id.module_title_content_right_layout);
        mModuleTitleContentRightImg = (ImageView) header.findViewById(R.id.module_title_content_right_img);
        LinearLayout.LayoutParams ltp = (LinearLayout.LayoutParams) mModuleTitleContentRightImg.getLayoutParams();
        ltp.height = Util.toDip(23);
        ltp.width = Util.toDip(23);
        mModuleTitleContentRightImg.setLayoutParams(ltp);
        mModuleNoticeLayout = (LinearLayout) header.findViewById(R.id.module_notice_layout);
        mModuleNoticeTitle = (VerticalScrollTextView) header.findViewById(R.id.module_notice_title);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        // Tapping the background image opens the announcement list for this forum, with the forum
        // id passed as forum_id.
        mModuleTitleBgIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                if (headerBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("forum_id", post_module_id);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityNoticeList", null), "", "", bundle);
                }
            }
        });

        post_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Opens the post editor with this forum's id and title. After a successful upload,
                // the editor side sends the broadcast handled by CommunityNoteReceiver.
                if (headerBean != null || dataIsInView) {
                    Bundle bundle = new Bundle();
                    bundle.putString("forumId", post_module_id);
                    bundle.putString("title", forum_title);
                    CommonUtil.onSubmitAction(mContext, sign, "CommunityPostEdit", bundle);
                }

            }
        });

        // Tapping the announcement text currently does nothing.
        mModuleNoticeTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
            }
        });

        mModuleTitleContentRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // An empty user token means not logged in, so the login flow starts. A logged-in
                // tap only acts once the header has supplied is_my_care.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    //先去登录
                    goLogin();
                } else {
                    if (!TextUtils.isEmpty(is_my_care)) {
                        addAttention();
                    }
                }
            }
        });
    }

    /**
     * Installs a global login callback before opening the login screen. After login the header is
     * reloaded so the follow state reflects the user; going back simply leaves the login screen.
     * Both paths clear the callback.
     */
    private void goLogin() {
        /**登录成功后执行*/
        Variable.LOGIIN_CALLBACK = new ILoginCallBack() {

            @Override
            public void loginCallBack(Context c) {
                ((Activity) c).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                ILoginCallBack.clearLoginCallBack();
                getTitleDataFromDb();
            }

            @Override
            public void loginGoBack(Context c) {
                ((BaseSimpleActivity) c).goBack();
                ILoginCallBack.clearLoginCallBack();
            }
        };
        CustomToast.showToast(mContext, "请先登录", 100);
        // The 500 ms delay lets the "please log in" toast show before the login screen opens.
        new Handler() {
            public void handleMessage(Message msg) {
                Go2Util.goLoginActivity(mContext, sign);
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 状态设置
     */
    private void changeAttentionState(String strState) {
        // Only "1" counts as followed; null, empty or any other value shows the add icon.
        if (TextUtils.equals(strState, "1")) {//已关注
            ThemeUtil.setBackground(mContext, mModuleTitleContentRightImg, R.drawable.community_module_right_added);
        } else {
            ThemeUtil.setBackground(mContext, mModuleTitleContentRightImg, R.drawable.community_module_right_add);
        }
    }

    /**
     * 添加关注
     */
    private void addAttention() {
        if (!Util.isConnected()) {
            showToast(R.string.error_connection, 100);
        } else {
            String url;
            // Anything other than "1" sends a follow request, and "1" sends an unfollow. Both use
            // care_type=1 and the header bean's id as uorf_id.
            if (!TextUtils.equals(is_my_care, "1")) {
                url = ConfigureUtils.getUrl(api_data, "bbs_care_care");
                url = url + "&care_type=1&uorf_id=" + headerBean.getId();
            } else {
                url = ConfigureUtils.getUrl(api_data, "bbs_care_deleteCare");
                url = url + "&uorf_id=" + headerBean.getId() + "&care_type=1";
            }

            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (Util.isValidData(mContext, response)) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Shows the server's "care" message. A JSON error is only logged, and
                            // the header is still reloaded.
                            showToast(obj.getString("care"), 102);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Re-fetching the header brings in the new is_my_care and follower count
                        // instead of flipping them locally.
                        getTitleData();
                    }
                }
            }, new DataRequestUtil.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    if (!Util.isConnected()) {
                        showToast(R.string.error_connection, 100);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters once and nulls the field so a repeat call does nothing.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        // The null check keeps the receiver from being registered twice.
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("CommunityNote_Updata");
            receiver = new CommunityNoteReceiver();
            registerReceiver(receiver, intentFilter);
        }
    }

    private class CommunityNoteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String state = intent.getStringExtra("upload_state");
            // Only a "success" upload state refreshes the list from offset 0 and marks the list to
            // jump to the top on the next resume.
            if (action.equals("CommunityNote_Updata")) {
                if (TextUtils.equals(state, "success")) {
                    shouldScrollTop = true;
                    onLoadMore(listViewLayout, true);
                }
            }
        }
    }


    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        // Offline only shows a toast; the request is still sent, and failure is handled in
        // errorResponse.
        if (!Util.isConnected()) {
            showToast(R.string.error_connection, 100);
        }

        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh starts at 0, while loading more uses the adapter's current row count, e.g. 40
        // rows already shown gives offset=40&count=20.
        final int offset = (isRefresh) ? 0 : adapter.getCount();
        String url = ConfigureUtils.getUrl(api_data, "bbs_post_index");
        url = url + "&forum_id=" + post_module_id + "&offset=" + offset + "&count=20";
        // currentType 1 adds the hot filter and 2 adds the essence filter; 0 adds none.
        if (currentType == 1) {
            url += "&is_hot=1";
        } else if (currentType == 2) {
            url += "&is_essence=1";
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // An invalid response clears the rows on refresh and turns off loading more in
                    // both cases.
                    if (!ValidateHelper.isValidData(CommunityForDetailsActivity.this.mActivity, response, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        xListLayout.setPullLoadEnable(false);
                        return;
                    }
                    ArrayList<CommunityDataBean> list = CommunityJsonParse.getModuleListData(response);
                    if (list != null && list.size() > 0) {
                        // Old rows are cleared only when new rows actually arrived, so a refresh
                        // with results replaces the list.
                        if (isRefresh) {
                            adapter.clearData();
                            xListLayout.updateRefreshTime();
                        }

                        adapter.appendData(list);
                        xListLayout.setRefreshTime("" + System.currentTimeMillis());
                    } else if (!isRefresh) {//判断是下拉还是上拉加载
                        showToast("没有更多数据", Toast.LENGTH_SHORT);
                    } else {
                        // An empty refresh clears the list, which brings up the empty text and
                        // image set in getViews.
                        adapter.clearData();
                    }

                    //返回条数不少于10条时允许上拉加载
                    xListLayout.setPullLoadEnable(list.size() >= 10);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the list is always shown and onStart stops
                    // reloading after the first response.
                    dataIsInView = true;
                    listViewLayout.showData(true);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error shows the list's failure view and the error message, leaving the
                // current rows in the adapter.
                xListLayout.showFailure();
                ValidateHelper.showFailureError(CommunityForDetailsActivity.this.mActivity, error);
            }
        });
    }

}
