package com.zenbefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows times of answers.
 */
public class DataConvertUtil {

    /** The time (milliseconds) in the given pattern, e.g. "yyyy-MM-dd". */
    public static String getRefrshTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
