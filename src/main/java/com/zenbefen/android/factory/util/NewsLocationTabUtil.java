package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.variable.Variable;

/**
 * The local news column follows the located city.
 */
public class NewsLocationTabUtil {
    public static String getLocalColumnName() {
        return Variable.LOCATION_CITY_NAME;
    }
}
