package com.zenbefen.android.factory.bean;

/**
 * A favoured transfer plan, kept in the local store: the route's name, the plan's steps joined
 * by '%' and its summary.
 */
public class BusFavorTransferBean {
    private int id;
    private String stationname;
    /**
     * Joined by '%', so a step that holds '%' itself would not split back apart.
     */
    private String plan;
    private String num;

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
