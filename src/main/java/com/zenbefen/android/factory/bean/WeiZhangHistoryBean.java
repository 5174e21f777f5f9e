/*
 * Mirrors one saved car as mutable fields with a getter and setter each, and has no logic of its
 * own. Apart from the int id, every value is a String, including the counts, money, points and
 * time. Any arithmetic, sorting or display formatting is therefore left to the caller, which has
 * to parse the text and cope with null or non-numeric values.
 */
package com.zenbefen.android.factory.bean;

/**
 * A saved car, kept in the local store: the lookup's fields, the note and photo, and the unhandled violations' count, fine and points at the last lookup (time in milliseconds).
 */
public class WeiZhangHistoryBean {
    /**
     * The only int field; it reads 0 until something sets it.
     */
    private int id;
    private String filepath;
    private String city;
    private String hpzl;
    private String hphm;
    private String engineno;
    private String car_province;
    private String classno;
    private String note;
    /**
     * The three totals are text rather than numbers, so summing or comparing them means parsing
     * each one first; a null or empty value is possible whenever the setter was never called.
     */
    private String total;
    private String totalmoney;
    private String totalfen;
    /**
     * Also stored as text: comparing two times as strings orders them by character, so "9" sorts
     * after "10" unless both values have the same number of digits.
     */
    private String time;
    private String last_date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHpzl() {
        return hpzl;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }

    public String getHphm() {
        return hphm;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public String getEngineno() {
        return engineno;
    }

    public void setEngineno(String engineno) {
        this.engineno = engineno;
    }

    public String getCar_province() {
        return car_province;
    }

    public void setCar_province(String car_province) {
        this.car_province = car_province;
    }

    public String getClassno() {
        return classno;
    }

    public void setClassno(String classno) {
        this.classno = classno;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    public String getTotalfen() {
        return totalfen;
    }

    public void setTotalfen(String totalfen) {
        this.totalfen = totalfen;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLast_date() {
        return last_date;
    }

    public void setLast_date(String last_date) {
        this.last_date = last_date;
    }
}
