/*
 * Holds one bus station record: identifiers, name, two coordinate pairs, a separate Lng and Lat
 * pair, a distance, a direction and the lines serving the station. Every field is a String except
 * the int id. Only the line list is changed on the way in; every other setter stores its argument
 * and every getter returns the stored value.
 */
package com.zenbefen.android.factory.bean;

import com.zenbefen.android.factory.util.BusUtil;

import java.io.Serializable;

public class BusStationBean2 implements Serializable {

    /**
     * Stays 0 until setId is called, while the String fields stay null when unset.
     */
    private int id;
    private String station_id;
    private String station_name;
    private String location_x;
    private String location_y;
    private String company_id;
    private String baidu_x;
    private String baidu_y;
    private String Lng;
    private String Lat;
    /**
     * Distance is stored as text under this spelling; nothing here computes or parses it.
     */
    private String diatance;
    private String line_names;
    private String direct;

    public void setId(int id) {
        this.id = id;
    }

    public void setStation_id(String station_id) {
        this.station_id = station_id;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public void setLocation_x(String location_x) {
        this.location_x = location_x;
    }

    public void setLocation_y(String location_y) {
        this.location_y = location_y;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setBaidu_x(String baidu_x) {
        this.baidu_x = baidu_x;
    }

    public void setBaidu_y(String baidu_y) {
        this.baidu_y = baidu_y;
    }

    public void setLng(String Lng) {
        this.Lng = Lng;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public void setDiatance(String diatance) {
        this.diatance = diatance;
    }

    public void setLine_names(String line_names) {
        // The field keeps whatever BusUtil.subLines returns for the argument, not the argument
        // itself, so getLine_names gives back the converted value. This setter is the only place
        // the field is assigned.
        this.line_names = BusUtil.subLines(line_names);
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getId() {
        return id;
    }

    public String getStation_id() {
        return station_id;
    }

    public String getStation_name() {
        return station_name;
    }

    public String getLocation_x() {
        return location_x;
    }

    public String getLocation_y() {
        return location_y;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getBaidu_x() {
        return baidu_x;
    }

    public String getBaidu_y() {
        return baidu_y;
    }

    public String getLng() {
        return Lng;
    }

    public String getLat() {
        return Lat;
    }

    public String getDiatance() {
        return diatance;
    }

    public String getLine_names() {
        return line_names;
    }

    public String getDirect() {
        return direct;
    }
}
