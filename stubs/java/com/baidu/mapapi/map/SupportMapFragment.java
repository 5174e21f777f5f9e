/* Stand-in for the Baidu map SDK's SupportMapFragment: a fragment showing a MapView of its BaiduMap. */
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final BaiduMap map = new BaiduMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new MapView(inflater.getContext(), map);
    }

    public BaiduMap getBaiduMap() {
        return map;
    }
}
