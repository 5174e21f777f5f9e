/*
 * Holds the details of one bus line stop as plain values: line and station identifiers, direction,
 * station type, start and end stations, first departure time and position. Each value is set and
 * read through its own getter and setter, with no checks or conversion. It implements
 * Serializable, and every field is a String or an int, so the whole object can go through Java
 * serialization as is.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 公交详情
 */
public class BusDetailBean implements Serializable {
    /**
     * Stays 0 until setId is called, while the String fields stay null when unset.
     */
    private int id;
    private String start_station;
    private String end_station;
    /**
     * Kept as the raw text it was set with; nothing here parses or validates it as a time.
     */
    private String starttime;
    private String line_no;
    private String station_no;
    private String stationid;
    private String stationtypeid;
    private String stationtypename;
    /**
     * Direction is kept as a String, so any comparison against it is a text comparison, not a
     * numeric one.
     */
    private String line_direct;
    private String stationname;
    /**
     * Position arrives in three String fields, gps, lat and lng, and none of them is parsed here,
     * so a caller that needs numbers must convert them and handle null or malformed text itself.
     */
    private String gps;
    private String lat;
    private String lng;
    private String line_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStart_station() {
        return start_station;
    }

    public void setStart_station(String start_station) {
        this.start_station = start_station;
    }

    public String getEnd_station() {
        return end_station;
    }

    public void setEnd_station(String end_station) {
        this.end_station = end_station;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setLine_no(String line_no) {
        this.line_no = line_no;
    }

    public void setStation_no(String station_no) {
        this.station_no = station_no;
    }

    public void setStationid(String stationid) {
        this.stationid = stationid;
    }

    public void setStationtypeid(String stationtypeid) {
        this.stationtypeid = stationtypeid;
    }

    public void setStationtypename(String stationtypename) {
        this.stationtypename = stationtypename;
    }

    public void setLine_direct(String line_direct) {
        this.line_direct = line_direct;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getLine_no() {
        return line_no;
    }

    public String getStation_no() {
        return station_no;
    }

    public String getStationid() {
        return stationid;
    }

    public String getStationtypeid() {
        return stationtypeid;
    }

    public String getStationtypename() {
        return stationtypename;
    }

    public String getLine_direct() {
        return line_direct;
    }

    public String getStationname() {
        return stationname;
    }

    public String getGps() {
        return gps;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLine_name() {
        return line_name;
    }

    public void setLine_name(String line_name) {
        this.line_name = line_name;
    }

}
