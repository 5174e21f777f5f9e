package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A station as a transfer end: its name and its Baidu coordinates.
 */
public class BusStationsBean implements Serializable {
    /**
     * There are no setters, so each field stays null unless something fills it without them.
     */
    private String stationname;
    private String blatitude;
    private String blongitude;

    public String getStationname() {
        return stationname;
    }

    public String getBlatitude() {
        return blatitude;
    }

    public String getBlongitude() {
        return blongitude;
    }

}
