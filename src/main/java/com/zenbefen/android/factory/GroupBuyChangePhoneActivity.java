/*
 * Changes the user's mobile number through an SMS code. The phone number is checked locally, then
 * `GroupBuyApi.sendCodeAction` requests a code while a 60-second countdown runs on the send
 * button. The commit button sends the phone and code to `confirmCodeAction`; on success the number
 * is stored in `Variable.SETTING_USER_MOBILE` and the screen closes. The countdown ticks on a
 * `java.util.Timer` thread and posts Messages to `handler`, which restyles the button on the UI
 * thread. `TIME` and `timer` are shared by the timer thread, the handler and the send-error
 * callback.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.GroupBuyApi;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CheckUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GroupBuyChangePhoneActivity extends BaseSimpleActivity {

    private TextView groupbuy_change_verified_send, groupbuy_change_commit_but;
    private EditText groupbuy_change_verified_phone, groupbuy_change_verified_code;
    /**
     * Seconds left in the countdown. The timer thread decrements it and the handler reads it to
     * build the button label.
     */
    private int TIME = 0;
    private TimerTask task;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupbuy_change_phone_layout);
        assignViews();
        initView();
        setLisenter();
    }

    private void assignViews() {
        groupbuy_change_verified_phone = (EditText) findViewById(R.id.groupbuy_change_verified_phone);
        groupbuy_change_verified_code = (EditText) findViewById(R.id.groupbuy_change_verified_code);
        groupbuy_change_verified_send = (TextView) findViewById(R.id.groupbuy_change_verified_send);
        groupbuy_change_commit_but = (TextView) findViewById(R.id.groupbuy_change_commit_but);

    }

    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("更改手机号码");
    }

    private void initView() {
        // The 5dp radius is converted to pixels and repeated eight times, one x,y pair for each of
        // the four corners.
        int corner = Util.toDip(5);
        GradientDrawable send_gd_pre = new GradientDrawable();
        send_gd_pre.setColor(Color.parseColor("#c6c6c6"));
        send_gd_pre.setStroke(Util.toDip(1), Color.parseColor("#ff7200"));
        send_gd_pre.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        // Combines the grey-filled, 1dp orange-bordered drawable with the white drawable from
        // geGradientDrawable(false). That call also turns the button text orange.
        groupbuy_change_verified_send.setBackgroundDrawable(ThemeUtil.getButtonSelector(send_gd_pre, geGradientDrawable(false)));
    }

    /**
     * Builds the white rounded background for the send button. `isclick` true gives a grey border
     * and grey text (counting down); false gives orange (ready). It sets the button's text colour
     * as a side effect, and its border is 1 raw pixel, not 1dp.
     */
    public GradientDrawable geGradientDrawable(boolean isclick) {
        int corner = Util.toDip(5);
        GradientDrawable gdBG = new GradientDrawable();
        gdBG.setColor(Color.WHITE);
        gdBG.setCornerRadii(new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
        if (isclick) {
            gdBG.setStroke(1, Color.parseColor("#999999"));
            groupbuy_change_verified_send.setTextColor(Color.parseColor("#999999"));
        } else {
            gdBG.setStroke(1, Color.parseColor("#ff7200"));
            groupbuy_change_verified_send.setTextColor(Color.parseColor("#ff7200"));
        }
        return gdBG;
    }

    private void setLisenter() {
        groupbuy_change_verified_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = groupbuy_change_verified_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!CheckUtil.checkPHONE(phone)) {
                    showToast("请输入正确格式的手机号");
                    return;
                }
                Util.hideSoftInput(groupbuy_change_verified_phone);
                // The countdown starts before the request, so the button is disabled at once. If
                // the request fails, codeError undoes this.
                startTimeTask();
                GroupBuyApi.sendCodeAction(api_data, mContext, phone, new GroupBuyApi.SendCodeListener() {
                    @Override
                    public void codeError() {
                        // A new Message has `what` 0 by default, so the handler resets the button
                        // either way. Cancelling the timer stops later ticks from greying the
                        // button again.
                        Message msg = new Message();
                        if (timer != null) {
                            msg.what = 0;
                            timer.cancel();
                        }
                        handler.sendMessage(msg);
                    }
                });
            }
        });
        groupbuy_change_commit_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = groupbuy_change_verified_phone.getText().toString();
                String code = groupbuy_change_verified_code.getText().toString();
                // The typed phone and code are sent as they are; only the success callback is
                // handled here.
                GroupBuyApi.confirmCodeAction(api_data, mContext, phone, code, new GroupBuyApi.CollectGoodsListener() {
                    @Override
                    public void success() {
                        // The new number is stored globally before the screen closes, so other
                        // screens reading this variable see it.
                        Variable.SETTING_USER_MOBILE = phone;
                        finish();
                    }
                });
            }
        });
    }

    /**
     * startTimeTask replaces this Timer on each send because a cancelled java.util.Timer cannot
     * schedule new tasks.
     */
    private Timer timer = new Timer();
    /**
     * The Handler is created along with the activity on the UI thread, so handleMessage runs
     * there. That is required because the TimerTask runs on the timer's own thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 0:
                    // Case 0 (countdown over or send failed) restores the orange style, the label
                    // and clickability.
                    groupbuy_change_verified_send.setBackgroundDrawable(geGradientDrawable(false));
                    groupbuy_change_verified_send.setClickable(true);
                    groupbuy_change_verified_send.setText("发送验证码");
                    break;
                case 1:
                    // Case 1 greys the button and shows the seconds left. The button stays
                    // unclickable from startTimeTask.
                    groupbuy_change_verified_send.setBackgroundDrawable(geGradientDrawable(true));
                    groupbuy_change_verified_send.setText("重新获取(" + TIME + ")");
                    break;
            }
        }
    };

    private void startTimeTask() {
        // Worked example: the first run, with no delay, drops TIME to 59 and shows "重新获取(59)".
        // Each second lowers it by one; the 60th run, about 59 s in, reaches 0, cancels the timer
        // and resets the button.
        TIME = 60;
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                TIME = TIME - 1;
                if (TIME == 0) {
                    msg.what = 0;
                    timer.cancel();
                } else {
                    msg.what = 1;
                }
                handler.sendMessage(msg);
            }
        };
        // Runs immediately and then every 1000 ms.
        timer.schedule(task, 0, 1000);
        // Blocks further taps while counting, so a second tap cannot start an overlapping timer.
        // Only handler case 0 re-enables the button.
        groupbuy_change_verified_send.setClickable(false);
    }
}
