package com.zenbefen.android.factory.bean;

/**
 * A member as a third-party sign-in platform reports it; no platform is part of this build.
 */
public class ThirdBean {
}
