/*
 * Hands the pager one fragment per position from a list that can be replaced.
 */
package com.zenbefen.android.factory.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The news home's pages: one fragment per column.
 */
public class InformationPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public InformationPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    /**
     * Replaces the whole list and tells the pager its pages may have changed.
     */
    public void setList(List<Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return list == null ? 0 : list.size();
    }
}
