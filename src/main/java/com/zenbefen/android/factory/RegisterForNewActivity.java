/*
 * Drives one screen for several account flows, picked by the integer opration_type from the launch
 * bundle: mobile registration (1), email registration (2), mobile code login (3), bind mobile (4),
 * bind email (5), rebind mobile (9) and rebind email (10). changeRegisterType sets the title,
 * visible input layouts and button label for the current type. oprationNextStep sends the
 * next-button click to the matching flow method. Server work goes through the shared
 * MobileLoginUtil instance, whose callbacks carry each flow on, mostly by opening an email-confirm
 * or password-setting page with a bundle holding the entered value and the type. In type 4, while
 * a mobile binding is forced and not yet done, swipe-back and the back key are held back.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;

/**
 * Description:帐号相关页面(手机号、邮箱注册、绑定、修改)
 */
public class RegisterForNewActivity extends BaseSimpleActivity {

    @InjectByName
    private LinearLayout register_edit_mobile_layout;
    @InjectByName
    private LinearLayout register_edit_email_layout;
    @InjectByName
    private Button register_next_btn;
    @InjectByName
    private TextView login_info, user_send_code, register_by_email;
    @InjectByName
    private EditText user_name_et;
    @InjectByName
    private EditText user_code_et;
    @InjectByName
    private EditText email_et;
    /**
     * Current flow type. It stays 1 when the bundle is missing or lacks the key. Values other than
     * those handled in changeRegisterType change no views, and the next button then does nothing.
     */
    private int opration_type = 1;
    /**
     * Created in onCreate and released in onDestroy; every server call and field listener in this
     * screen goes through it.
     */
    private MobileLoginUtil loginUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Adds this screen to the shared login_activities list kept by LoginConstant.
        LoginConstant.login_activities.add(this);
        setContentView(R.layout.register_layout_new);
        // Must exist before initView, which uses it to style the button and attach field
        // listeners.
        loginUtil = MobileLoginUtil.getInstance(mActivity, fdb);
        // Fills the @InjectByName view fields from the layout just set, so it has to follow
        // setContentView and come before initView dereferences them.
        Injection.init(this);
        // bundle is inherited from the base class; when it is null the type keeps its default of
        // 1.
        if (bundle != null) {
            opration_type = bundle.getInt("opration_type", 1);
        }

        initView();
        setListener();
        boolean isSlideBack = true;
        // Example: IS_BIND_MOBILE false, IS_FORCE_MOBILE_BIND "1" and type 4 turn swipe-back off;
        // a value of "0" or an empty string leaves it on. goBack tests the same condition.
        if (!Variable.IS_BIND_MOBILE && !TextUtils.equals("0", Variable.IS_FORCE_MOBILE_BIND) && !TextUtils.isEmpty(Variable.IS_FORCE_MOBILE_BIND) && opration_type == 4) {
            isSlideBack = false;
        }
        setSwipeBackEnable(isSlideBack);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch replaces the bundle with the "extra" bundle; if that is null, the previous
        // type is kept.
        bundle = intent.getBundleExtra("extra");
        if (bundle != null) {
            opration_type = bundle.getInt("opration_type", 1);
        }
        // Re-runs the view setup and listener wiring for the possibly new type.
        initView();
        setListener();
    }

    private void initView() {
        changeRegisterType();
        // Main colour comes from the template map under "colorScheme/main", falling back to white.
        int main_color = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ffffff");
        // The next button starts disabled for every type.
        loginUtil.enableButton(register_next_btn, false);
        loginUtil.setStrokeBg(user_send_code, main_color);
        user_send_code.setTextColor(main_color);
        // setText first resets the text, so a repeated initView from onNewIntent appends the
        // agreement span only once.
        login_info.setText(getString(R.string.quick_login_tip));
        String aggrement = this.getString(R.string.user_aggrement);
        SpannableString sp = new SpannableString(aggrement);
        // Paints the whole agreement string in the main colour with no underline.
        ClickableSpan sp1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(main_color);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                System.out.println("onClick");
            }
        };
        sp.setSpan(sp1, 0, aggrement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the default background flash when the link is tapped.
        login_info.setHighlightColor(Color.TRANSPARENT);
        login_info.append(sp);
        // Without LinkMovementMethod the ClickableSpan would get no taps.
        login_info.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void changeRegisterType() {
        // Each case sets the title, shows its input layout, sets the button label and ties the
        // button to its fields through listenEditView. Cases 3 to 10 only switch their own views
        // on and leave the others as they are.
        switch (opration_type) {
            case 1: // 手机号注册
                actionBar.setTitle(getString(R.string.user_register));
                Util.setVisibility(register_by_email, View.GONE);
                Util.setVisibility(register_edit_email_layout, View.GONE);
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_by_email.setText(getString(R.string.user_switch_email));
                // Mobile numbers use the numeric keyboard.
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
                break;
            case 2: // 邮箱注册
                actionBar.setTitle(getString(R.string.user_register));
                // Email registration shows the switch link, labelled for going back to mobile;
                // case 1 hides it.
                Util.setVisibility(register_by_email, View.VISIBLE);
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                Util.setVisibility(register_edit_mobile_layout, View.GONE);
                register_by_email.setText(getString(R.string.user_switch_mobile));
                register_next_btn.setText(getString(R.string.next_step));
                loginUtil.listenEditView(register_next_btn, email_et);
                break;
            case 3: // 手机号验证码登录
                actionBar.setTitle(getString(R.string.user_msg_login));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText(getString(R.string.user_verify_login));
                Util.setVisibility(login_info, View.VISIBLE);
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
                break;
            case 4: // 绑定手机
                actionBar.setTitle(getString(R.string.bind_mobile));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText(getString(R.string.user_bind_confirm));
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
                break;
            case 5: // 绑定邮箱
                actionBar.setTitle(getString(R.string.user_bind_email));
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                register_next_btn.setText(getString(R.string.next_step));
                email_et.setHint(getString(R.string.user_input_email));
                loginUtil.listenEditView(register_next_btn, email_et);
                break;
            case 9: // 重新绑定手机号
                actionBar.setTitle(getString(R.string.user_update_mobile));
                Util.setVisibility(register_edit_mobile_layout, View.VISIBLE);
                register_next_btn.setText(getString(R.string.user_confirm_update));
                user_name_et.setHint(getString(R.string.user_input_new_mobile));
                user_name_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                loginUtil.listenEditView(register_next_btn, user_name_et, user_code_et);
                break;
            case 10: // 重新绑定邮箱
                actionBar.setTitle(getString(R.string.user_update_email));
                Util.setVisibility(register_edit_email_layout, View.VISIBLE);
                register_next_btn.setText(getString(R.string.next_step));
                email_et.setHint(getString(R.string.user_input_new_email));
                loginUtil.listenEditView(register_next_btn, email_et);
                break;
            default:
                break;
        }

    }

    private void setListener() {
        register_next_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                oprationNextStep();
            }
        });
        register_by_email.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Toggles between mobile (1) and email (2) registration. Any other type also
                // becomes 1, e.g. 3 goes to 1.
                opration_type = opration_type == 1 ? 2 : 1;
                changeRegisterType();
            }
        });
        user_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String mobile = user_name_et.getText().toString();
                // Returns early when judgeMobile rejects the number, so no code is requested.
                boolean is_mobile_ok = loginUtil.judgeMobile(mobile);
                if (!is_mobile_ok) {
                    return;
                }
                // Code login sends the code directly, and its callback closes the screen through
                // goBack.
                if (opration_type == 3) {
                    loginUtil.sendMobileCode(mobile, opration_type, null, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object obj) {
                            goBack();
                        }
                    }, user_send_code);
                } else {
                    // Other types first ask whether the number is already bound; a result of "0"
                    // means it is free, and only then is the code sent.
                    loginUtil.checkBind(mobile, null, new MobileLoginUtil.IMobileLogin() {
                        @Override
                        public void callBack(Object obj) {
                            if (TextUtils.equals("0", obj.toString())) {
                                loginUtil.sendMobileCode(mobile, opration_type, null,
                                        new MobileLoginUtil.IMobileLogin() {
                                            @Override
                                            public void callBack(Object obj) {

                                            }
                                        }, user_send_code);
                            } else {
                                // In bind mode the screen stays open with a "bound by another"
                                // toast; other modes report the number as registered and leave.
                                if (opration_type == 4) {
                                    showToast(R.string.user_moble_bind_by_other, 0);
                                } else {
                                    showToast(R.string.user_mobile_registed, 0);
                                    goBack();
                                }
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * 进行下一步操作
     */
    private void oprationNextStep() {
        // Types without a case, such as 6, fall through and do nothing.
        switch (opration_type) {
            case 1:
                registerByMobile();
                break;
            case 2:
                registerByEmail();
                break;
            case 3:
                loginByMobile();
                break;
            case 4:
                bindByMobile();
                break;
            case 5:
                bindByEmail();
                break;
            case 9:
                resetByMobile();
                break;
            case 10:
                resetByEmail();
                break;
        }

    }

    /**
     * 手机号注册
     */
    public void registerByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        // valideJudge checks the mobile and code together; on failure nothing is sent.
        boolean validate = loginUtil.valideJudge(mobile, code);
        if (!validate) {
            return;
        }
        // onRegisterAction checks the code on the server before moving on to password setting.
        onRegisterAction(mobile, code);
    }

    /**
     * 邮箱注册
     */
    public void registerByEmail() {
        final String email = email_et.getText().toString();
        boolean is_email_ok = loginUtil.judgeEmail(email);
        if (!is_email_ok) {
            return;
        }
        // The email is checked for an existing binding; "0" means free.
        loginUtil.checkBind(null, email, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                String is_bind = (String) obj;
                if ("0".equals(is_bind)) {
                    // The email code is requested and the confirm page opens right away, carrying
                    // the email and type 2 for that page to finish the flow.
                    loginUtil.sendEmailCode(email, opration_type, false, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("email", email);
                    bundle.putInt("opration_type", 2);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmForNew", null), null,
                            null, bundle);
                } else {
                    // An address already in use ends the flow with a toast and closes this screen.
                    showToast(R.string.user_mobile_registed, 0);
                    goBack();
                }
            }
        });
    }

    /**
     * 手机号，验证码登录
     */
    public void loginByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        boolean validate = loginUtil.valideJudge(mobile, code);
        if (!validate) {
            return;
        }
        // The code is checked first; only after that succeeds does the login run.
        checkVerifyCode(mobile, code);
    }

    /**
     * 绑定手机
     */
    public void bindByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        boolean validate = loginUtil.valideJudge(mobile, code);
        if (!validate) {
            return;
        }
        // Binds using the type string "shouji". The callback only sets RESULT_OK for the caller
        // and does not close this screen.
        loginUtil.onBindAction(mobile, "shouji", code, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                setResult(RESULT_OK);
            }
        });
    }

    /**
     * 绑定邮箱
     */
    public void bindByEmail() {
        final String email = email_et.getText().toString();
        boolean is_email_ok = loginUtil.judgeEmail(email);
        if (!is_email_ok) {
            return;
        }
        // Same check as email registration, but type 5 is forwarded and an address already bound
        // keeps this screen open with a toast.
        loginUtil.checkBind(null, email, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                String is_bind = (String) obj;
                if ("0".equals(is_bind)) {
                    loginUtil.sendEmailCode(email, opration_type, false, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("email", email);
                    bundle.putInt("opration_type", 5);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmForNew", null), null,
                            null, bundle);
                } else {
                    showToast(R.string.user_email_binded, 0);
                }
            }
        });
    }

    /**
     * 重新绑定手机号
     */
    public void resetByMobile() {
        final String mobile = user_name_et.getText().toString();
        final String code = user_code_et.getText().toString();
        boolean validate = loginUtil.valideJudge(mobile, code);
        if (!validate) {
            return;
        }
        // On success the new number is stored in the global SETTING_USER_MOBILE so other screens
        // read the updated value.
        loginUtil.onMobileRebindAction(mobile, code, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                Variable.SETTING_USER_MOBILE = mobile;
            }
        });
    }

    /**
     * 重新绑定邮箱号
     */
    public void resetByEmail() {
        final String email = email_et.getText().toString();
        boolean is_email_ok = loginUtil.judgeEmail(email);
        if (!is_email_ok) {
            return;
        }
        // Unlike the other email flows, rebinding skips checkBind and sends the code straight away
        // with type 10.
        loginUtil.sendEmailCode(email, opration_type, false, null, null);
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putInt("opration_type", 10);
        Go2Util.goTo(mContext, Go2Util.join(sign, "EmailConfirmForNew", null), null, null, bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always routed to goBack and consumed by returning true, so the
        // forced-binding check applies; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void onRegisterAction(final String tel, final String verifyCode) {
        // Validates the mobile code with no email; on success it opens password setting with the
        // mobile, the code and type 1.
        loginUtil.onValidateCodeAction(tel, null, verifyCode, opration_type, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", tel);
                bundle.putString("code", verifyCode);
                bundle.putInt("opration_type", 1);
                Go2Util.goTo(mContext, Go2Util.join(sign, "PasswordSettingForNew", null), null,
                        null, bundle);
            }
        });
    }

    private void checkVerifyCode(final String tel, final String verifyCode) {
        // Logs in with the same mobile and code only after the server accepts the code.
        loginUtil.onValidateCodeAction(tel, null, verifyCode, opration_type, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                loginUtil.onLoginAction(tel, verifyCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper created in onCreate.
        loginUtil.destory();
    }

    @Override
    public void goBack() {
        // While a forced mobile binding is pending in type 4, an alert with empty handlers is
        // shown and the screen stays open.
        if (!Variable.IS_BIND_MOBILE && !TextUtils.equals("0", Variable.IS_FORCE_MOBILE_BIND) && !TextUtils.isEmpty(Variable.IS_FORCE_MOBILE_BIND) && opration_type == 4) {
            MMAlert.showAlert(mContext, null, getString(R.string.user_bind_mobile), getString(R.string.user_tips), getString(R.string.user_i_know), null,
                    new MMAlert.OnDialogClick() {

                        @Override
                        public void onOkListener(String content) {

                        }

                        @Override
                        public void onClickPreListener(EditText editText) {
                        }

                        @Override
                        public void onCancelListener(EditText editText) {
                        }
                    }, true, false);
        } else {
            // Otherwise the screen closes with a slide-right exit; overridePendingTransition must
            // follow finish to apply to this exit.
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

}
