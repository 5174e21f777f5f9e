package com.zenbefen.android.factory.bean;

/**
 * Which fields of a list's data fill which views of its rows; the road lists bind their rows themselves.
 */
public class ViewDataMapping {
}
