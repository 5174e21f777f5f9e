package com.zenbefen.android.factory.bean;

/**
 * A station-arrival reminder, kept in the local store: the station's name and coordinates, isOpen "1" while the reminder is on, isNotify "1" while it may notify again.
 */
public class RemindStationBean {
    /**
     * id is an int and reads 0 until it is set.
     */
    private int id;
    private String name;
    /**
     * Both coordinates are kept as text, so callers must parse them before any distance check. A
     * null or non-numeric value fails to parse.
     */
    private String blatitude;
    private String blongitude;
    /**
     * These flags are strings, so compare them with equals("1"), never with ==.
     */
    private String isOpen;
    private String isNotify;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBlatitude() {
        return blatitude;
    }

    public void setBlatitude(String blatitude) {
        this.blatitude = blatitude;
    }

    public String getBlongitude() {
        return blongitude;
    }

    public void setBlongitude(String blongitude) {
        this.blongitude = blongitude;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(String isNotify) {
        this.isNotify = isNotify;
    }
}
