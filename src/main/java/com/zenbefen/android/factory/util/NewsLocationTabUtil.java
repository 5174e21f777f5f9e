package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**
 * The local news column follows the located city.
 */
public class NewsLocationTabUtil {
    public interface IDoNextListener {
        /** The local column to add after the module's columns, or null for none. */
        void doNext(TagBean localTag);
    }

    /**
     * The value of Variable.LOCATION_CITY_NAME, which may be empty.
     */
    public static String getLocalColumnName() {
        return Variable.LOCATION_CITY_NAME;
    }

    /** The local column's name: the located city, else the module's attrs/localColumnName. */
    public static String getLocalColumnName(Map<String, String> moduleData) {
        // Only an empty city falls back to the configuration. With no city and no
        // attrs/localColumnName, the name is "".
        String city = getLocalColumnName();
        return Util.isEmpty(city) ? ConfigureUtils.getMultiValue(moduleData, "attrs/localColumnName", "") : city;
    }

    /**
     * Hands the module's local column (attrs/localColumnId, named after the city) to the listener
     * when the module has attrs/isShowLocalColumn on, else null.
     */
    public static void loadLocateTab(Context context, Map<String, String> moduleData, Map<String, String> apiData,
                                     IDoNextListener listener) {
        TagBean local = null;
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(moduleData, "attrs/isShowLocalColumn", "0"))) {
            local = new TagBean();
            local.setId(ConfigureUtils.getMultiValue(moduleData, "attrs/localColumnId", ""));
            local.setName(getLocalColumnName(moduleData));
            // The link holds the marker localColumn=1, not an address.
            local.setLinkUrl("localColumn=1");
        }
        // The listener is always called, at once and on this thread, with null when the column is
        // off. A null listener throws.
        listener.doNext(local);
    }
}
