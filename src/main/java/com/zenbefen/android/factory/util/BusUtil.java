/*
 * Helpers for the bus screens. Instance methods use the stored Context to open the share, feedback
 * and station-reminder screens through Go2Util. Static helpers add the 路 suffix to line names,
 * test whether map apps are present, launch external navigation and convert map coordinates.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.bean.BusDetailBean;

import java.io.File;
import java.io.Serializable;
import java.util.List;

//公交所用到的方法
public class BusUtil {
    /**
     * Every navigation call made by the instance methods starts from this context.
     */
    private Context mContext;

    public BusUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 分享
     */
    public void goShareActivity() {
        Bundle bundle = getShareBundle();
        if (bundle != null) {
            Go2Util.goShareActivity(mContext, "newBus", bundle, null);
        }
    }

    /**
     * 跳转到我要反馈界面
     */
    public void goFeedBack(int type, String sign, String station_id, String line_no) {
        Bundle bundle = new Bundle();
        // Any type other than 1 is sent as "2".
        if (type == 1) {
            bundle.putString("type", "1");
        } else {
            bundle.putString("type", "2");

        }
        bundle.putString("station_id", station_id);
        bundle.putString("line_no", line_no);
        Go2Util.startDetailActivity(mContext, sign, "BusFeedback", null, bundle);
    }

    /**
     * 跳转到站点提醒界面
     */
    public void goRemind(List<BusDetailBean> busDetailBeans) {
        Bundle bundle = new Bundle();
        // The cast requires the list's implementation to be Serializable, as ArrayList is; any
        // other list throws ClassCastException here.
        bundle.putSerializable("bus", (Serializable) busDetailBeans);
        Go2Util.goTo(mContext, Go2Util.join("newBus", "RemindStation", null), "", "", bundle);
    }

    /**
     * 获取要分享的bundle
     */
    public Bundle getShareBundle() {
        Bundle bundle = new Bundle();
        // The share content is fixed; nothing about the current line or station goes into it.
        bundle.putString("content", "公交分享");
        bundle.putString("content_url", "http://www.baidu.com");
        bundle.putString("title", "公交");
        bundle.putBoolean("is_night_mode", true);
        return bundle;
    }

    /**
     * A null name is returned as null, and a name already containing 路 is returned unchanged.
     * Otherwise 路 goes right after the last digit, so "K12A" becomes "K12路A"; a name with no
     * digit, such as "机场", gets 路 appended and becomes "机场路".
     */
    public static String subLine(String line) {
        if (line == null) {
            return null;
        } else {
            int digits = 0;
            if (!line.contains("路")) {
                StringBuffer s = new StringBuffer((line));
                for (int i = s.length() - 1; i >= 0; i--) {
                    if (isInteger(String.valueOf(s.charAt(i)))) {
                        digits++;
                        return s.insert(i + 1, "路").toString();
                    }
                }
                if (digits == 0) {
                    line = line + ("路");
                }
                return line;
            } else {
                return line;
            }
        }

    }


    /**
     * Each comma-separated name is treated as in subLine and then rejoined, so "1,K5" becomes
     * "1路,K5路". An empty middle part, as in "1,,2", returns the input unchanged. split drops
     * trailing empty parts, so "1," becomes "1路".
     */
    public static String subLines(String lines) {
        if (lines == null) {
            return null;
        } else {
            String[] strings = lines.split(",");
            StringBuffer buffer = new StringBuffer();
            for (int j = 0; j < strings.length; j++) {
                StringBuffer s = new StringBuffer(strings[j].toString());
                if (s.length() == 0) return lines;
                int digits = 0;
                if (j != 0) {
                    buffer.append(",");
                }
                if (strings[j].contains("路")) {
                    buffer.append(strings[j]);
                } else {
                    for (int i = s.length() - 1; i >= 0; i--) {
                        if (isInteger(String.valueOf(s.charAt(i)))) {
                            digits++;
                            buffer.append(s.insert(i + 1, "路").toString());
                            break;
                        }
                    }
                    if (digits == 0) {
                        buffer.append(strings[j] + "路");
                    }
                }
            }
            if (buffer.length() != 0) {
                return buffer.toString();
            } else {
                return lines;
            }
        }

    }


    /**
     * Called above with one character at a time, so it is true only when that character parses as
     * a digit.
     */
    public static boolean isInteger(String s) {
        boolean flag = true;
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException e) {
            flag = false;
        }
        return flag;
    }


    /**
     * Detection only checks whether the app's data directory path exists on this device.
     */
    public static boolean isInstallBaiMap() {
        File file = new File("/data/data/com.baidu.BaiduMap");
        if (file.exists()) return true;
        return false;
    }

    public static boolean isInstallGaoDeMap() {
        File file = new File("/data/data/com.autonavi.minimap");
        if (file.exists()) return true;
        return false;
    }

    //打开高德地图
    public static void goToNaviActivity(Context context, String sourceApplication, String poiname, String lat, String lon, String dev, String style) {

        // poiname is added only when non-empty. lat, lon, dev and style are appended exactly as
        // given, so null ones appear as the text "null".
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append(sourceApplication);

        if (!TextUtils.isEmpty(poiname))
            stringBuffer.append("&poiname=").append(poiname);

        stringBuffer.append("&lat=").append(lat).append("&lon=").append(lon).append("&dev=").append(dev).append("&style=").append(style);

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        // Pinning the package means startActivity throws ActivityNotFoundException when that app
        // is not installed.
        intent.setPackage("com.autonavi.minimap");
        context.startActivity(intent);
    }

    private static final double x_pi = 3.14159265358979324 * 3000.0 / 180.0;

    private  static final double PI = 3.14159265358979324;

    //  百度地图经纬度转换成   高德
    public static LatLng bd2gcj(LatLng point) {
        // Converts Baidu BD-09 coordinates to GCJ-02: it subtracts fixed offsets, takes the polar
        // radius and angle, nudges each by a small sine or cosine term, and converts back to
        // Cartesian. LatLng takes latitude first, hence the order of gg_lat and gg_lng.
        double x = point.longitude - 0.0065, y = point.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }

}
