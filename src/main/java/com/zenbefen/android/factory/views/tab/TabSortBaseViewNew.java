package com.zenbefen.android.factory.views.tab;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;

/**
 * The column sort view's callback: the columns in their new order and the one to show.
 */
public class TabSortBaseViewNew {
    public interface ITabSort {
        /**
         * index points into list, the columns in their new order.
         */
        void callBack(ArrayList<TagBean> list, int index, boolean justAddData);
    }
}
