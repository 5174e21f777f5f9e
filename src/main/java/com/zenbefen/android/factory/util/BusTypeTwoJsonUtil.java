/*
 * Static fastjson parsers that turn the bus service's JSON responses into bean lists. Each method
 * handles one response shape and catches every exception. Most of them report failure by returning
 * null. getBusRealTimeList instead returns whatever it gathered, which may be empty. The two
 * nested-array parsers copy each outer group's fields onto every inner item, passing those values
 * through static fields that all callers share.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.BusDetailBean;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.bean.BusStationBean2;
import com.zenbefen.android.factory.bean.BusTypeTwoBusInfo;
import com.zenbefen.android.factory.bean.BusTypeTwoRealTimeBean;
import com.zenbefen.android.factory.bean.BusTypeTwoStationDetailBean;

import java.util.ArrayList;
import java.util.List;

public class BusTypeTwoJsonUtil {

    private static final String TAG = "BusJsonUtil";
    /**
     * Static scratch fields hold the current outer group's values while its inner items are built.
     * Each outer element overwrites them, and they keep the last group's values after the call
     * returns.
     */
    private static String start_station;
    private static String end_station;
    private static String starttime;
    private static String routeid;
    private static String line_name;

    /**
     * 解析线路
     */
    public static List<BusStationBean2> getBusStationList(String json) {
        try {
            JSONObject object = JSONObject.parseObject(json);
            // "data" is read as raw text and parsed again as an array of BusStationBean2; a
            // missing "data" key falls through to null.
            String data = object.getString("data");
            if (data != null) {
                return JSONObject.parseArray(data, BusStationBean2.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析线路详细
     */
    public static List<BusTypeTwoStationDetailBean> getBusStationDeatilList(String json) {
        try {
            // The top level must be an array; each element carries routeid, line_name and a nested
            // "data" array. Two routes with 3 and 4 stations flatten into 7 beans, and each bean
            // gets its own route's id and name.
            JSONArray dataArray = JSONObject.parseArray(json);
            List<BusTypeTwoStationDetailBean> beans = new ArrayList<>();
            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                routeid = object.getString("routeid");
                line_name = object.getString("line_name");
                // A group without "data" makes getJSONArray return null; the loop then throws, and
                // the whole call returns null rather than a partial list.
                JSONArray subData = object.getJSONArray("data");
                for (int j = 0; j < subData.size(); j++) {
                    BusTypeTwoStationDetailBean bean = new BusTypeTwoStationDetailBean();
                    bean.setRouteid(routeid);
                    bean.setLine_name(line_name);
                    JSONObject subObject = subData.getJSONObject(j);
                    bean.setStation_no(subObject.getString("station_no"));
                    bean.setStationseq(subObject.getString("stationseq"));
                    bean.setStation_id(subObject.getString("station_id"));
                    bean.setStationname(subObject.getString("stationname"));
                    bean.setNext_stationname(subObject.getString("next_stationname"));
                    bean.setStarttime(subObject.getString("starttime"));
                    bean.setStart_station(subObject.getString("start_station"));
                    bean.setEnd_station(subObject.getString("end_station"));
                    beans.add(bean);
                }
            }
            return beans;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 解析公交站点
     */
    public static List<BusDetailBean> getBusDetailList(String json) {
        try {
            // Same layout as the detail parser, but start_station, end_station and starttime are
            // the outer fields copied onto each stop.
            JSONArray dataArray = JSONObject.parseArray(json);
            List<BusDetailBean> beans = new ArrayList<>();
            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                start_station = object.getString("start_station");
                end_station = object.getString("end_station");
                starttime = object.getString("starttime");
                JSONArray subData = object.getJSONArray("data");
                for (int j = 0; j < subData.size(); j++) {
                    JSONObject obj = subData.getJSONObject(j);
                    BusDetailBean bean = new BusDetailBean();
                    bean.setStart_station(start_station);
                    bean.setEnd_station(end_station);
                    bean.setStarttime(starttime);
                    bean.setLine_no(obj.getString("line_no"));
                    bean.setLine_name(obj.getString("line_name"));
                    bean.setStation_no(obj.getString("station_no"));
                    bean.setStationid(obj.getString("stationid"));
                    bean.setStationname(obj.getString("stationname"));
                    bean.setLine_direct(obj.getString("line_direct"));
                    // bgps holds "lng,lat", so "120.1,30.2" gives lng "120.1" and lat "30.2". A
                    // value without a comma, or a missing key, throws, and the whole list becomes
                    // null.
                    String[] b = obj.getString("bgps").split(",");
                    bean.setLng(b[0]);
                    bean.setLat(b[1]);
                    beans.add(bean);
                }
            }
            return beans;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @return 查找线路和站点的数据
     */
    public static List<BusSearchDataBean> getLineOrStationData(String json) {
        // The list is created before the try so that every item can be collected; a failure
        // anywhere replaces it with null.
        List<BusSearchDataBean> datas = new ArrayList<>();
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            JSONArray dataArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataArray.size(); i++) {
                JSONObject dataSubJsonObject = dataArray.getJSONObject(i);
                String linename = dataSubJsonObject.getString("line_name");
                String linenum = dataSubJsonObject.getString("line_no");
                String stationStart = dataSubJsonObject.getString("start_station");
                String stationEnd = dataSubJsonObject.getString("end_station");
                String linenames = dataSubJsonObject.getString("line_names");
                String stationname = dataSubJsonObject.getString("stationname");
                String stationId = dataSubJsonObject.getString("stationid");
                BusSearchDataBean bean = new BusSearchDataBean();
                // Line names go through BusUtil.subLine and comma-joined line lists through
                // subLines, so that each line name ends up with the 路 suffix.
                bean.setLinename(BusUtil.subLine(linename));
                bean.setLinenum(linenum);
                bean.setStationName(stationname);
                bean.setStationStart(stationStart);
                bean.setStationEnd(stationEnd);
                bean.setLinenames(BusUtil.subLines(linenames));
                bean.setStationId(stationId);
                bean.setType(2);
                datas.add(bean);
            }
        } catch (Exception e) {
            datas = null;
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 根据站点 解析实时公交
     */
    public static List<BusTypeTwoRealTimeBean> getBusRealTimeList(String json) {
        // Starts empty, so a status other than "0", or an early failure, yields an empty list
        // rather than null.
        List<BusTypeTwoRealTimeBean> mDatas = new ArrayList<>();
        try {
            JSONObject object = JSONObject.parseObject(json);
            String status = object.getString("status");
            String station_no = object.getString("station_no");
            // The parsed value is discarded; the call only makes a missing or non-numeric
            // station_no throw, which ends parsing with an empty list.
            Integer.parseInt(station_no);
            String message = object.getString("message");
            // TextUtils.equals tolerates a null status, and the data array is read only when
            // status is exactly "0".
            if (TextUtils.equals(status, "0")) {
                // line_direct, line_no and station_no are read once at the top level and copied
                // onto every bus bean.
                String line_direct = object.getString("line_direct");
                String line_no = object.getString("line_no");
                JSONArray data = object.getJSONArray("data");
                for (int i = 0; i < data.size(); i++) {
                    BusTypeTwoRealTimeBean busRealTimeBean = new BusTypeTwoRealTimeBean();
                    busRealTimeBean.setLine_direct(line_direct);
                    busRealTimeBean.setLine_no(line_no);
                    busRealTimeBean.setStation_no(station_no);
                    JSONObject realTimeObj = data.getJSONObject(i);
                    busRealTimeBean.setStop(realTimeObj.getString("stop"));
                    busRealTimeBean.setStation_id(realTimeObj.getString("station_id"));
                    busRealTimeBean.setCur_station_no(realTimeObj.getString("cur_station_no"));
                    busRealTimeBean.setAway_no(realTimeObj.getString("away_no"));
                    BusTypeTwoBusInfo mBusInfo = new BusTypeTwoBusInfo();
                    // Without businfo, the bean's businfo stays null, and the map overlay skips
                    // that bus.
                    JSONObject busInfo = realTimeObj.getJSONObject("businfo");
                    if (busInfo != null) {
                        mBusInfo.setBus_id(busInfo.getString("bus_id"));
                        mBusInfo.setBus_no(busInfo.getString("bus_no"));
                        // The coordinate keys are capitalised, and key lookup is case-sensitive,
                        // so they must match the payload exactly.
                        mBusInfo.setLongitude(busInfo.getString("Longitude"));
                        mBusInfo.setLatitude(busInfo.getString("Latitude"));
                        mBusInfo.setRuntime(busInfo.getString("runtime"));
                        busRealTimeBean.setBusinfo(mBusInfo);
                    }
                    mDatas.add(busRealTimeBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDatas;
    }

}
