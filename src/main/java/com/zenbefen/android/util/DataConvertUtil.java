package com.zenbefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns times into the texts that lists show.
 */
public class DataConvertUtil {

    /**
     * How long ago the time (milliseconds) was: 刚刚 within a minute, then minutes, then hours within
     * a day, else the date and time.
     */
    public static String getRefrshTime(long time) {
        // A time in the future gives a negative difference and shows 刚刚.
        long ago = System.currentTimeMillis() - time;
        if (ago < 60 * 1000L) {
            return "刚刚";
        }
        if (ago < 60 * 60 * 1000L) {
            // Whole minutes, rounded down. For example, 150000 ms gives 2分钟前.
            return ago / (60 * 1000L) + "分钟前";
        }
        if (ago < 24 * 60 * 60 * 1000L) {
            return ago / (60 * 60 * 1000L) + "小时前";
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** The time (milliseconds) in the given pattern, e.g. "yyyy-MM-dd". */
    public static String getRefrshTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
