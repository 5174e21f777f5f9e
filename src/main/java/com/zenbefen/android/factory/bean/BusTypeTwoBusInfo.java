/*
 * Holds one bus of a real-time answer as five strings set through plain setters, with no parsing
 * or checks. Every value stays null until set, so any caller must handle null.
 */
package com.zenbefen.android.factory.bean;

/**
 * One running bus of a real-time answer (its "businfo" object).
 */
public class BusTypeTwoBusInfo {
    private String bus_id;
    private String bus_no;
    /**
     * Longitude and latitude are text. Turning them into numbers with Double.parseDouble throws
     * NumberFormatException on an empty or non-numeric value, and a null value throws as well.
     */
    private String longitude;
    private String latitude;
    private String runtime;

    public String getBus_id() {
        return bus_id;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    public String getBus_no() {
        return bus_no;
    }

    public void setBus_no(String bus_no) {
        this.bus_no = bus_no;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }
}
