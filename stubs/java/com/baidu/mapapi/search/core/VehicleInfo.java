/* Stand-in for the Baidu search SDK's VehicleInfo: the line of a ride, its uid and the stops it passes. */
package com.baidu.mapapi.search.core;

import java.io.Serializable;

public class VehicleInfo implements Serializable {

    private final String title;
    private final String uid;
    private final int passStationNum;

    public VehicleInfo(String title, String uid, int passStationNum) {
        this.title = title;
        this.uid = uid;
        this.passStationNum = passStationNum;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public int getPassStationNum() {
        return passStationNum;
    }
}
