package com.zenbefen.android.factory.views.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * ListAdapter that also supplies a header view and id for each item, used to group rows under
 * sticky headers.
 */
public interface StickyListHeadersAdapter extends ListAdapter{
	/**
	 * 返回表示传递项的标题的视图
	 * @param position 项目的位置
	 * @param convertView 要使用的重用视图
	 * @param parent 视图将附加到的父级
	 * @return 标题视图
	 */
    View getHeaderView(final int position, final View convertView, final ViewGroup parent);
    /**
     * 返回给定项的标题ID。
     *
     * @param position 项目的位置
     * @return 此标题的ID。
     */
    long getHeaderId(final int position);
}
