/* Stand-in for the Baidu map SDK's UiSettings: the map's controls. */
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean compassEnabled;

    /**
     * Only records the flag; the real map shows or hides its compass.
     */
    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
