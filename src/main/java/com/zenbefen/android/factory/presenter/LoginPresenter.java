package com.zenbefen.android.factory.presenter;

import android.content.Context;

import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.view.ILoginView;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.Map;

/**
 * The login work of a login screen: the platforms to show and the login with the app's member
 * address (userInfo/m_login).
 */
public class LoginPresenter {
    private final ILoginView view;
    private final DataRequestUtil request;
    private final Context context;

    public LoginPresenter(ILoginView view, FinalDb fdb, DataRequestUtil request, Context context) {
        this.view = view;
        this.request = request;
        this.context = context;
    }

    /**
     * No third-party platform is part of this build: the screen shows its own login only.
     */
    public void getPlatDataToShow() {
        view.hideRequestLayout();
        // No platforms are handed to the screen, so only its own login remains.
        view.initLoginPlat("");
    }

    /**
     * Logs in with the name and the user's password; a member answered becomes the logged-in user.
     */
    public void goLogin(String name, String avatar, UserBean user, String tag, ThirdBean thirdUser) {
        view.showLoginProgress();
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        // The password comes from user, so user must not be null.
        params.put("password", user.getPassword());
        request.post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login"),
                new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // Progress is hidden before the answer is checked, so it also goes away
                        // when the answer is rejected.
                        view.hideLoginProgress();
                        // Only an answer that passes ValidateHelper is read as a member; otherwise
                        // nothing reaches the view.
                        UserBean member = ValidateHelper.isHogeValidData(context, response, "登录失败")
                                ? JsonUtil.getLoginDataOfTJ(response) : null;
                        if (member != null) {
                            // Saved before the view hears of it, so the screen already finds the
                            // user logged in.
                            Util.saveUserInfo(member);
                            view.loginSuccessToView(member);
                        }
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // A failed request only hides the progress; the view gets no other notice.
                        view.hideLoginProgress();
                    }
                }, params);
    }
}
