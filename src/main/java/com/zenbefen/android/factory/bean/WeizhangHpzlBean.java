package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A plate type: its code (id, sent as hpzl) and its name (car).
 */
public class WeizhangHpzlBean implements Serializable {
    /**
     * id is the code sent as hpzl; car is only the name shown.
     */
    private String id;
    private String car;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }
}
