/*
 * Looks up the likes kept in the local database. Both public lookups run one shared query on
 * module sign, content id and user id, and differ only in the login column, 1 for the logged-in
 * list and 0 for the other.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SupportBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * The likes kept in the local database, by module sign, comment id and user, logged in or not.
 */
public class SupportUtil {

    /**
     * Wraps the value in single quotes and doubles each quote inside, so a'b becomes 'a''b'; null
     * is written as the text null.
     */
    private static String quote(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    private static ArrayList<SupportBean> find(FinalDb fdb, String sign, String id, String userId, boolean login) {
        return new ArrayList<>(fdb.findAllByWhere(SupportBean.class, "sign = " + quote(sign) + " AND content_id = "
                + quote(id) + " AND user_id = " + quote(userId) + " AND login = " + (login ? 1 : 0)));
    }

    public static ArrayList<SupportBean> getSupportDate(FinalDb fdb, String sign, String id, String userId) {
        return find(fdb, sign, id, userId, true);
    }

    public static ArrayList<SupportBean> getUnLoginSupportDate(FinalDb fdb, String sign, String id, String userId) {
        return find(fdb, sign, id, userId, false);
    }
}
