/*
 * Runs the app's startup setup from one entry point, init, which calls each step in a fixed order
 * and shares one preference store among them. Several steps load optional SDK classes by
 * reflection and catch every exception, so a class missing at runtime is skipped without stopping
 * startup. Steps pass state through static fields on Variable: initAppUpdate sets the
 * first-install and first-open flags that initMobile_client later reports, and initUser may
 * refresh the cached login. Network work in initUser and initMobile_client is asynchronous, and
 * its callbacks only update saved user info or log.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.StatisticsCloudAccess;
import com.zenbefen.android.statistics.StatisticsJiceAccess;
import com.zenbefen.android.statistics.StatisticsModuleAcess;
import com.zenbefen.android.statistics.StatisticsTrafficAccess;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class InitUtil {
    public static void init(Context c) {
        SharedPreferenceService sf = SharedPreferenceService.getInstance(c);
        SystemPropertyUtil.initSystemProperties(c, sf);
        ScreenUtil.initScreenProperties(c);
        // Must run before initMobile_client, whose insta parameter reads the IS_FIRST_INSTAL and
        // IS_FIRST_OPEN flags set here.
        initAppUpdate(c, sf);
        initPushConfig();
        initBaiduMap(c);
        initYouZan(c.getApplicationContext());
        // Wrapped so that an exception while requesting location does not abort the remaining
        // steps; the location result itself arrives later through a callback.
        try {
            initLocation(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initNewsReport(c);
        initThirdStstistics(c);
        initUser(c);
        initMobile_client(c, sf);
        initVariableParams(c, sf);
        AudioService.reSetAudioSharedPreference();
        initSinaWeiBo(c);
        initAdHub(c);
        initMAgent(c);
        initRongIM(c);
        HogeNewsFeedUtil.initNewsFeeds(BaseApplication.getInstance());

    }

    /**
     * Calls the static init(Context, String) of the client class by reflection with the configured
     * app key; any failure, including the class being absent, is ignored without logging.
     */
    private static void initRongIM(Context c) {
        try {
            Class<?> clazz = Class.forName("io.rong.imlib.RongIMClient");
            Method method = clazz.getMethod("init", Context.class, String.class);
            method.invoke(null, c, Variable.RONGIM_APPKEY);
        } catch (Exception e) {
        }
    }

    /**
     * Compares the version name saved in preferences with the running one to set the install
     * flags. Traces: with nothing saved, both flags are true and the current name is saved; with
     * 1.0 saved while 1.1 runs, first-install is false, first-open is true and 1.1 is saved; with
     * equal names, both are false and nothing is written.
     */
    private static void initAppUpdate(Context c, SharedPreferenceService sf) {
        String versionName = sf.get("APP_VERSION_NAME", "");
        if (TextUtils.isEmpty(versionName)) {
            Variable.IS_FIRST_INSTAL = true;
            Variable.IS_FIRST_OPEN = true;
            sf.put("APP_VERSION_NAME", Variable.APP_VERSION_NAME);
        } else {
            Variable.IS_FIRST_INSTAL = false;
            if (!TextUtils.equals(Variable.APP_VERSION_NAME, versionName)) {
                Variable.IS_FIRST_OPEN = true;
                sf.put("APP_VERSION_NAME", Variable.APP_VERSION_NAME);
            } else {
                Variable.IS_FIRST_OPEN = false;
            }
        }
    }

    private static void initPushConfig() {
        PushUtil.initPush();
    }

    /**
     * Calls the static initialize(Context) by reflection; a failure is swallowed silently, so
     * startup continues without the map SDK.
     */
    private static void initBaiduMap(Context c) {
        try {
            Class<?> clazz = Class.forName("com.baidu.mapapi.SDKInitializer");
            Method method = clazz.getMethod("initialize", Context.class);
            method.invoke(null, c);
        } catch (Exception e) {
        }
    }

    /**
     * Receives the application context from init; reflection failures are printed but not
     * rethrown.
     */
    private static void initYouZan(Context c) {
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.youzan.CompYouZanUtil");
            Method method = clazz.getMethod("init", String.class);
            method.invoke(null, Variable.YOUZAN_APPID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化地址信息
     */
    public static void initLocation(Context c) {
        // Only the success callback acts, loading the local column name once a location is
        // available; a failed fix is ignored.
        LocationUtil.getLocation(c, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                NewsLocationTabUtil.getLocalColumnName();
            }

            @Override
            public void onReceiveLocationFail() {
            }
        });
    }

    /**
     * Restores the first cached user into the session, then asks the server for fresh user info
     * only when a cache exists and a token is set.
     */
    private static void initUser(final Context c) {
        FinalDb fdb = Util.getFinalDb();

        final List<UserBean> users = fdb.findAll(UserBean.class);
        if (users != null && users.size() > 0) {
            UserBean bean = users.get(0);
            Util.saveUserInfo(bean);// 如果有登陆缓存，先去缓存中找
        }

        if (users != null && users.size() > 0 && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // A config value of exactly 1 selects the path where any error logs the user out;
            // every other value, including the empty default, takes getUserInfo.
            String value = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/startAppLoginFirst", "");
            if (TextUtils.equals("1", value)) {
                Util.getXinHuaUserInfo(c, new LoadUserInfoListener() {

                    @Override
                    public void success(UserBean bean) {
                        Util.saveUserInfo(bean);
                    }

                    @Override
                    public void error() {
                        Util.loginOut(c);//退出登录
                        Util.saveUserInfo(null);//清除登录信息
                    }
                });
            } else {
                Util.getUserInfo(c, new LoadUserInfoListener() {

                    @Override
                    public void success(UserBean bean) {
                        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            if (!Variable.IS_BIND_MOBILE) {
                                if (!TextUtils.equals("0", Variable.IS_FORCE_MOBILE_BIND) && !TextUtils.isEmpty(Variable.IS_FORCE_MOBILE_BIND)) {
                                }
                            }
                        }
                    }

                    @Override
                    public void error() {
                        // Login info is cleared only when a token exists, no mobile is bound and
                        // binding is forced, meaning IS_FORCE_MOBILE_BIND is neither empty nor 0.
                        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            if (!Variable.IS_BIND_MOBILE) {
                                if (!TextUtils.equals("0", Variable.IS_FORCE_MOBILE_BIND) && !TextUtils.isEmpty(Variable.IS_FORCE_MOBILE_BIND)) {
                                    Util.saveUserInfo(null);//清除登录信息
                                }
                            }
                        }
                    }
                }, false);
            }//如果有登陆缓存，再去服务器获取用户信息
        }

    }

    /**
     * 上传设备信息
     */
    public static void initMobile_client(Context c, SharedPreferenceService sf) {

        // Collects device, app, location and user fields and posts them to the mobile_client_api
        // URL; the reply is only logged.
        final HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("device_token", Util.getDeviceToken(c));
        params.put("customer_id", Variable.CUSTOMER_ID);
        params.put("appid", Variable.ANDROID_ID);
        params.put("system", Util.getSystem());
        params.put("types", Util.getTypes());
        params.put("debug", Util.getDebug());
        params.put("program_type", "Android");
        params.put("program_version", Util.getVersionName(c));
        params.put("program_name", Util.getProgramName(c));
        params.put("ugps_type", "1");
        // Coordinates come from preferences and are sent as empty strings when they were never
        // saved.
        params.put("long", sf.get("longitude", ""));
        params.put("lati", sf.get("latitude", ""));
        params.put("phone_num", Util.getPhoneNum(c));
        params.put("iccid", Util.getICCID(c));
        // Traces: a first install sends the string 1; otherwise a first open sends the Integer 2
        // and a normal start sends 0.
        params.put("insta", Variable.IS_FIRST_INSTAL ? "1" : Integer.valueOf(Variable.IS_FIRST_OPEN ? 2 : 0));
        params.put("imei", Util.getIMEI(c));
        params.put("ip", Util.getPhoneIP(c));
        params.put("network", Util.isWifiActive(c) ? "WiFi" : "CellNetwork");
        params.put("member_id", Variable.SETTING_USER_ID);
        String url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "mobile_client_api");
        DataRequestUtil.getInstance(c).post(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                LogUtil.i("上传设备信息：" + response);
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                LogUtil.e("上传设备信息：" + error);
            }
        }, params);
    }


    private static void initThirdStstistics(Context c) {
        ThirdStatisticsUtil.initThirdStatistics(c);
    }

    /**
     * 初始化新闻上报
     */
    private static void initNewsReport(Context context) {
        // Each platform is registered with HGLNewsReport before initStatistics runs. The socket
        // and cloud platforms are added only when their URLs are configured, while the traffic
        // platform and StatisticsJiceAccess are always added.
        if (!TextUtils.isEmpty(Variable.SOCKETSTATISTICURL))
            HGLNewsReport.setStatisticsPlat(new StatisticsModuleAcess(Variable.SOCKETSTATISTICURL, ""));
        if (!TextUtils.isEmpty(Variable.CLOUDSTATISTICURL))
            HGLNewsReport.setStatisticsPlat(new StatisticsCloudAccess(Variable.CLOUDSTATISTICURL, ""));
        HGLNewsReport.setStatisticsPlat(new StatisticsTrafficAccess("https://stats.example/traffic.php", String.valueOf(200)));
        HGLNewsReport.setStatisticsPlat(new StatisticsJiceAccess());
        HGLNewsReport.initStatistics(context);
    }

    private static void initVariableParams(Context c, SharedPreferenceService sf) {
        // Reads the saved no-pictures-without-wifi setting, defaulting to false when it was never
        // stored.
        Variable.NO_WIFI_NO_PIC = sf.get("No_Wifi_No_Pic", false);// 无wifi网络不显示图片
    }

    /**
     * 初始化新浪微博
     */
    private static void initSinaWeiBo(Context c) {
        try {
            // Builds an AuthInfo through its four-argument constructor with the consumer key, the
            // redirect URL and a comma-separated scope list, then passes it to the static install
            // method; every reflection step shares one catch that prints and logs the error.
            Class<?> authInfoClass = Class.forName("com.sina.weibo.sdk.auth.AuthInfo");
            Constructor<?> authInfoClassConstructor = authInfoClass.getConstructor(Context.class, String.class, String.class, String.class);
            Object authInfo = authInfoClassConstructor.newInstance(c, Variable.SINA_SUNSUMER_KEY, Variable.SINA_REDIRECT_URL, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic," + "list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo");
            Class<?> wbSdkClass = Class.forName("com.sina.weibo.sdk.WbSdk");
            Method install = wbSdkClass.getMethod("install", Context.class, authInfoClass);
            install.invoke(null, c, authInfo);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }


    private static void initAdHub(Context c) {
        // Skipped entirely unless IS_OPEN_ADHUB is set.
        if (Variable.IS_OPEN_ADHUB) {
            try {
                Class<?> clazz = Class.forName("com.zenbefen.android.factory.AdHubUtils");
                Method method = clazz.getMethod("initAdHub", Context.class, String.class);
                method.invoke(null, c, Variable.ADHUB_APPID);
            } catch (InvocationTargetException e) {
                System.out.println("此处接收被调用方法内部未被捕获的异常");
                Throwable t = e.getTargetException();
                t.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void initMAgent(Context c) {
        //锐思华创统计
        try {
            // Calls the static init(Context) by reflection; failures are printed and startup
            // continues.
            Class<?> clazz = Class.forName("com.stonesun.newssdk.NewsAgent");
            Method method = clazz.getMethod("init", Context.class);
            method.invoke(null, c);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
