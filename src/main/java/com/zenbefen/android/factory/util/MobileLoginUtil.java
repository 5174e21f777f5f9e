package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * The mobile (and email) account steps of the account screens, on the app's member addresses
 * (api_map userInfo/...): is a number taken, send a code, check a code, log in with a code, bind
 * a number. One instance serves the account screen in front; a refused request shows the server's
 * ErrorText.
 */
public class MobileLoginUtil {

    public interface IMobileLogin {
        void callBack(Object obj);
    }

    /** Seconds before another code may be asked for. */
    private static final int CODE_WAIT = 60;
    /**
     * There is one instance for the process, so an earlier screen's countdown and pending answers
     * stay with it.
     */
    private static MobileLoginUtil instance;

    private Activity activity;
    private CountDownTimer countDown;

    /** The member is kept through Util.saveUserInfo, so the screen's database is not needed. */
    public static synchronized MobileLoginUtil getInstance(Activity activity, FinalDb fdb) {
        if (instance == null) {
            instance = new MobileLoginUtil();
        }
        // Each call rebinds the activity, so toasts and strings of a pending request use the
        // screen that called getInstance last.
        instance.activity = activity;
        return instance;
    }

    private void toast(String msg) {
        CustomToast.showToast(activity, msg, 0);
    }

    public void enableButton(Button button, boolean enable) {
        button.setEnabled(enable);
        button.setAlpha(enable ? 1f : 0.5f);
    }

    /** A rounded outline in the colour. */
    public void setStrokeBg(TextView view, int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(Util.toDip(4));
        bg.setStroke(Util.toDip(1), color);
        view.setBackground(bg);
    }

    /** Enables the button while every field holds text. */
    public void listenEditView(final Button button, final EditText... fields) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All fields are checked again on each edit, and text that is only spaces counts
                // as empty. The button changes only after the first edit.
                boolean filled = true;
                for (EditText field : fields) {
                    filled &= field.getText().toString().trim().length() > 0;
                }
                enableButton(button, filled);
            }
        };
        for (EditText field : fields) {
            field.addTextChangedListener(watcher);
        }
    }

    /** Whether the text is a mainland mobile number; if not, says so. */
    public boolean judgeMobile(String mobile) {
        // The whole text must be 11 digits, starting with 1 and then 3 to 9. Spaces or a leading
        // country code fail.
        if (mobile != null && mobile.matches("1[3-9]\\d{9}")) {
            return true;
        }
        toast(activity.getString(R.string.user_mobile_wrong));
        return false;
    }

    public boolean judgeEmail(String email) {
        // The domain needs at least one dot, so "a@b" is refused.
        if (email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            return true;
        }
        toast(activity.getString(R.string.user_email_wrong));
        return false;
    }

    /** A mobile number and a code are given. */
    public boolean valideJudge(String mobile, String code) {
        if (!judgeMobile(mobile)) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            toast(activity.getString(R.string.user_code_empty));
            return false;
        }
        return true;
    }

    private Map<String, String> params(String mobile, String email) {
        Map<String, String> p = new HashMap<>();
        // A null value is left out, so that key is not sent at all.
        if (mobile != null) p.put("mobile", mobile);
        if (email != null) p.put("email", email);
        return p;
    }

    /**
     * Requests the address; a usable answer goes to the listener, a refused one shows its ErrorText
     * and then calls refused (when given).
     */
    private void call(String key, Map<String, String> p, final IMobileLogin answered, final IMobileLogin refused) {
        // The params travel in the URL query that getUrl builds, after appid and access_token.
        DataRequestUtil.getInstance(activity).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, key, p),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (ValidateHelper.isHogeValidData(activity, response)) {
                            answered.callBack(response);
                            return;
                        }
                        String text = null;
                        try {
                            // An answer that isn't a JSON object leaves text null and shows the
                            // generic message.
                            text = JSON.parseObject(response).getString("ErrorText");
                        } catch (Exception e) {
                            // no error object
                        }
                        toast(TextUtils.isEmpty(text) ? activity.getString(R.string.error_connection) : text);
                        if (refused != null) refused.callBack(response);
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // A failed request calls neither answered nor refused, only this toast.
                        toast(activity.getString(Util.isConnected() ? R.string.error_connection : R.string.no_connection));
                    }
                });
    }

    /** Tells the listener "1" when a member holds the number (or email), else "0". */
    public void checkBind(String mobile, String email, final IMobileLogin listener) {
        call("userInfo/m_check_bind", params(mobile, email), new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                // is_bind is passed on as the server gave it, and it is null when absent.
                listener.callBack(JSON.parseObject(obj.toString()).getString("is_bind"));
            }
        }, null);
    }

    /**
     * Has the server send a code for the flow (type) to the number; the send view then counts down
     * until another may be asked for. When the server refuses, the listener is called.
     */
    public void sendMobileCode(String mobile, int type, String picCode, IMobileLogin refused, final TextView sendView) {
        Map<String, String> p = params(mobile, null);
        p.put("type", String.valueOf(type));
        // pic_code is sent only when given.
        if (picCode != null) p.put("pic_code", picCode);
        call("userInfo/m_send_code", p, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                // Only the mobile flow shows this toast; the email flow just starts the countdown.
                toast(activity.getString(R.string.user_code_sent));
                if (sendView != null) startCountDown(sendView);
            }
        }, refused);
    }

    /** As sendMobileCode, to an email address. */
    public void sendEmailCode(String email, int type, boolean resend, IMobileLogin refused, final TextView sendView) {
        Map<String, String> p = params(null, email);
        p.put("type", String.valueOf(type));
        call("userInfo/m_send_code", p, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                if (sendView != null) startCountDown(sendView);
            }
        }, refused);
    }

    private void startCountDown(final TextView view) {
        // The label is taken before the countdown text replaces it, so onFinish can put it back.
        final CharSequence text = view.getText();
        view.setEnabled(false);
        // Only one countdown runs at a time. A cancelled timer never reaches onFinish, so its view
        // keeps the countdown text and stays disabled.
        destory();
        countDown = new CountDownTimer(CODE_WAIT * 1000L, 1000) {
            @Override
            public void onTick(long left) {
                // ceil keeps whole seconds on screen: 59,400 ms left shows 60, so the count runs
                // from 60 down to 1.
                view.setText(activity.getString(R.string.user_code_wait, (int) Math.ceil(left / 1000.0)));
            }

            @Override
            public void onFinish() {
                view.setText(text);
                view.setEnabled(true);
            }
        }.start();
    }

    /** Has the server check the code that was sent to the number (or email) for the flow. */
    public void onValidateCodeAction(String mobile, String email, String code, int type, IMobileLogin listener) {
        Map<String, String> p = params(mobile, email);
        p.put("code", code);
        p.put("type", String.valueOf(type));
        call("userInfo/m_check_code", p, listener, null);
    }

    /**
     * Logs the member of the number in with the code, closes the login screens and tells the
     * screens that wait for the login.
     */
    public void onLoginAction(String mobile, String code) {
        Map<String, String> p = params(mobile, null);
        p.put("code", code);
        call("userInfo/m_code_login", p, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                UserBean user = JsonUtil.getLoginDataOfTJ(obj.toString());
                // When the answer yields no member, the login screens stay open and no message is
                // shown.
                if (user == null) {
                    return;
                }
                // The member is saved before the screens close and the event goes out, so whatever
                // reacts already sees the new login.
                Util.saveUserInfo(user);
                String msg = activity.getString(R.string.user_login_success);
                toast(msg);
                LoginConstant.clearLoginActivities();
                LoginUtil loginUtil = LoginUtil.getInstance(activity);
                // The event is posted only while LoginUtil reports that a screen waits for it.
                if (loginUtil.needCallback()) {
                    LoginEvent event = new LoginEvent(msg);
                    event.setState(LoginEvent.LOGIN_STATE.LOGIN_SUCCESS);
                    loginUtil.post(event);
                }
            }
        }, null);
    }

    /** Binds the number (type "shouji") to the logged-in member with the code. */
    public void onBindAction(final String mobile, String type, String code, final IMobileLogin listener) {
        Map<String, String> p = params(mobile, null);
        p.put("type", type);
        p.put("code", code);
        call("userInfo/m_bind", p, new IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                // The mobile fields change only after the server accepts the bind, and before the
                // listener runs.
                Variable.SETTING_USER_MOBILE = mobile;
                Variable.IS_BIND_MOBILE = true;
                listener.callBack(obj);
            }
        }, null);
    }

    /** Binds a new number to the logged-in member in place of the old one. */
    public void onMobileRebindAction(String mobile, String code, IMobileLogin listener) {
        onBindAction(mobile, "shouji", code, listener);
    }

    /** Stops the send-code countdown. */
    public void destory() {
        // Calling this more than once is harmless.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }
}
