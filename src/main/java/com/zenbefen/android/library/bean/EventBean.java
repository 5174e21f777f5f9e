package com.zenbefen.android.library.bean;

/**
 * An event of the app's event bus: the module sign, the action and a value.
 */
public class EventBean {
    /**
     * isEvent compares with TextUtils.equals, so a null sign matches only null.
     */
    public String sign;
    public String action;
    public Object object;
}
