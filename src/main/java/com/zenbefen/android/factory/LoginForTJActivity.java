/*
 * Signs a user in by posting a name and password to the configured login URL, then publishes the
 * result to the app's shared login state. onCreate sets up the screen and prefills the fields from
 * preferences; when Variable holds both a user name and a password, it logs in at once without a
 * tap. A successful response fills the global user fields and remembers the name, then either
 * posts a success event through LoginUtil or finishes. Leaving goes through goBackFI_SR, which
 * reports a cancel and may exit the app when login is required at start.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.ReflectUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMProgress;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页
 */
public class LoginForTJActivity extends BaseSimpleActivity {

    @InjectByName
    private LinearLayout login_edit_layout;
    @InjectByName
    private Button login_btn;
    @InjectByName
    private EditText login_pwd_et, login_name_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded in LoginConstant's shared list of login screens; on success with a waiting
        // listener, this class calls LoginConstant.clearLoginActivities instead of finish.
        LoginConstant.login_activities.add(this);
        setContentView(R.layout.login_4_tj);
        // The annotated view fields are used right after this, so injection must follow
        // setContentView and come before setListener.
        Injection.init(this);

        actionBar.setTitle(getString(R.string.login));

        login_btn.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ffffff"));

        setListener();
        setSwipeBackEnable(false);
    }

    private void setListener() {
        String lastloginName = mSharedPreferenceService.get("last_login_name", "");
        if (!TextUtils.isEmpty(lastloginName)) {
            login_name_et.setText(lastloginName);
        }
        String lastloginPwd = mSharedPreferenceService.get("last_login_pwd", "");
        if (!TextUtils.isEmpty(lastloginPwd)) {
            login_pwd_et.setText(lastloginPwd);
        }

        // Values held in Variable override the saved preferences, and when both are present the
        // request is sent straight away.
        if (!TextUtils.isEmpty(Variable.user_name) && !TextUtils.isEmpty(Variable.pwd)) {
            login_name_et.setText(Variable.user_name);
            login_pwd_et.setText(Variable.pwd);
            goLogin(Variable.user_name, Variable.pwd);
        }

        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = login_name_et.getText().toString().trim();
                String pwd = login_pwd_et.getText().toString().trim();

                // Checks run in order: name, password, then connectivity; a request is sent only
                // when all three pass.
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.user_input_username));
                } else if (TextUtils.isEmpty(pwd)) {
                    showToast(getString(R.string.pwd_hint));
                } else if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                } else {
                    goLogin(name, pwd);
                }
            }
        });

    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case HogeActionBar.LEFT_MENU:
                goBackFI_SR();
                break;
        }
    }

    /**
     * Called for the left menu and the back key. The login callback runs first, and a cancel event
     * is posted if LoginUtil expects one. With startAppLoginFirst set to "1", the app's exit
     * routine on MainApplication is invoked by reflection instead of the normal back navigation.
     */
    @Override
    public void goBackFI_SR() {
        if (Variable.LOGIIN_CALLBACK != null) {
            Variable.LOGIIN_CALLBACK.loginGoBack(mContext);
        }
        if (LoginUtil.getInstance(mContext).needCallback()) {
            LoginEvent event = new LoginEvent(getString(R.string.user_login_cancel));
            event.setState(LoginEvent.LOGIN_STATE.LOGIN_CANCEL);
            LoginUtil.getInstance(mContext).post(event);
        }
        String value = ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "startAppLoginFirst", "");
        if (TextUtils.equals("1", value)) {
            ReflectUtil.invoke("com.zenbefen.android.factory.application.MainApplication", "exitApp",
                    new Class[]{Activity.class, String.class, String.class},
                    mContext, mContext.getString(R.string.confirm_exit_system),
                    mContext.getString(R.string.app_name));
        } else {
            super.goBackFI_SR();
        }
    }

    /**
     * Empty overrides, so the base class's versions of these two hooks do not run on this screen.
     */
    @Override
    protected void left2Right() {

    }

    @Override
    protected void right2Left() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down and routed to goBackFI_SR; the method returns false in every
        // case and does not call the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBackFI_SR();
        }
        return false;
    }

    /**
     * 登录接口
     */
    private void goLogin(final String name, final String pwd) {
        // A dialog already open is reused rather than stacked; hideLoginProgress closes it on
        // either response.
        if (mDialog == null) {
            mDialog = MMProgress.showProgressDlg(mContext, null, getString(R.string.logining), false, true, null);
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login");
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", pwd);

        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                hideLoginProgress();
                // When validation fails or parsing returns no user, nothing happens beyond hiding
                // the dialog.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    UserBean user = JsonUtil.getLoginDataOfTJ(response);
                    if (user != null) {
                        Util.saveUserInfo(user);
                        Variable.SETTING_USER_NAME = user.getNick_name();
                        Variable.SETTING_USER_TOKEN = user.getAccess_token();
                        Variable.SETTING_USER_ID = user.getMember_id();

                        // The name is kept for the next prefill, while the stored password is
                        // overwritten with an empty string.
                        mSharedPreferenceService.put("last_login_name", name);
                        mSharedPreferenceService.put("last_login_pwd", "");

                        if (Variable.LOGIIN_CALLBACK != null) {
                            Variable.LOGIIN_CALLBACK.loginCallBack(mContext);
                        }
                        // With a waiting listener, the recorded login screens are cleared and a
                        // success event is posted; otherwise only this screen finishes.
                        if (LoginUtil.getInstance(mContext).needCallback()) {
                            LoginConstant.clearLoginActivities();
                            LoginEvent event = new LoginEvent(getString(R.string.user_login_success));
                            event.setState(LoginEvent.LOGIN_STATE.LOGIN_SUCCESS);
                            LoginUtil.getInstance(mContext).post(event);
                        } else {
                            finish();
                        }
                    }

                }

            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                hideLoginProgress();
                // Falls back to a generic no-connection message when the error text is empty.
                if (!TextUtils.isEmpty(error)) {
                    showToast(error);
                } else {
                    showToast(getString(R.string.no_connection));
                }
            }
        }, params);
    }

    protected ProgressDialog mDialog;

    /**
     * Nulls the field after closing, so the next goLogin builds a new dialog and a second call
     * finds nothing to close.
     */
    public void hideLoginProgress() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
            mDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also closes a dialog still open when the activity is destroyed, for example while a
        // request is pending.
        hideLoginProgress();
    }

}
