/*
 * Holds one violation as six string fields plus a list of picture addresses, with no logic. Java
 * serialization of the bean succeeds only when the List object put into pic is itself serializable
 * (an ArrayList is), because the field is declared with the interface type.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One violation: date, place (area), act, fine (money), points (fen), handled "1" once dealt with, and its pictures' addresses.
 */
public class WeiZhangRecodDetailBean implements Serializable {
    private String date;
    private String area;
    private String act;
    /**
     * money and fen are strings, so totalling several violations means parsing each value.
     */
    private String money;
    private String fen;
    /**
     * Only the text matters here: any value other than the handled mark, including null, leaves
     * the violation counted as unhandled by whoever reads it.
     */
    private String handled;
    private List<String> pic;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getHandled() {
        return handled;
    }

    public void setHandled(String handled) {
        this.handled = handled;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }
}
