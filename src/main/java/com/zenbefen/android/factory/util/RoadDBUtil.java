/*
 * Stores and queries local "praise" records in FinalDb, keyed by sign, userId and item id, and
 * offers a login prompt for actions that need a signed-in user. onSubmitAction shows a toast and
 * then, 500 ms later, opens the login flow, calling the listener only after a successful login.
 * The read and delete methods do nothing when the id or userId is empty or when userId is "0".
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.RoadPraiseBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

public class RoadDBUtil {

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the UI thread; the 500 ms delay lets the toast appear before login
     * opens.
     */
    public static void onSubmitAction(final Context mContext, final String sign, final OnSuccessResultListener mOnSuccessResultListener) {
        CustomToast.showToast(mContext, "请先登录", 100);
        new Handler() {
            public void handleMessage(Message msg) {
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        // Only a successful login reaches the caller's listener.
                        mOnSuccessResultListener.success();
                    }
                });
            };
        }.sendEmptyMessageDelayed(0, 500);
    }

    /**
     *  其他数据存储接口
     * @param db
     * @param sign
     * @param itemId
     * @param userId
     */
    public static void savePraiseDate(FinalDb db, String sign, String itemId, String userId) {
        RoadPraiseBean praise = new RoadPraiseBean();
        // The save time is the current epoch milliseconds as text, and the token is copied from
        // the global setting at the moment of saving.
        praise.setSavetime(System.currentTimeMillis() + "");
        praise.setSign(sign);
        praise.setUserId(userId);
        praise.setId(itemId);
        praise.setAccess_token(Variable.SETTING_USER_TOKEN);
        db.save(praise);
    }

    /**
     * 获取赞数据
     *
     * @param db
     * @param sign
     * @param id
     * @param userId
     * @return
     */
    public static ArrayList<RoadPraiseBean> getPraiseDate(FinalDb db, String sign, String userId, String id) {
        // Returns null rather than an empty list when the guard fails, e.g. for userId "0", so
        // callers must check for null.
        ArrayList<RoadPraiseBean> datas = null;
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(userId) && !userId.equals("0")) {
            datas = new ArrayList<RoadPraiseBean>();
            // A record matches only when sign, userId and id are all equal, with each value
            // quote-escaped.
            datas.addAll(db.findAllByWhere(RoadPraiseBean.class, "sign='" + escapeSql(sign) + "' and userId='" + escapeSql(userId) + "' and id='" + escapeSql(id) + "'"));

        }
        return datas;
    }

    /**
     *  取消赞
     * @param db
     * @param sign
     * @param userId
     * @param id
     */
    public static void deletePraiseDate(FinalDb db, String sign, String userId, String id) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(userId) && !userId.equals("0")) {
            // Under the same guard as the read; when it fails, nothing is deleted and no error is
            // raised.
            db.deleteByWhere(RoadPraiseBean.class, "sign='" + escapeSql(sign) + "' and userId='" + escapeSql(userId) + "' and id='" + escapeSql(id) + "'");
        }
    }

    // 转义where条件中的单引号
    private static String escapeSql(String value) {
        // Doubles single quotes so that each value stays inside its quoted literal, e.g. a'b
        // becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Callback that onSubmitAction runs after a successful login.
     */
    public interface OnSuccessResultListener
    {
        void success();
    }
}
