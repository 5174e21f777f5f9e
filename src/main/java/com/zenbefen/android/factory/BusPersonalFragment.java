/*
 * Builds the user-center screen, with the user's name, avatar, points and check-in state, and
 * routes taps to the collection, reminder, login and check-in actions. onStart and
 * setUserVisibleHint call getData once views exist. With a token, getData calls getUserFromDB,
 * which fills the header from the locally stored UserBean and then calls getUserInfo to refresh it
 * from the server. Without a token, getData resets the header to logged-out placeholders. isSign
 * is shared between getUserInfo, which sets it, and onClick, which allows the checkInBase request
 * only while it is 0. A successful check-in calls getUserInfo again.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CheckInBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

import net.appkraft.parallax.ParallaxScrollView;

/**
 * 我的模块
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BusPersonalFragment extends BaseSimpleFragment implements View.OnClickListener {

	private TextView username;// 用户名
	private ParallaxScrollView content_layout;
	private LinearLayout bus_usercenter_collection;
	private LinearLayout bus_usercenter_remind;
	private CircleImageView usericon;
	private ImageView imageview;
	private TextView useraccount;
	private TextView userassign;
	/**
	 * 0 means not checked in. It starts at 0 and falls back to 0 on an unparsable server value.
	 */
	private int isSign;
	private UserBean bean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = mLayoutInflater.inflate(R.layout.bus_user_center, null);
		initView(view);
		return view;

	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshes the header each time the fragment starts, so a login made in another screen
		// appears on return.
		getData();
	}
	
	private void initView(View view) {
		content_layout = (ParallaxScrollView) view.findViewById(R.id.content_layout);
		bus_usercenter_collection = (LinearLayout) view.findViewById(R.id.bus_usercenter_collection);
		bus_usercenter_remind = (LinearLayout) view.findViewById(R.id.bus_usercenter_remind);
		usericon = (CircleImageView) view.findViewById(R.id.bus_usercenter_icon);
		imageview = (ImageView) view.findViewById(R.id.avatar_bg);
		username = (TextView) view.findViewById(R.id.bus_usercenter_user_name);// 用户名称
		useraccount = (TextView) view.findViewById(R.id.bus_usercenter_user_account);// 用户积分
		userassign = (TextView) view.findViewById(R.id.bus_usercenter_assign);// 签到
		content_layout.setImageViewToParallax(imageview);
		bus_usercenter_collection.setOnClickListener(this);//我的收藏
		bus_usercenter_remind.setOnClickListener(this);//我的提醒
		usericon.setOnClickListener(this);//头像
		username.setOnClickListener(this);//用户名称
		useraccount.setOnClickListener(this);//用户积分
		userassign.setOnClickListener(this);//签到
		
	}
	
    private void getUserFromDB() {
        // Doubling each single quote keeps the token inside the quoted literal of the where
        // clause. Only the first matching row is used.
        List<UserBean> list = fdb.findAllByWhere(UserBean.class, "access_token='" + Variable.SETTING_USER_TOKEN.replace("'", "''") + "'");
        
        if (list != null && list.size() > 0) {
            UserBean bean =  list.get(0);
            if (bean != null) {
				username.setText("" + bean.getNick_name());
                Variable.SETTING_USER_MOBILE = bean.getMobile();
                if (!TextUtils.isEmpty(bean.getAvatar())) {
					ImageLoaderUtil.loadingImgWithOutAnim(mContext,bean.getAvatar(),usericon,R.drawable.info_user_avatar_right,200,200);
                }

            }
        }
		// The server request runs whether or not a stored row was found, so the stored values fill
		// the header only until the response arrives.
		getUserInfo();

	}

	private void getUserInfo(){
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,"userInfo/m_member", null);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@SuppressLint("NewApi")
			@Override
			public void successResponse(String jsonData) {
				try {
					// Only the first parsed bean is used; an empty or missing list throws here and
					// is caught, leaving the header as it was.
					UserBean bean = JsonUtil.getSettingList(jsonData).get(0);
					if (bean != null) {
						username.setText("" + bean.getNick_name());
						if (!TextUtils.isEmpty(bean.getIsSign())) {
							try {
								// Example: "1" parses to 1 and shows 已签到 at 0.3 alpha, while "abc"
								// falls back to 0 and shows 签到 at full alpha. An empty isSign
								// leaves the label unchanged.
								isSign = Integer.valueOf(bean.getIsSign());
							} catch (Exception e) {
								isSign = 0;
							}
							if(isSign == 0){
								userassign.setText("签到");
								userassign.setAlpha(1.0f);
								userassign.setTextColor(Color.parseColor("#ffffff"));
							}else{
								userassign.setText("已签到");
								userassign.setAlpha(0.3f);
								userassign.setTextColor(Color.parseColor("#ffffff"));
							}
                        }
                        // The points line is written only when both graname and credit1 are
                        // non-empty; otherwise the previous text stays.
                        if(!TextUtils.isEmpty(bean.getGraname()) && !TextUtils.isEmpty(bean.getCredit1())){
                            useraccount.setText("当前积分:" + bean.getCredit1());
                        }
                        Variable.SETTING_USER_MOBILE = bean.getMobile();
                        if (!TextUtils.isEmpty(bean.getAvatar())) {
							ImageLoaderUtil.loadingImgWithOutAnim(mContext,bean.getAvatar(),usericon,R.drawable.info_user_avatar_right,200,200);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }
	
	/**
	 * 签到
	 */
	private void checkInBase(final TextView user_center_checkin_tv,final UserSettingUtil.CheckInActionListener mCheckInActionListener) {

		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map,"userInfo/m_membersign");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@SuppressLint("NewApi")
			@Override
			public void successResponse(String jsonData) {

				if (ValidateHelper.isHogeValidData(mContext,jsonData, "签到失败！")) {
					try {
						CheckInBean bean = JsonUtil.getCheckInBean(jsonData);
						// Only a status of "1" counts as success; any other status and any parse
						// exception end in the same failure toast.
						if (bean != null && "1".equals(bean.getStatus())) {
							// The animation shows the server's copywriting_credit text. The passed
							// label is then dimmed to the already-signed look, and the listener
							// runs; onClick's listener reloads user info, which updates isSign.
							ShareCallBack.showScoreAnimofCenterText(mContext, bean.getCopywriting_credit(), "", 0,true);
							if (user_center_checkin_tv != null) {
								user_center_checkin_tv.setText("已签到");
								user_center_checkin_tv.setAlpha(0.3f);
								user_center_checkin_tv.setTextColor(Color.parseColor("#ffffff"));
							}
							
							if(mCheckInActionListener != null){
								mCheckInActionListener.checkInAction();
							}
						} else {
							showToast("签到失败！", 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("签到失败！", 0);
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String errorInfo) {
				// A failed request shows two toasts: one for offline or server error, then the
				// check-in failure text.
				if (!Util.isConnected()) {
					showToast(mContext.getResources().getString(R.string.no_connection), 0);
				} else {
					showToast(mContext.getResources().getString(R.string.error_connection), 0);
				}
				showToast("签到失败！", 101);
			}
		});

	}

	/**
	 * Without a token the header is reset, so the previous user's name and avatar are cleared on
	 * the next start or visibility change.
	 */
	public void getData() {

		if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			getUserFromDB();
		}else{
			ThemeUtil.setImageResource(mContext,usericon,R.drawable.info_user_avatar_right);
			username.setText("请登录");
			useraccount.setText("当前积分");
			userassign.setText("签到");
			userassign.setAlpha(1.0f);
			userassign.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Also runs when the fragment becomes visible or hidden in a pager, and this can happen
		// before onCreateView; the views are filled only once they exist (onStart fills them then).
		if (getView() != null) getData();
	}
	
	@Override
	public void onClick(View v) {
		// Collection and reminders open their detail screens without a login check. The avatar,
		// name, points and check-in views fall to default, which first opens login when the token
		// is empty.
		switch (v.getId()) {
		case R.id.bus_usercenter_collection:
			Go2Util.startDetailActivity(mContext, sign, "BusCollect", null, null);
			break;
			
		case R.id.bus_usercenter_remind:
			Go2Util.startDetailActivity(mContext, sign, "Remind", null, null);
			break;
			
		default:
			if(Variable.SETTING_USER_TOKEN.equals("")) Go2Util.goLoginActivity(mContext, "user");
			switch (v.getId()) {

				case R.id.bus_usercenter_assign:
					// The request is sent only while isSign is 0, so tapping an already-signed
					// label does nothing.
					if(isSign == 0) {
						checkInBase(userassign, new UserSettingUtil.CheckInActionListener(){
							@Override
							public void checkInAction() {
								getUserInfo();
							}
						});
					}
					break;
				default:
			}
			break;
		}
	}
}
