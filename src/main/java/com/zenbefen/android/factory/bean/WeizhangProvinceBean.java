/*
 * Holds a province's code and name as strings, both null until set. Being Serializable lets it sit
 * inside WeizhangBaseBean's province list when that bean is serialized.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A province of the violation lookup, by code and name.
 */
public class WeizhangProvinceBean implements Serializable {
    private String province_code;
    private String province_name;

    public String getProvince_code() {
        return province_code;
    }

    public void setProvince_code(String province_code) {
        this.province_code = province_code;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }
}
