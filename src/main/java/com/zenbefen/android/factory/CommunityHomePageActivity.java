/*
 * Shows a community user's profile page: avatar, name, counts of followed users, fans, posts and
 * replies, and a follow button when the page belongs to someone else. onResume reloads the profile
 * each time the screen comes to the front, and setData fills the views from the first parsed bean.
 * The is_care flag from that data controls the follow button. addAttention uses it to choose
 * between follow and unfollow, then reloads. Rows open related lists, each passing the same
 * user_id. If nobody is logged in, a follow tap first stores a login callback and then opens the
 * login screen.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.callback.ILoginCallBack;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommonUtil;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityHomePageActivity extends BaseSimpleActivity {

    @InjectByName
    private LinearLayout homepage_ll01, homepage_ismanager, homepage_layout01, homepage_layout02, homepage_layout03, homepage_layout04, homepage_layout05;
    @InjectByName
    private RelativeLayout homepage_bottom_rl, homepage_rl01, homepage_rl02, homepage_rl03, homepage_rl04, homepage_rl05;
    @InjectByName
    private TextView homepage_function_name01, homepage_function_name02, homepage_function_name03, homepage_function_name04,
            homepage_function_name05, homepage_function_2name01, homepage_function_count01, homepage_function_count02,
            homepage_function_count03, homepage_function_count04, homepage_function_count05;
    @InjectByName
    private ImageView homepage_function_right01;
    @InjectByName
    private CircleImageView homepage_head_img;
    @InjectByName
    private TextView homepage_title_name;
    @InjectByName
    private RelativeLayout homepage_title;
    @InjectByName
    private ScrollView homepage_scrollview;
    @InjectByName
    private Button homepage_bottom_add;

    /**
     * Id of the profile being shown, read from the launch bundle; every request and every row
     * bundle uses it.
     */
    private String user_id;
    private List<CommunityDataBean> dataList;
    /**
     * Starts empty so that setAttentionState can read getIs_care before any data arrives.
     */
    private CommunityDataBean communityDataBean = new CommunityDataBean();
    /**
     * True when the viewed user is the logged-in user; this hides the follow bar and changes the
     * row labels.
     */
    private boolean self;
    /**
     * "1" means the logged-in user already follows this profile; null or empty until the first
     * load, and the follow button ignores taps until then.
     */
    private String is_care;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_homepage_layout);
        Injection.init(this);
        user_id = bundle.getString("user_id");
        // TextUtils.equals is null-safe, so a missing user_id or a logged-out session gives false
        // rather than an exception.
        self = TextUtils.equals(user_id, Variable.SETTING_USER_ID);

        // The list background colour comes from module configuration, falling back to #ebebeb.
        this.homepage_scrollview.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ebebeb"));

        setViewsLayout();
        initBaseViews();
        setListener();

    }

    /**
     * Reloading here refreshes counts and follow state after returning from the list pages or from
     * the login screen.
     */
    @Override
    protected void onResume() {
        getData();
        super.onResume();
    }

    private void goLogin() {
        CustomToast.showToast(mContext, "请先登录", 100);
        // The stored callback runs after a login finishes. It clears itself and recomputes self,
        // because the new login may be the user whose page this is, and then redraws the follow
        // bar from the is_care loaded before.
        Variable.LOGIIN_CALLBACK = new ILoginCallBack() {
            @Override
            public void loginCallBack(Context loginContext) {
                ((Activity) loginContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                ILoginCallBack.clearLoginCallBack();
                self = TextUtils.equals(user_id, Variable.SETTING_USER_ID);
                setAttentionState(is_care);

            }

            @Override
            public void loginGoBack(Context loginContext) {
                ((BaseSimpleActivity) loginContext).goBack();
                ILoginCallBack.clearLoginCallBack();
            }
        };

        // The login screen opens from a Handler message 500 ms later, after the "请先登录" toast has
        // been shown.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Go2Util.goLoginActivity(mContext, sign);
            }
        };
        handler.sendEmptyMessageDelayed(0, 500);
    }

    private void setListener() {
        homepage_rl01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("user_id", user_id);
                // The manage-forum row is visible only for managers, as decided in setData.
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityManagementForum", null), "", "", b);
            }
        });

        homepage_bottom_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No token means not logged in; a tap with a token but before data has loaded
                // (is_care empty) does nothing.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    goLogin();
                } else if (!TextUtils.isEmpty(is_care)) {
                    addAttention();
                }
            }
        });

        homepage_rl02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("user_id", user_id);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityMyAttention", null), "", "", b);
            }
        });

        homepage_rl03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("user_id", user_id);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityMyFans", null), "", "", b);
            }
        });

        homepage_rl04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // Post records and reply records open the same page, told apart by get_post_type
                // "0" for posts and "1" for replies.
                b.putString("get_post_type", "0");
                b.putString("user_id", user_id);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityPostRecord", null), "", "", b);
            }
        });

        homepage_rl05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("get_post_type", "1");
                b.putString("user_id", user_id);
                Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityPostRecord", null), "", "", b);
            }
        });
    }

    private void getData() {
        String url = ConfigureUtils.getUrl(api_data, "bbs_otherhome_index") + "&user_id=" + user_id;

        // Without a connection only a toast is shown; the request is still made and its error
        // listener handles the failure.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (Util.isValidData(mContext, response)) {
                    setData(response);
                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Hides the loading layout even on failure, so the page does not keep its progress
                // view.
                Util.setVisibility(mRequestLayout, View.GONE);
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    protected void setData(String data) {
        String current_user;
        String cares;
        String post;
        String fans;
        String reply;
        // Only the first bean of the parsed list is used. An empty or null list leaves every view
        // unchanged, but the page is still revealed below.
        dataList = CommunityJsonParse.getHomePageDataList(data);
        if (dataList != null && !dataList.isEmpty()) {
            communityDataBean = dataList.get(0);
            // A manager flag of exactly "0" hides the manager badge and removes the manage-forum
            // row; any other value, including null, shows both.
            if (TextUtils.equals("0", communityDataBean.getIs_manager())) {
                Util.setVisibility(homepage_ismanager, View.INVISIBLE);
                Util.setVisibility(homepage_rl01, View.GONE);
            } else {
                Util.setVisibility(homepage_ismanager, View.VISIBLE);
                Util.setVisibility(homepage_rl01, View.VISIBLE);
            }
            // The avatar is loaded at 17% of screen width, the same size setViewsLayout gives its
            // view.
            CommonUtil.loadImage(mContext, communityDataBean.getAvatar(), homepage_head_img, (int) (0.17 * Variable.WIDTH), (int) (0.17 * Variable.WIDTH), R.drawable.community_default_user_2x);
            homepage_title_name.setText(communityDataBean.getUsername());

            // The labels start with "我的" on one's own page and "他的" on another user's page; the
            // following row has no prefix.
            if (self) {
                current_user = "我的";
            } else {
                current_user = "他的";
            }
            // An empty or missing count is shown as "(0)".
            if (TextUtils.isEmpty(communityDataBean.getCares_num())) {
                cares = "0";
            } else {
                cares = communityDataBean.getCares_num();
            }
            homepage_function_name02.setText("关注的人");
            homepage_function_count02.setText("(" + cares + ")");
            if (TextUtils.isEmpty(communityDataBean.getFans_num())) {
                fans = "0";
            } else {
                fans = communityDataBean.getFans_num();
            }
            homepage_function_name03.setText(current_user + "粉丝");
            homepage_function_count03.setText("(" + fans + ")");
            if (TextUtils.isEmpty(communityDataBean.getPost_num())) {
                post = "0";
            } else {
                post = communityDataBean.getPost_num();
            }
            homepage_function_name04.setText(current_user + "发帖");
            homepage_function_count04.setText("(" + post + ")");
            if (TextUtils.isEmpty(communityDataBean.getReply_post_num())) {
                reply = "0";
            } else {
                reply = communityDataBean.getReply_post_num();
            }
            homepage_function_name05.setText(current_user + "回帖");
            homepage_function_count05.setText("(" + reply + ")");
            // Kept in a field so that the follow button and the login callback can use the latest
            // server value.
            is_care = communityDataBean.getIs_care();
            setAttentionState(is_care);

        }
        // Runs on every successful response, even when no bean was parsed.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(homepage_scrollview, View.VISIBLE);
    }

    /**
     * show care state
     *
     * @param cared isCare
     */

    private void setAttentionState(String cared) {
        // On one's own page the whole bottom bar is removed. Otherwise "1" shows the grey "已关注"
        // state. The "+  关注" state depends on the stored bean's flag being "0", so any other value
        // leaves the button text unchanged.
        if (self) {
            Util.setVisibility(homepage_bottom_rl, View.GONE);
        } else {
            Util.setVisibility(homepage_bottom_rl, View.VISIBLE);
            if (TextUtils.equals(cared, "1")) {
                homepage_bottom_add.setText("已关注");
                ThemeUtil.setBackground(mContext, homepage_bottom_add, R.drawable.attention_shape_gray_bg);
                homepage_bottom_add.setBackgroundDrawable(SpannableStringUtil.myCustomShape(8, 0xafafafaf, 0, Color.WHITE));
            } else if (TextUtils.equals(communityDataBean.getIs_care(), "0")) {
                homepage_bottom_add.setText("+  关注");
                // The button colour comes from the module's button colour, falling back to the
                // template's main colour scheme.
                homepage_bottom_add.setBackgroundDrawable(SpannableStringUtil.myCustomShape(8, ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "colorScheme/main", "")), 0, Color.WHITE));
            }
        }
    }

    private void setViewsLayout() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) homepage_title.getLayoutParams();

        // The header height is 47% of screen width: a 1080 px screen gives (int) 507.6 = 507 px.
        // The avatar gets (int) 183.6 = 183 px.
        params.height = (int) (0.47 * Variable.WIDTH);
        params.width = Variable.WIDTH;
        homepage_title.setLayoutParams(params);
        // A large default header bitmap may throw OutOfMemoryError; catching it lets the page show
        // without that background.
        try {
            homepage_title.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.community_homepage_default));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) homepage_head_img.getLayoutParams();
        params2.width = (int) (Variable.WIDTH * 0.17);
        params2.height = (int) (Variable.WIDTH * 0.17);
        homepage_head_img.setLayoutParams(params2);
    }

    private void addAttention() {
        String url;

        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        } else {
            // A missing or non-"1" is_care sends a follow request; "1" sends an unfollow request.
            // Both use care_type=2 with the profile id.
            if (!TextUtils.equals(is_care, "1")) {
                url = ConfigureUtils.getUrl(api_data, "bbs_care_care") + "&uorf_id=" + user_id + "&care_type=2";
            } else {
                url = ConfigureUtils.getUrl(api_data, "bbs_care_deleteCare") + "&uorf_id=" + user_id + "&care_type=2";
            }
            mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // The reply counts as a success when its text contains "care"; getData then
                    // reloads the follow state from the server.
                    if (response.contains("care")) {
                        getData();
                        // is_care still holds the value from before this request, because getData
                        // answers later. So "1" here means an unfollow just succeeded.
                        if (TextUtils.equals(is_care, "1")) {
                            showToast("取消关注成功", 102);
                        } else {
                            showToast("关注成功", 102);
                        }
                    } else {
                        try {
                            // Any other reply is parsed as JSON, and only a non-empty ErrorText is
                            // shown; a reply that is not JSON is only logged.
                            String error = JsonUtil.parseJsonBykey(new JSONObject(response), "ErrorText");
                            if (!TextUtils.isEmpty(error)) {
                                showToast(error, 101);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, new DataRequestUtil.ErrorResponseListener() {

                @Override
                public void errorResponse(String error) {
                    // The raw error string from the request layer is shown as the toast text.
                    showToast(error, 100);
                }
            });
        }
    }


}
