package com.zenbefen.android.factory.variable;

import com.zenbefen.android.factory.callback.ICommentCallBack;
import com.zenbefen.android.factory.callback.ILoginCallBack;

/**
 * App-wide values set at start (screen, device, configuration) and by the login.
 */
public class Variable {
    /** How many items a list page asks for. */
    public static final int DEFAULT_COUNT = 20;
    /**
     * All fields here are plain non-final statics: any code can change them, and they reset when
     * the process restarts. The screen size in px stays 0 until set.
     */
    public static int WIDTH = 0;
    public static int HEIGHT = 0;
    /**
     * The density stays 1 until set, so dp values pass through unscaled.
     */
    public static float DESITY = 1;

    public static String APP_VERSION_NAME = "";
    public static String CUSTOMER_ID = "";
    public static String ANDROID_ID = "";
    public static boolean IS_FIRST_INSTAL = false;
    public static boolean IS_FIRST_OPEN = false;
    public static boolean NO_WIFI_NO_PIC = false;

    public static String SOCKETSTATISTICURL = "";
    public static String CLOUDSTATISTICURL = "";
    public static String YOUZAN_APPID = "";
    public static String SINA_SUNSUMER_KEY = "";
    public static String SINA_REDIRECT_URL = "";
    public static String RONGIM_APPKEY = "";
    public static boolean IS_OPEN_ADHUB = false;
    public static String ADHUB_APPID = "";

    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_MOBILE = "";
    public static boolean IS_BIND_MOBILE = false;
    /**
     * This is a string, unlike the boolean IS_BIND_MOBILE.
     */
    public static String IS_FORCE_MOBILE_BIND = "";
    /** A name and password that the login screen logs in with as it opens; empty: none. */
    public static String user_name = "";
    public static String pwd = "";
    /** The id that stands for a user who is not logged in. */
    public static String ANONYMITY_SETTING_USER_ID = "";
    /**
     * Static callbacks keep whatever they refer to alive until they are replaced or cleared.
     */
    public static ICommentCallBack COMMENT_CALLBACK;
    public static ILoginCallBack LOGIIN_CALLBACK;

    public static String LAT = "";
    public static String LNG = "";
    public static String LOCATION_CITY_NAME = "";
    /** The city the user chose; empty when none is chosen. */
    public static String CITY_NAME = "";
    public static String LOCATION_ADDRESS = "";

    /** Debug builds name a column whose module is missing in a toast. */
    public static boolean IS_DEBUG = false;
    /** The time after which a tabbed module moves to its start page, in milliseconds. */
    public static long DYNAMIC_TAB_DELAY = 300;
    /** The package of the app's screens and fragments. */
    public static String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";
    /**
     * An ARGB colour with full alpha.
     */
    public static int MAIN_COLOR = 0xff1e88e5;
    /** The member's points, as a logged-in member's right item shows them. */
    public static String GOLD_OR_JIFEN = "";
    /** The sign of the event that the system back key posts while a module intercepts it. */
    public static String InterceptSystemBackSign = "intercept_system_back";
    /** Whether the city data list reloads because the city changed. */
    public static boolean Mix12NeedRefreshCityDataList = false;
}
