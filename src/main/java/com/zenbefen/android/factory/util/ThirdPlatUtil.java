package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Intent;

import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.widget.CustomToast;

/**
 * Plain stand-in of the third-party sign-in (Sina, QQ, WeChat): no such service is part of this
 * build, so each sign-in reports that it is not available and calls nothing back.
 */
public class ThirdPlatUtil {

    public interface IThirdPlat {
        void callBack(String name, String avatar, UserBean user, String tag, ThirdBean thirdUser);

        void callBack(String nickname, String avatar, String response, String term, ThirdBean user);
    }

    private final Activity activity;
    private UserBean userBean;

    public ThirdPlatUtil(Activity activity, IThirdPlat callback) {
        this.activity = activity;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    /**
     * Every sign-in entry point ends here and returns without a callback.
     */
    private void notAvailable() {
        CustomToast.showToast(activity, "第三方登录不可用", 0);
    }

    public void getSinaData() {
        notAvailable();
    }

    public void getQQData() {
        notAvailable();
    }

    public void bindOfWeixin() {
        notAvailable();
    }

    /** The code that a platform's sign-in page hands back; none comes in this build. */
    public void getCode(String code) {
        // The code is ignored.
        notAvailable();
    }

    /**
     * Has nothing to handle, since no sign-in page is opened here.
     */
    public void onActivityResultAction(int requestCode, int resultCode, Intent data) {
    }
}
