package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.TagBean;

import net.tsz.afinal.db.FinalDb;

/**
 * The columns that a module (by its sign) keeps in the local store; a search keyword subscribed as
 * a column is one of them, named by its keyword.
 */
public class ColumnSortUtil {
    private final FinalDb fdb;
    private final String sign;

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        this.sign = sign;
    }

    /**
     * The module's column subscribed from this keyword, else null.
     */
    public TagBean getColumnByKeyword(String keyword) {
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
        bean.setId("search_" + keyword);
        bean.setName(keyword);
        bean.setKeyword(keyword);
        bean.setSign(sign);
        fdb.save(bean);
    }

    public void deleteSearchColumn(String keyword) {
        TagBean bean = getColumnByKeyword(keyword);
        if (bean != null) {
            fdb.delete(bean);
        }
    }
}
