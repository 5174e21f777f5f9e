/*
 * Interface name strings for the road, road sort and road detail requests.
 */
package com.zenbefen.android.factory.util;

public class RoadStyle1Api {

    /**
     * 接口名
     */
    public static final String road = "road";
    public static final String road_sort = "road_sort";
    public static final String road_detail = "road_detail";
}
