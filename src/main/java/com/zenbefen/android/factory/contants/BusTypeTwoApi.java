/*
 * Holds one public static String per bus feature, each labelled by its comment; being non-final,
 * they can be reassigned at run time.
 */
package com.zenbefen.android.factory.contants;

public class BusTypeTwoApi {

    public static String SEARCH = "n_transit_search";// 线路查询
    public static String NEAR = "station_nearby";// 附近站点
    public static String STATION_DETAIL = "through_station_info";// 线路详情
    public static String LINE_INFO = "show_line_info";// 线路信息
    public static String FEEDBACK = "correction_info";// 纠错
    public static String REALTIME = "realtime_businfo";// 实时

}
