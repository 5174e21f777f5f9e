package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's column order of a module, kept in the local store under "column_sort_" + sign as the
 * list of column ids. With sorting off (openColumnSort 0) the server's order stands. A search
 * keyword subscribed as a column is kept as a TagBean of the module, named by its keyword.
 */
public class ColumnSortUtil implements IColumnSortUtil {
    private final FinalDb fdb;
    private final String sign;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        this.sign = sign;
    }

    /**
     * The columns in the kept order, then the columns that the kept order does not name, in the
     * server's order; a kept or given local order applies only with sorting on.
     */
    @Override
    public List<TagBean> getComparedList2(List<TagBean> netList, int openColumnSort, List<TagBean> localList, String subscribeSign) {
        // With sorting off or no server list, the server list comes back as is, possibly null.
        if (openColumnSort == 0 || netList == null) {
            return netList;
        }
        List<String> order = new ArrayList<String>();
        // A given local order wins over the kept one. An empty given list leaves the server order.
        if (localList != null) {
            for (TagBean tag : localList) order.add(tag.getId());
        } else {
            DBListBean kept = Util.find(fdb, DBListBean.class, "column_sort_" + sign);
            // The kept data is a JSON array of column ids.
            if (kept != null) order.addAll(JSON.parseArray(kept.getData(), String.class));
        }
        ArrayList<TagBean> sorted = new ArrayList<TagBean>();
        // Kept ids gone from the server are dropped, and a repeated id places its column once.
        // Example: kept [b, a] and server [a, b, c] give [b, a, c].
        for (String id : order) {
            for (TagBean tag : netList) {
                if (id.equals(tag.getId()) && !sorted.contains(tag)) sorted.add(tag);
            }
        }
        for (TagBean tag : netList) {
            // Columns the order does not name go last, in the server's order.
            if (!sorted.contains(tag)) sorted.add(tag);
        }
        return sorted;
    }

    /**
     * The module's column subscribed from this keyword, else null.
     */
    public TagBean getColumnByKeyword(String keyword) {
        // Reads the columns of every module, then filters by keyword and by this module's sign.
        // The first match wins.
        for (TagBean bean : fdb.findAll(TagBean.class)) {
            if (TextUtils.equals(keyword, bean.getKeyword()) && TextUtils.equals(sign, bean.getSign())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Keeps the keyword as a column of the module, named by the keyword.
     */
    public void saveSearcheColumn(String keyword) {
        TagBean bean = new TagBean();
        // Example: keyword "news" gives id "search_news".
        bean.setId("search_" + keyword);
        bean.setName(keyword);
        bean.setKeyword(keyword);
        bean.setSign(sign);
        fdb.save(bean);
    }

    public void deleteSearchColumn(String keyword) {
        TagBean bean = getColumnByKeyword(keyword);
        if (bean != null) {
            // Only the first matching column is deleted.
            fdb.delete(bean);
        }
    }
}
