package com.zenbefen.android.factory.bean;

/**
 * Which answer fields a list's rows show; the group-buy order lists take none.
 */
public class ViewDataMapping {
}
