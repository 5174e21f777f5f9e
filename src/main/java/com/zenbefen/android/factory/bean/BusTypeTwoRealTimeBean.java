/*
 * Holds one real-time bus record: line number, direction, station identifiers and position
 * counters as Strings, plus a nested BusTypeTwoBusInfo object, all set and read through plain
 * accessors. Unlike BusDetailBean and BusStationBean2, it does not implement Serializable.
 */
package com.zenbefen.android.factory.bean;

/**
 * 实时bean
 *
 */
public class BusTypeTwoRealTimeBean {

    /**
     * Null until setBusinfo is called, so callers of getBusinfo must allow for a missing object.
     */
    private BusTypeTwoBusInfo   businfo;

    /**
     * Stays 0 when setId is never called.
     */
    private int id;
    private String station_no;
    private String line_direct;
    private String line_no;
    private String stop;
    private String station_id;
    /**
     * cur_station_no, away_no and stop are kept as text, so any arithmetic on them needs parsing
     * by the caller.
     */
    private String cur_station_no;
    private String away_no;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStation_no() {
        return station_no;
    }

    public void setStation_no(String station_no) {
        this.station_no = station_no;
    }

    public void setLine_direct(String line_direct) {
        this.line_direct = line_direct;
    }

    public void setLine_no(String line_no) {
        this.line_no = line_no;
    }

    public String getLine_direct() {
        return line_direct;
    }

    public String getLine_no() {
        return line_no;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public void setCur_station_no(String cur_station_no) {
        this.cur_station_no = cur_station_no;
    }

    public void setAway_no(String away_no) {
        this.away_no = away_no;
    }

    public String getStop() {
        return stop;
    }

    public String getStation_id() {
        return station_id;
    }

    public String getCur_station_no() {
        return cur_station_no;
    }

    public String getAway_no() {
        return away_no;
    }

    public BusTypeTwoBusInfo getBusinfo() {
        return businfo;
    }

    public void setBusinfo(BusTypeTwoBusInfo businfo) {
        this.businfo = businfo;
    }
}
