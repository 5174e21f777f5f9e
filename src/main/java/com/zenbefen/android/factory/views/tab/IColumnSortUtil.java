package com.zenbefen.android.factory.views.tab;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.List;

/**
 * Puts a module's columns in the order that the user chose.
 */
public interface IColumnSortUtil {
    /**
     * openColumnSort 0 keeps the server order.
     */
    List<TagBean> getComparedList2(List<TagBean> netList, int openColumnSort, List<TagBean> localList, String subscribeSign);
}
