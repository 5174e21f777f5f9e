/*
 * Stand-in for the Baidu location SDK's LocationClientOption. The stand-in LocationClient accepts
 * the options and ignores them: it reports one fix per start().
 */
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
