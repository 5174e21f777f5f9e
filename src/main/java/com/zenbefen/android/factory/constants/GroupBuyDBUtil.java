/*
 * Stores praise records, each tied to a module sign, a member and a comment, in a FinalDb store.
 * Lookups load every stored praise and filter it in memory, comparing the fields in a null-aware
 * way. Saving adds a record without checking for one already there, and deleting removes every
 * matching record, so any duplicates go together.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.bean.GroupBuyPraiseBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;

/**
 * The comments that members praised, kept in the local store per module sign.
 */
public class GroupBuyDBUtil {

    /** The member's praise of the comment under the sign; empty when there is none. */
    public static ArrayList<GroupBuyPraiseBean> getPraiseDate(FinalDb fdb, String sign, String userId, String commentId) {
        ArrayList<GroupBuyPraiseBean> list = new ArrayList<>();
        // findAll reads every praise row, so the cost grows with the whole table rather than with
        // the number of matches.
        for (GroupBuyPraiseBean bean : fdb.findAll(GroupBuyPraiseBean.class)) {
            if (same(sign, bean.getSign()) && same(userId, bean.getUser_id()) && same(commentId, bean.getComment_id())) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * The argument order here is commentId before userId, the reverse of the other two methods, so
     * check it at every call.
     */
    public static void savePraiseDate(FinalDb fdb, String sign, String commentId, String userId) {
        GroupBuyPraiseBean bean = new GroupBuyPraiseBean();
        bean.setSign(sign);
        bean.setUser_id(userId);
        bean.setComment_id(commentId);
        // Nothing checks for an existing record, so saving twice stores two rows, and
        // deletePraiseDate then removes both.
        bean.setLike(true);
        fdb.save(bean);
    }

    public static void deletePraiseDate(FinalDb fdb, String sign, String userId, String commentId) {
        for (GroupBuyPraiseBean bean : getPraiseDate(fdb, sign, userId, commentId)) {
            fdb.delete(bean);
        }
    }

    private static boolean same(String a, String b) {
        // A null matches only a null, so a null userId finds only rows saved without a user.
        return a == null ? b == null : a.equals(b);
    }
}
