/*
 * Holds one station entry of a line's detail: route and line names, station number and sequence,
 * station id and name, the next station's name, two longitude and latitude pairs, and the line's
 * start time and end stations. Every value except the int id is a String stored exactly as set,
 * and each getter returns the stored reference with no parsing or defaults. Unlike BusDetailBean,
 * it does not implement Serializable.
 */
package com.zenbefen.android.factory.bean;

/**
 * 线路详情
 *
 */
public class BusTypeTwoStationDetailBean {
    private int id;
    private String routeid;
    private String line_name;
    /**
     * station_no and stationseq are separate fields with separate setters, and nothing here keeps
     * them consistent with each other.
     */
    private String station_no;
    private String stationseq;
    private String station_id;
    private String stationname;
    /**
     * Holds the following station's name as plain text; no reference to another entry is kept.
     */
    private String next_stationname;
    /**
     * Two coordinate pairs are kept, longitude with latitude and blongitude with blatitude, all as
     * Strings. None of them is parsed or checked, so a caller must convert them and handle null or
     * malformed text.
     */
    private String longitude;
    private String latitude;
    private String blongitude;
    private String blatitude;
    /**
     * Left null when its setter is never called, like every String field here.
     */
    private String starttime;
    private String start_station;
    private String end_station;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRouteid(String routeid) {
        this.routeid = routeid;
    }

    public void setLine_name(String line_name) {
        this.line_name = line_name;
    }

    public String getRouteid() {
        return routeid;
    }

    public String getLine_name() {
        return line_name;
    }

    public void setStation_no(String station_no) {
        this.station_no = station_no;
    }

    public void setStationseq(String stationseq) {
        this.stationseq = stationseq;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }

    public void setNext_stationname(String next_stationname) {
        this.next_stationname = next_stationname;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setBlongitude(String blongitude) {
        this.blongitude = blongitude;
    }

    public void setBlatitude(String blatitude) {
        this.blatitude = blatitude;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setStart_station(String start_station) {
        this.start_station = start_station;
    }

    public void setEnd_station(String end_station) {
        this.end_station = end_station;
    }

    public String getStation_no() {
        return station_no;
    }

    public String getStationseq() {
        return stationseq;
    }

    public String getStation_id() {
        return station_id;
    }

    public String getStationname() {
        return stationname;
    }

    public String getNext_stationname() {
        return next_stationname;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getBlongitude() {
        return blongitude;
    }

    public String getBlatitude() {
        return blatitude;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getStart_station() {
        return start_station;
    }

    public String getEnd_station() {
        return end_station;
    }
}
