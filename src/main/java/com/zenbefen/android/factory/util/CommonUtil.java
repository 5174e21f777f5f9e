package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Community helpers: opening the posting screen (after a login when signed out), a member's page,
 * and loading a picture with its placeholder.
 */
public class CommonUtil {

    public static void onSubmitAction(Context context, final String sign, final String name, final Bundle bundle) {
        // An empty token means signed out: the posting screen opens only after a login that
        // succeeds, and a cancelled login opens nothing.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(context).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context c) {
                    // c is the context LoginUtil hands back, not the one passed in.
                    Go2Util.goTo(c, Go2Util.join(sign, name, null), "", "", bundle);
                }
            });
            return;
        }
        Go2Util.goTo(context, Go2Util.join(sign, name, null), "", "", bundle);
    }

    /** Opens the member page of the bundle's user_id. */
    public static void goToHomePage(Context context, String sign, Bundle bundle) {
        Go2Util.goTo(context, Go2Util.join(sign, "CommunityHomePage", null), "", "", bundle);
    }

    public static void loadImage(Context context, String url, ImageView view, int width, int height, int placeholder) {
        // The arguments go on in a different order, with placeholder before width and height.
        ImageLoaderUtil.loadingImg(context, url, view, placeholder, width, height);
    }
}
