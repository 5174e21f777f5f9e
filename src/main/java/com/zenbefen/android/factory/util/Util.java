/*
 * Static helpers that the rest of the app calls directly; the class keeps no state of its own.
 * Size helpers read the width and density that ScreenUtil stores in Variable, so that must run
 * first. Cached answers are kept by address through reflection on the bean's url, data and
 * save_time accessors. saveUserInfo keeps one cached user and mirrors it into the Variable user
 * fields, and getUserInfo can pass a freshly fetched member through it before telling the
 * listener.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.beecloud.BCPay;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.app.yantai.BuildConfig;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.bitmap.ImageUtils;

import java.io.UnsupportedEncodingException;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

/**
 * Common helpers: views, sizes, device facts, the local database and the logged-in user.
 */
public class Util {

    /**
     * Does nothing when the view is null, so callers may pass a view that a layout lacks.
     */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }


    /** As ValidateHelper.isValidData: an answer that is neither empty nor an error. */
    public static boolean isValidData(Context context, String response) {
        return ValidateHelper.isValidData(context, response);
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dip2px(float dip) {
        // Scales by Variable.DESITY and adds 0.5 before the cast, rounding positive sizes to the
        // nearest pixel: density 2.0 and 10.3 dp give 20.6 + 0.5 = 21.1, so 21.
        return (int) (dip * Variable.DESITY + 0.5f);
    }

    /**
     * Converts dp to pixels exactly as dip2px does; the float overload below behaves the same.
     */
    public static int toDip(int dip) {
        return dip2px(dip);
    }

    public static int toDip(float dip) {
        return dip2px(dip);
    }

    /**
     * Gives the text view's compound drawable at index (0 left, 1 top, 2 right, 3 bottom) the
     * size width x height in pixels.
     */
    public static void setCompoundDrawables(TextView view, int width, int height, int index) {
        Drawable[] drawables = view.getCompoundDrawables();
        // The drawable at index must already be set, or this throws; the other three are passed
        // back unchanged, so only the chosen one is resized.
        drawables[index].setBounds(0, 0, width, height);
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Shows the HTML content in the web view.
     */
    public static void setWebViewData(WebView webView, String content) {
        // With no base address, relative links in the content have nothing to resolve against.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text null, since Log.d rejects a null
        // message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void logt(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static FinalDb getFinalDb() {
        return FinalDb.create(BaseApplication.getInstance(), "app.db");
    }

    /**
     * Keeps an answer in the local store under its address (url), with the time it was saved,
     * replacing what was kept under that address. The bean class has setUrl, setData and
     * setSave_time.
     */
    public static void save(FinalDb fdb, Class<?> clazz, String data, String url) {
        try {
            // Deletes earlier rows for the address first, so this method leaves one row per url;
            // quotes in the url are doubled to stay inside the SQL literal.
            fdb.deleteByWhere(clazz, "url='" + String.valueOf(url).replace("'", "''") + "'");
            Object bean = clazz.newInstance();
            clazz.getMethod("setUrl", String.class).invoke(bean, url);
            clazz.getMethod("setData", String.class).invoke(bean, data);
            // The save time is text in year-month-day hour:minute:second form on a 24-hour clock.
            clazz.getMethod("setSave_time", String.class).invoke(bean,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            fdb.save(bean);
        } catch (ReflectiveOperationException e) {
            // A class without a public no-argument constructor or one of the three setters ends
            // here.
            throw new IllegalArgumentException(clazz + " is no cache bean", e);
        }
    }

    /**
     * What was kept under the address (url) by save, else null.
     */
    public static <T> T find(FinalDb fdb, Class<T> clazz, String url) {
        try {
            // Loads every row of the class and compares each getUrl with the address, returning
            // the first match.
            for (T bean : fdb.findAll(clazz)) {
                if (String.valueOf(url).equals(clazz.getMethod("getUrl").invoke(bean))) {
                    return bean;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " is no cache bean", e);
        }
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static String enCodeUtf8(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    /**
     * True when the shared storage is mounted for writing.
     */
    public static boolean hasStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static Bitmap getBitMapFromFile(String path) {
        return ImageUtils.getBitMapFromFile(path);
    }

    public static boolean isConnected() {
        // Uses the application context, so no screen is needed; no service or no active network
        // counts as offline.
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiActive(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only for a connected network whose type is Wi-Fi; mobile data or no network gives
        // false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Any failure of the package lookup becomes null, which the two callers turn into an empty
     * name or code 0.
     */
    private static PackageInfo packageInfo(Context c) {
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context c) {
        PackageInfo info = packageInfo(c);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context c) {
        PackageInfo info = packageInfo(c);
        return info == null ? 0 : info.versionCode;
    }

    public static String getProgramName(Context c) {
        return String.valueOf(c.getApplicationInfo().loadLabel(c.getPackageManager()));
    }

    public static String getDebug() {
        return BuildConfig.DEBUG ? "1" : "0";
    }

    public static String getSystem() {
        return Build.VERSION.RELEASE;
    }

    public static String getTypes() {
        return Build.MODEL;
    }

    public static String getDeviceToken(Context c) {
        // Reads the same Android id that SystemPropertyUtil stores in Variable.ANDROID_ID; null
        // becomes empty.
        String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private interface PhoneFact {
        String read(TelephonyManager t);
    }

    /**
     * The phone facts need permissions that the app may not hold; then they are empty.
     */
    @SuppressWarnings("MissingPermission")
    private static String phoneFact(Context c, PhoneFact fact) {
        try {
            // A missing permission, a null telephony service or any other failure inside read
            // gives an empty text, as does a null result.
            String n = fact.read((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE));
            return n == null ? "" : n;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneNum(Context c) {
        return phoneFact(c, TelephonyManager::getLine1Number);
    }

    public static String getICCID(Context c) {
        return phoneFact(c, TelephonyManager::getSimSerialNumber);
    }

    public static String getIMEI(Context c) {
        return phoneFact(c, TelephonyManager::getDeviceId);
    }

    public static String getPhoneIP(Context c) {
        try {
            // Walks the interfaces and their addresses in the order the system lists them and
            // returns the first IPv4 address that is not loopback; IPv6 addresses are skipped, and
            // no match or any failure gives an empty text.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface to read
        }
        return "";
    }

    /**
     * Makes the bean the logged-in user and keeps it as the only cached user; null logs out.
     */
    public static void saveUserInfo(UserBean bean) {
        FinalDb fdb = getFinalDb();
        // A null where clause deletes every cached user, so at most one row remains after the save
        // below.
        fdb.deleteByWhere(UserBean.class, null);
        if (bean == null) {
            Variable.SETTING_USER_ID = "";
            Variable.SETTING_USER_NAME = "";
            Variable.SETTING_USER_TOKEN = "";
            Variable.SETTING_USER_MOBILE = "";
            // Logging out sets each user field to empty and the bind flag to false, so these
            // fields hold empty text rather than null.
            Variable.IS_BIND_MOBILE = false;
            return;
        }
        bean.setId(0);
        fdb.save(bean);
        // Null fields of the bean are stored as empty text; the mobile counts as bound when its
        // text is non-empty.
        Variable.SETTING_USER_ID = bean.getMember_id() == null ? "" : bean.getMember_id();
        Variable.SETTING_USER_NAME = bean.getMember_name() == null ? "" : bean.getMember_name();
        Variable.SETTING_USER_TOKEN = bean.getAccess_token() == null ? "" : bean.getAccess_token();
        Variable.SETTING_USER_MOBILE = bean.getMobile() == null ? "" : bean.getMobile();
        Variable.IS_BIND_MOBILE = !TextUtils.isEmpty(bean.getMobile());
    }

    public static void loginOut(Context c) {
        saveUserInfo(null);
    }

    /**
     * Fetches the logged-in member from userInfo/m_member; an error answer or one that is no member
     * calls error. With save, the fetched member replaces the cached one.
     */
    public static void getUserInfo(Context c, final LoadUserInfoListener listener, final boolean save) {
        // The token is read before the request so that, when the answer carries no access token,
        // the member keeps the one in use when the call began.
        final String token = Variable.SETTING_USER_TOKEN;
        DataRequestUtil.getInstance(c).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member"),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        UserBean bean = null;
                        // Only an answer that isHogeValidData accepts is parsed; it is read as a
                        // list of members and the first is taken, while an empty list or a parse
                        // failure leaves bean null.
                        if (ValidateHelper.isHogeValidData(null, response)) {
                            try {
                                List<UserBean> list = JSON.parseArray(response, UserBean.class);
                                bean = list.isEmpty() ? null : list.get(0);
                            } catch (Exception e) {
                                bean = null;
                            }
                        }
                        if (bean == null) {
                            listener.error();
                            return;
                        }
                        if (TextUtils.isEmpty(bean.getAccess_token())) {
                            bean.setAccess_token(token);
                        }
                        // Saving first means Variable already holds the new member when the
                        // listener runs.
                        if (save) {
                            saveUserInfo(bean);
                        }
                        listener.success(bean);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        listener.error();
                    }
                });
    }

    public static void getXinHuaUserInfo(Context c, LoadUserInfoListener listener) {
        // Same fetch as getUserInfo, but it never caches, so Variable keeps its user fields.
        getUserInfo(c, listener, false);
    }

    /** Whether the text is a whole number. */
    public static boolean isNumeric(String s) {
        // An optional minus and then one or more digits: -12 and 007 pass, while 1.5, +3 and empty
        // text fail; the length is not bounded, so a passing text may be too large for an int.
        return !TextUtils.isEmpty(s) && s.matches("-?\\d+");
    }

    /** A handler on the main thread. */
    public static Handler getHandler(Context context) {
        // Messages of this handler run on the main thread, whatever thread creates it.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Registers the app with the payment service under the payment id of the settings
     * (thirdparty/CompPayUnion/beacloud_id); with none configured nothing is registered.
     */
    public static void registerBeeCloud(Map<String, String> module_data) {
        // The id and secret come from the app's global settings; the secret defaults to empty when
        // only the id is set.
        String id = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/CompPayUnion/beacloud_id", "");
        if (!TextUtils.isEmpty(id)) {
            BCPay.setAppIdAndSecret(id, ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                    "thirdparty/CompPayUnion/beacloud_secret", ""));
        }
    }

    /**
     * A size given for a screen 320 pixels wide, scaled to this screen's width.
     */
    public static int parseSize320(int size) {
        // Multiplies before dividing, so integer division loses only the final fraction: on a
        // screen 1080 wide, 15 gives 16200 / 320 = 50.
        return size * Variable.WIDTH / 320;
    }

    /**
     * The picture's address asking for the given size (width and height parameters).
     */
    public static String getImageUrlByWidthHeight(String url, int width, int height) {
        // Appends with & when the address already has a query, else with ?: a.jpg becomes
        // a.jpg?width=100&height=50; the url must not be null.
        return url + (url.contains("?") ? "&" : "?") + "width=" + width + "&height=" + height;
    }

    /**
     * Shows the text on the view; null shows nothing.
     */
    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    /**
     * A text view for an action bar or a row: centred text, wrapping its content.
     */
    public static TextView getNewTextView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // The width follows the text while the height matches the parent.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
