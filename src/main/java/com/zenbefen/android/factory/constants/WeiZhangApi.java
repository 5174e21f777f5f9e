/*
 * Declares string keys, most of them built by prefixing ATTRS. These concatenations are
 * compile-time constants, so select_city is exactly "attrs/select_city" and callers get the
 * inlined value.
 */
package com.zenbefen.android.factory.constants;

public class WeiZhangApi {
    /**
     * The shared prefix for every key below except the four weizhang_get_* keys, which stay bare
     * names equal to their constant names.
     */
    public static final String ATTRS = "attrs/";
    public static final String weizhang_get_base = "weizhang_get_base";
    public static final String weizhang_get_city = "weizhang_get_city";
    public static final String weizhang_get_query = "weizhang_get_query";
    public static final String weizhang_get_params = "weizhang_get_params";
    public static final String select_city = ATTRS + "select_city";
    public static final String city_license = ATTRS + "city_license";
    public static final String engineNumText = ATTRS + "engineNumText";
    public static final String chassisNumText = ATTRS + "chassisNumText";
    public static final String engineNumLimit = ATTRS + "engineNumLimit";
    public static final String chassisNumLimit = ATTRS + "chassisNumLimit";
    public static final String fix_city = ATTRS + "fix_city";
    public static final String city_sign = ATTRS + "city_sign";
    public static final String city_alias = ATTRS + "city_alias";
    public static final String fix_car_license = ATTRS + "fix_car_license";

}
