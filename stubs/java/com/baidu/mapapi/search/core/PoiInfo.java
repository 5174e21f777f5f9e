/* Stand-in for the Baidu search SDK's PoiInfo: one place found by a POI search. */
package com.baidu.mapapi.search.core;

public class PoiInfo {

    public enum POITYPE {
        POINT, BUS_STATION, BUS_LINE, SUBWAY_STATION, SUBWAY_LINE
    }

    public String name;
    public String uid;
    public String city;
    public POITYPE type;
}
