/*
 * Base login screen that subclasses fill with their own views. It wires account-and-password
 * login, register, forgotten-password and quick-login taps, and drives third-party login through
 * ThirdPlatUtil. It implements ILoginView, so LoginPresenter can report progress, platform
 * configuration and success back to it. onCreate adds the activity to
 * LoginConstant.login_activities, builds the presenter and registers with LoginUtil, and onDestroy
 * unregisters it from LoginUtil. Subclasses must assign the view fields before setListener runs or
 * platform configuration arrives, since both skip any view left null.
 */
package com.zenbefen.android.factory.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.presenter.LoginPresenter;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.view.ILoginView;
import com.zenbefen.android.factory.views.LoginGridView;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.MMProgress;

import java.util.ArrayList;

/**
 * 单独封装Login界面
 */
public class LoginBaseActivity extends BaseSimpleActivity implements ThirdPlatUtil.IThirdPlat, ILoginView {
    /**
     * Bundle key under which forgetPwdAction passes true to the MobileCheck screen to mark a
     * forgotten-password flow.
     */
    public static String IS_FROM_FORGET = "flag";

    protected LoginPresenter loginPresenter;
    protected ProgressDialog mDialog;

    /**
     * Sent to MobileCheck under "telBean" by forgetPwdAction; nothing in this class assigns it.
     */
    protected UserBean telBean;
    protected LinearLayout mLoginLayout, mM2oLayout, mEditLayout;
    protected EditText mNameEt, mPwdEt;
    protected View mLoginLine;
    protected Button mLoginBtn, mRegisterBtn;
    protected TextView mobile_quick_login, forgot_psw;
    protected LoginGridView mGridLayout;
    protected ThirdPlatUtil platUtil;

    /**
     * Credentials saved from an earlier login; they are read in onCreate and copied into the input
     * fields only by getPlatData.
     */
    private String last_login_name, last_login_pwd;
    protected final int RIGHT_MENU = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered here so that loginSuccessBack can close every open login screen at once
        // through LoginConstant.clearLoginActivities.
        LoginConstant.login_activities.add(this);
        // ThirdPlatUtil receives this activity as its IThirdPlat, so third-party results come back
        // through callBack.
        platUtil = new ThirdPlatUtil(mActivity, this);
        loginPresenter =new LoginPresenter(this,fdb,mDataRequestUtil,mContext);
        LoginUtil.getInstance(mContext).register(this);
        last_login_name = mSharedPreferenceService.get("last_login_name", "");
        last_login_pwd = mSharedPreferenceService.get("last_login_pwd", "");
    }

    protected void initView() {
        initBaseViews();
    }

    @Override
    public void onMenuClick(int id, View v) {
        switch (id) {
            // The left menu button is treated as a cancel, exactly like the back key.
            case HogeActionBar.LEFT_MENU:
                goBackFI_SR();
            default:
                break;
        }

    }

    /**
     * Posts a LOGIN_CANCEL event before leaving, so a caller waiting on the login result learns
     * that it was abandoned. With no pending callback, it simply goes back.
     */
    public void goBackFI_SR() {
        //登录取消，发送事件
        LoginUtil loginUtil = LoginUtil.getInstance(mContext);
        if (loginUtil.needCallback()) {
            LoginEvent event = new LoginEvent(getString(R.string.user_login_cancel));
            event.setState(LoginEvent.LOGIN_STATE.LOGIN_CANCEL);
            loginUtil.post(event);
        }
        super.goBackFI_SR();
    }

    protected void left2Right() {
        // Runs the base behavior first, then the same cancel path as the back key.
        super.left2Right();
        goBackFI_SR();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key-down through the cancel path. The method returns false for every
        // key and never calls the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBackFI_SR();
        }
        return false;
    }

    protected void setListener() {
        if (mLoginBtn != null) {
            mLoginBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tag here is the external login URL set by handlerPlatConfig, and it
                    // replaces local account login entirely.
                    if (mLoginBtn.getTag() != null) {//跳转到外部登陆之后回调
                        String url = mLoginBtn.getTag().toString();
                        Go2Util.goTo(mContext, "", url, "", null);
                    } else {
                        Util.hideSoftInput(mLoginBtn);
                        String name = mNameEt.getText().toString();
                        String pwd = mPwdEt.getText().toString();
                        // The name is checked before the password, so when both are empty only the
                        // name message is shown.
                        if (TextUtils.isEmpty(name)) {
                            showToast(getString(R.string.user_name_isnot_empty), 100);
                        } else if (TextUtils.isEmpty(pwd)) {
                            showToast(getString(R.string.user_pwd_isnot_empty), 100);
                        } else
                            loginOfM2o(name, pwd);
                    }
                }
            });
        }
        if (mRegisterBtn != null) {
            mRegisterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.hideSoftInput(mRegisterBtn);
                    if (mRegisterBtn.getTag() != null) {//跳转到外部注册之后回调
                        String url = mRegisterBtn.getTag().toString();
                        Go2Util.goTo(mContext, "", url, "", null);
                    } else {
                        // Without an external URL, this opens the Register module under this
                        // screen's sign.
                        Go2Util.goTo(mContext, Go2Util.join(sign, "Register", null), "", "", null);
                    }
                }
            });

        }
        if (forgot_psw != null) {
            forgot_psw.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    forgetPwdAction();
                }
            });
        }
        if (mobile_quick_login != null) {
            mobile_quick_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mobileLoginQiuck();
                }
            });
        }
    }

    @Override
    public void showLoginProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only one dialog is created, so repeated calls while it is showing do
                    // nothing. The work is posted to the UI thread so that the dialog is always
                    // created there, whichever thread calls this.
                    if (mDialog == null) {
                        mDialog = MMProgress.showProgressDlg(mContext, null, getString(R.string.logining), false, true, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void hideLoginProgress() {
        // Setting mDialog to null lets the next showLoginProgress create a fresh dialog.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
            mDialog = null;
        }
    }

    @Override
    public void initLoginPlat(String citeId) {
        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.GONE);
        }
        // With no site id, mLoginLine is hidden.
        if (TextUtils.isEmpty(citeId)) {
            if (mLoginLine != null) {
                mLoginLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handlerPlatConfig(ArrayList<UserConfigBean> config_list) {
        // Returns without changing anything if the list or any required view is null.
        if (mEditLayout == null || mLoginBtn == null || mNameEt == null || mPwdEt == null || mM2oLayout == null || config_list == null) {
            return;
        }
        for (UserConfigBean userConfigBean : config_list) {
            if (TextUtils.equals("login", userConfigBean.getType())) {
                // Any opened value other than "0", including null, counts as closed. The edit
                // fields are then hidden, and the button either disappears or, when a URL is
                // given, is tagged to open that external login.
                if (!TextUtils.equals("0", userConfigBean.getOpened())) {//关闭
                    mEditLayout.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(userConfigBean.getUrl())) {
                        mLoginBtn.setVisibility(View.GONE);
                    } else {
                        mLoginBtn.setTag(userConfigBean.getUrl());
                    }
                } else {
                    // The name hint is chosen in this order: the configured hint, then the
                    // layout's existing hint, then the default account string.
                    mNameEt.setHint(TextUtils.isEmpty(userConfigBean.getMember_name_hint()) ? (TextUtils.isEmpty(mNameEt.getHint()) ? getString(R.string.user_login_account2) : mNameEt.getHint()) : userConfigBean.getMember_name_hint());
                    mPwdEt.setHint(TextUtils.isEmpty(userConfigBean.getPassword_hint()) ? getString(R.string.user_password2) : userConfigBean.getPassword_hint());
                }
                // The button text is applied whether the entry is open or closed.
                mLoginBtn.setText(TextUtils.isEmpty(userConfigBean.getText()) ? getString(R.string.user_login_account2) : userConfigBean.getText());
            }

            if (mRegisterBtn != null && TextUtils.equals("register", userConfigBean.getType())) {
                if (mRegisterBtn != null) {
                    mRegisterBtn.setText(TextUtils.isEmpty(userConfigBean.getText()) ? getString(R.string.user_register) : userConfigBean.getText());
                    if (!TextUtils.equals("0", userConfigBean.getOpened())) {//关闭
                        if (TextUtils.isEmpty(userConfigBean.getUrl())) {
                            mRegisterBtn.setVisibility(View.GONE);
                        } else {
                            // A register URL containing "shouji_login" also makes the
                            // forgotten-password link visible.
                            if (userConfigBean.getUrl().contains("shouji_login")) {
                                addForgetMenu();
                            }
                            mRegisterBtn.setTag(userConfigBean.getUrl());
                        }
                    }
                }
            }

        }
        // The whole M2O block is hidden only when login is hidden and register is hidden or
        // absent. For example, login closed without a URL and register open keeps the block shown.
        if ((mRegisterBtn == null || mRegisterBtn.getVisibility() == View.GONE) && mLoginBtn.getVisibility() == View.GONE) {
            mM2oLayout.setVisibility(View.GONE);//没有M2O的东西 隐藏掉
        }
    }

    public void getPlatData() {
        if (mNameEt != null && !TextUtils.isEmpty(last_login_name)) {
            mNameEt.setText(last_login_name);
        }
        if (mPwdEt != null && !TextUtils.isEmpty(last_login_pwd)) {
            mPwdEt.setText(last_login_pwd);
        }
        // Asks the presenter for the login platform data after the saved credentials have been
        // filled in.
        loginPresenter.getPlatDataToShow();//获取登录平台数据
    }

    public void loginOfM2o(String name, String pwd) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
            UserBean bean = new UserBean();
            // The bean is marked "m2o" and carries the password. The name is passed separately,
            // with an empty avatar and tag and no third-party user.
            bean.setMark("m2o");
            bean.setPassword(pwd);
            loginPresenter.goLogin(name, "", bean, "", null);
        } else {
            // Reached only when this is called directly with an empty name or password, since the
            // login click checks both first.
            showToast(R.string.ucenter_name_empty, 100);
        }
    }

    public void loginOfSina(UserBean userbean) {
        // Stores the bean on platUtil before starting the Sina fetch; the QQ and WeChat methods
        // below follow the same order.
        platUtil.setUserBean(userbean);
        platUtil.getSinaData();
    }

    public void loginOfQQ(UserBean userbean) {
        platUtil.setUserBean(userbean);
        platUtil.getQQData();
    }

    public void loginOfWeixin(UserBean userbean) {
        platUtil.setUserBean(userbean);
        platUtil.bindOfWeixin();
    }

    /**
     * Opens MobileCheck with the user but without the IS_FROM_FORGET flag that forgetPwdAction
     * sets.
     */
    protected void loginOfShouji(UserBean user) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("telBean", user);
        Go2Util.goTo(mContext, Go2Util.join(sign, "MobileCheck", null), "", "", mBundle);
    }

    @Override
    public void hideRequestLayout() {
        Util.setVisibility(mRequestLayout, View.GONE);
    }

    @Override
    public void loginSuccessToView(UserBean user) {
        loginSuccessBack();
    }

    /**
     * With a pending callback, every tracked login screen is closed and LOGIN_SUCCESS is posted.
     * Otherwise only this activity finishes.
     */
    protected void loginSuccessBack() {
        LoginUtil loginUtil = LoginUtil.getInstance(mContext);
        if (loginUtil.needCallback()) {
            LoginConstant.clearLoginActivities();
            LoginEvent event = new LoginEvent(getString(R.string.user_login_success));
            event.setState(LoginEvent.LOGIN_STATE.LOGIN_SUCCESS);
            loginUtil.post(event);
        } else {
            finish();
        }
    }


    /**
     * Each choice ends in loginSuccessBack. The don't-remind button stores false under
     * goBindAfterLogin, and it is left out when goBindAfterLogin is "2".
     */
    protected void showBindChoice(String goBindAfterLogin) {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.setTitle(getString(R.string.user_bind_phonenum_ornot));
        dialog.addButton(getString(R.string.user_goto_bind), 13, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goBindActivity(mContext,"my");
                loginSuccessBack();
            }
        });
        dialog.addButton(getString(R.string.user_bind_later), 13, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginSuccessBack();
            }
        });
        if (!"2".equals(goBindAfterLogin)) {
            dialog.addButton(getString(R.string.user_nomore_remind), 13, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSharedPreferenceService.put("goBindAfterLogin", false);
                    loginSuccessBack();
                }
            });
        }
        dialog.show();
    }

    @Override
    public void callBack(String name, String avatar, UserBean user, String tag, ThirdBean thirdUser) {
        // Third-party results go to the same presenter login call that an account login uses.
        loginPresenter.goLogin(name, avatar, user, tag, thirdUser);
    }

    @Override
    public void callBack(String nickname, String avatar, String response,
                         String term, ThirdBean user) {

    }

    /**
     * Does nothing in this class, so the quick-login link has no effect unless a subclass
     * overrides this method.
     */
    protected void mobileLoginQiuck() {

    }

    protected void forgetPwdAction() {
        Bundle mbundle = new Bundle();
        mbundle.putSerializable("telBean", telBean);
        mbundle.putBoolean(IS_FROM_FORGET, true);
        Go2Util.goTo(mContext, Go2Util.join(sign, "MobileCheck", null), "", "", mbundle);
    }

    public void onEventMainThread(String event) {
        // The event string is handed to platUtil.getCode.
        platUtil.getCode(event);
    }

    public void onEventMainThread(LoginEvent event) {
    }

    /**
     * Shows the forgotten-password link only if the subclass has assigned it.
     */
    protected void addForgetMenu() {
        if (forgot_psw != null) {
            forgot_psw.setVisibility(View.VISIBLE);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to platUtil after the base handling.
        platUtil.onActivityResultAction(requestCode, resultCode, data);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        LoginUtil loginUtil = LoginUtil.getInstance(mContext);
        loginUtil.unregister(this);
    }
}
