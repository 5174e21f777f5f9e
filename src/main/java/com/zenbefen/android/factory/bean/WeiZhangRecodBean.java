/*
 * Holds one car's violation answer: the plate, the overall totals, the totals of the unhandled
 * violations, and the list of WeiZhangRecodDetailBean entries. All six totals are strings.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A car's violations: the plate, the totals of all violations, the totals of the unhandled ones and the list.
 */
public class WeiZhangRecodBean {
    private String hphm;
    /**
     * Nothing here keeps the totals consistent with one another or with the list; for example, it
     * never checks that untreated stays at or below total.
     */
    private String total;
    private String total_fen;
    private String total_money;
    private String untreated;
    private String untreated_fen;
    private String untreated_money;
    /**
     * Stored and returned as the same list reference, with no copy; it reads null until set, so
     * iterate it only after a null check.
     */
    private List<WeiZhangRecodDetailBean> lists;

    public String getHphm() {
        return hphm;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal_fen() {
        return total_fen;
    }

    public void setTotal_fen(String total_fen) {
        this.total_fen = total_fen;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getUntreated() {
        return untreated;
    }

    public void setUntreated(String untreated) {
        this.untreated = untreated;
    }

    public String getUntreated_fen() {
        return untreated_fen;
    }

    public void setUntreated_fen(String untreated_fen) {
        this.untreated_fen = untreated_fen;
    }

    public String getUntreated_money() {
        return untreated_money;
    }

    public void setUntreated_money(String untreated_money) {
        this.untreated_money = untreated_money;
    }

    public List<WeiZhangRecodDetailBean> getLists() {
        return lists;
    }

    public void setLists(List<WeiZhangRecodDetailBean> lists) {
        this.lists = lists;
    }
}
