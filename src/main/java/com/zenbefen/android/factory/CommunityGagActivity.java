/*
 * Lets a moderator silence a user in a forum for a chosen length of time, then sends that choice
 * to the server. Four rows act as a single-choice list: three preset rows and one custom row that
 * opens a TimePopupWindow. gagSelect and the popup's listener fill the shared day, hours and
 * minutes fields. The "完成" action-bar menu reads those fields and passes them to sendGagAction,
 * which closes the screen only after a valid server reply.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.timeoptions.lib.TimePopupWindow;
import com.zenbefen.android.factory.util.CommonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class CommunityGagActivity extends BaseSimpleActivity {

    @InjectByName
    private ImageView gag_img1, gag_img2, gag_img3, gag_img4;
    @InjectByName
    private TextView gag_defined_time;
    @InjectByName
    private TextView gag_username_tv;
    @InjectByName
    private RelativeLayout gag_layout_1, gag_layout_2, gag_layout_3, gag_layout_defined;

    /**
     * Check-mark images in the same order as the gagSelect indices: 0 to 2 are the presets and 3
     * is the custom row.
     */
    private List<ImageView> img = new ArrayList<>();
    private TextView complete;
    /**
     * Menu id that onMenuClick matches to tell this button apart from other action-bar menus.
     */
    public final int COMPLETE = 10;

    /**
     * -1 means nothing is selected yet; onMenuClick refuses to send while it stays at -1.
     */
    private int currentIndex = -1;

    private String userId, forum_id, username;
    /**
     * Sent as the day, hours and minute query parameters; null until gagSelect or the time popup
     * sets them.
     */
    private String day, hours, minutes;

    private TimePopupWindow pwTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.community_gag_layout);
        Injection.init(this);

        // The target user, the forum and the display name all come from the extras of the
        // launching bundle.
        userId = bundle.getString("userId");
        forum_id = bundle.getString("forum_id");
        username = bundle.getString("username");

        img.add(gag_img1);
        img.add(gag_img2);
        img.add(gag_img3);
        img.add(gag_img4);

        String text1 = "禁言用户：";
        String text2 = "，请选择禁言时长";
        // The clickable and coloured spans cover exactly the username: with "禁言用户：" (5 chars) and
        // a username of 3 chars, both apply to offsets 5 to 8.
        SpannableString ss = new SpannableString(text1 + username + text2);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Adds user_id to the activity's own bundle so that the home page opens for the
                // silenced user.
                bundle.putString("user_id", userId);
                CommonUtil.goToHomePage(mContext, sign, bundle);
            }
        }, text1.length(), text1.length() + username.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(
                new ForegroundColorSpan(Color.parseColor("#00abf0")),
                text1.length(),
                text1.length() + username.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Without a transparent highlight, tapping the name would flash a coloured background
        // behind it.
        gag_username_tv.setHighlightColor(Color.TRANSPARENT);
        gag_username_tv.setText(ss);
        // A ClickableSpan receives taps only when the TextView has LinkMovementMethod set.
        gag_username_tv.setMovementMethod(LinkMovementMethod.getInstance());

        pwTime = new TimePopupWindow(mContext);
        // The wheels start at 0 days, 0 hours and 0 minutes and wrap around at their ends.
        pwTime.setTime(0, 0, 0);
        pwTime.setCyclic(true);

        // Pre-selects the 1-day preset, so currentIndex is normally already 0 when the screen
        // appears.
        gagSelect(0);

        setLisents();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("禁言时长");

        complete = Util.getNewTextView(mContext);
        complete.setText("完成");
        complete.setPadding(0, 0, Util.toDip(15), 0);
        complete.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff"));
        actionBar.addMenu(COMPLETE, complete, false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case COMPLETE:
                if (currentIndex == -1) {
                    showToast("请选择禁言时长", 100);
                    break;
                }
                // A preset clears hours and minutes (null, as before any custom choice), while day
                // is always set by gagSelect, so this check holds once a selection exists.
                if (day != null || hours != null || minutes != null) {
                    sendGagAction();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Each preset row first closes an open time popup, so a later time pick cannot overwrite the
     * preset's values.
     */
    private void setLisents() {
        gag_layout_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwTime != null && pwTime.isShowing()) {
                    pwTime.dismiss();
                }
                gagSelect(0);
            }
        });

        gag_layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwTime != null && pwTime.isShowing()) {
                    pwTime.dismiss();
                }
                gagSelect(1);
            }
        });

        gag_layout_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pwTime != null && pwTime.isShowing()) {
                    pwTime.dismiss();
                }
                gagSelect(2);
            }
        });

        gag_layout_defined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens below the custom row. Clicking the row again keeps the earlier
                // custom time, because gagSelect ignores an unchanged index.
                gagSelect(3);
                pwTime.showAsDropDown(v);
            }
        });

        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String day, String hours, String minutes) {
                // Overwrites all three fields with the wheel values; currentIndex is already 3
                // because only the custom row opens the popup.
                CommunityGagActivity.this.day  = day;
                CommunityGagActivity.this.hours = hours;
                CommunityGagActivity.this.minutes = minutes;

                gag_defined_time.setText(day + "天" + hours + "小时" + minutes + "分钟" );
            }
        });
    }

    protected void gagSelect(int index) {
        // Reselecting the current row does nothing, so the stored values and the custom text stay
        // as they are.
        if (index != currentIndex) {
            this.currentIndex = index;
            for (int j = 0; j < img.size(); j++) {
                if (j == currentIndex) {
                    if(currentIndex != 3) {
                        // Preset index i means i + 1 days: index 0 is 1 day, index 2 is 3 days.
                        // hours and minutes of an earlier custom pick are cleared with its text.
                        day = (currentIndex + 1) + "";
                        hours = null;
                        minutes = null;
                        gag_defined_time.setText("0天0小时0分钟");
                    }
                    // Choosing custom starts at 0/0/0 until the popup reports a time.
                    if(currentIndex == 3) {
                        day = "0";
                        hours = "0";
                        minutes = "0";
                    }
                    Util.setVisibility(img.get(j), View.VISIBLE);
                } else {
                    Util.setVisibility(img.get(j), View.INVISIBLE);
                }
            }
        }
    }

    private void sendGagAction() {
        // The selected values are appended as raw strings to the configured
        // "bbs_silenced_addsilenced" URL; note that the minutes parameter is named "minute".
        String url = ConfigureUtils.getUrl(api_data, "bbs_silenced_addsilenced") + "&forum_id=" + forum_id
                + "&user_id=" + userId +
                "&day=" + day +
                "&hours=" + hours +
                "&minute=" + minutes;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The toast appears and the screen closes only when ValidateHelper accepts the
                // response; otherwise the screen stays open.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    CustomToast.showToast(mContext, "禁言成功", 102);
                    goBackT2B();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }
}
