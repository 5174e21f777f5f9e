package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The base data of the violation lookup: the provinces and the plate types.
 */
public class WeizhangBaseBean implements Serializable {
    /**
     * Declared as ArrayList, not List, so the whole object stays serializable.
     */
    private ArrayList<WeizhangProvinceBean> province;
    private ArrayList<WeizhangHpzlBean> hpzl;

    public ArrayList<WeizhangProvinceBean> getProvince() {
        return province;
    }

    public void setProvince(ArrayList<WeizhangProvinceBean> province) {
        this.province = province;
    }

    public ArrayList<WeizhangHpzlBean> getHpzl() {
        return hpzl;
    }

    public void setHpzl(ArrayList<WeizhangHpzlBean> hpzl) {
        this.hpzl = hpzl;
    }
}
