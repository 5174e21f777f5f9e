package com.zenbefen.android.factory.view;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;

import java.util.ArrayList;

/**
 * What a login screen shows of the LoginPresenter's work.
 */
public interface ILoginView {
    void showLoginProgress();

    void hideLoginProgress();

    /** The third-party sign-in platforms of the site (citeId); empty: none. */
    void initLoginPlat(String citeId);

    /** The configured login and register entries. */
    void handlerPlatConfig(ArrayList<UserConfigBean> config_list);

    void hideRequestLayout();

    void loginSuccessToView(UserBean user);
}
