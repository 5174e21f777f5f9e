/*
 * Serializable record with a field for each attribute a bus search entry can carry. Only the
 * fields its type uses are filled in, and the rest keep Java defaults of null, 0, 0.0 or false.
 * Each field has a setter and a reader, except walkTime, which has only a setter. The booleans
 * idDirect and isFast are read through isIdDirect and getIsFast.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One bus search record, kept in the local store: a history entry (collected false) or a favourite (collected true). type 0 is a picked place, 1 a transfer query between two places, 2 a line (linename set) or a station (stationName set), 3 a transfer route.
 */
public class BusSearchDataBean implements Serializable {
    /**
     * Record key; reads 0 until set, as every int field here does.
     */
    private int id;
    private int type;
    /**
     * collected and history are separate flags, so one record may have both, either or neither
     * set; nothing here keeps them exclusive.
     */
    private boolean collected;
    private boolean history;
    private String linename;
    /**
     * Line details are kept as plain text; nothing here parses lineDirect or linenames, so their
     * format is whatever the callers store.
     */
    private String linenum;
    private String lineDirect;
    private String linenames;
    private String stationName;
    /**
     * Station identity and the two ends of a line or route, all held as strings.
     */
    private String stationId;
    private String stationStart;
    private String stationEnd;
    private String placeName;
    private String cityname;
    /**
     * Start and end coordinates of a query as doubles; an unset point reads 0.0 for both values.
     */
    private double startlatitude;
    private double startlongitude;
    private double endlatitude;
    private double endlongitude;
    private String routeLineFrom;
    private String routeLineTo;
    /**
     * Time, duration and distances are held as strings, not numbers, so no unit conversion or
     * parsing happens in this class.
     */
    private String saveTime;
    private String duration;
    private String distance;
    private String walkDistance;
    /**
     * Plain booleans that read false until set.
     */
    private boolean idDirect;
    private boolean isFast;
    private String walkTime;
    /**
     * Ints for a plan's position and policy; both read 0 when unset.
     */
    private int planIndex;
    private int planPolicy;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public String getLinename() {
        return linename;
    }

    public void setLinename(String linename) {
        this.linename = linename;
    }

    public String getLinenum() {
        return linenum;
    }

    public void setLinenum(String linenum) {
        this.linenum = linenum;
    }

    public String getLineDirect() {
        return lineDirect;
    }

    public void setLineDirect(String lineDirect) {
        this.lineDirect = lineDirect;
    }

    public String getLinenames() {
        return linenames;
    }

    public void setLinenames(String linenames) {
        this.linenames = linenames;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationStart() {
        return stationStart;
    }

    public void setStationStart(String stationStart) {
        this.stationStart = stationStart;
    }

    public String getStationEnd() {
        return stationEnd;
    }

    public void setStationEnd(String stationEnd) {
        this.stationEnd = stationEnd;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public double getStartlatitude() {
        return startlatitude;
    }

    public void setStartlatitude(double startlatitude) {
        this.startlatitude = startlatitude;
    }

    public double getStartlongitude() {
        return startlongitude;
    }

    public void setStartlongitude(double startlongitude) {
        this.startlongitude = startlongitude;
    }

    public double getEndlatitude() {
        return endlatitude;
    }

    public void setEndlatitude(double endlatitude) {
        this.endlatitude = endlatitude;
    }

    public double getEndlongitude() {
        return endlongitude;
    }

    public void setEndlongitude(double endlongitude) {
        this.endlongitude = endlongitude;
    }

    public String getRouteLineFrom() {
        return routeLineFrom;
    }

    public void setRouteLineFrom(String routeLineFrom) {
        this.routeLineFrom = routeLineFrom;
    }

    public String getRouteLineTo() {
        return routeLineTo;
    }

    public void setRouteLineTo(String routeLineTo) {
        this.routeLineTo = routeLineTo;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getWalkDistance() {
        return walkDistance;
    }

    public void setWalkDistance(String walkDistance) {
        this.walkDistance = walkDistance;
    }

    /**
     * The reader for idDirect is named isIdDirect.
     */
    public boolean isIdDirect() {
        return idDirect;
    }

    public void setIdDirect(boolean idDirect) {
        this.idDirect = idDirect;
    }

    /**
     * Named getIsFast rather than isFast, so bean tools that go by accessor names see the property
     * as isFast.
     */
    public boolean getIsFast() {
        return isFast;
    }

    public void setIsFast(boolean isFast) {
        this.isFast = isFast;
    }

    public void setWalkTime(String walkTime) {
        this.walkTime = walkTime;
    }

    public int getPlanIndex() {
        return planIndex;
    }

    /**
     * Takes any int, negatives included; no range check is made here.
     */
    public void setPlanIndex(int planIndex) {
        this.planIndex = planIndex;
    }

    public int getPlanPolicy() {
        return planPolicy;
    }

    public void setPlanPolicy(int planPolicy) {
        this.planPolicy = planPolicy;
    }
}
