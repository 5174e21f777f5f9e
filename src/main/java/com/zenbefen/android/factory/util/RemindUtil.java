/*
 * Keeps station reminders in a FinalDb table and runs two timers that compare the current position
 * in Variable.LAT/LNG with each open station, so that an arrival notification fires once per
 * approach. stationNotify starts checkNotify first and then its own timer. The check timer, every
 * 3 s, re-arms a station (isNotify "0" to "1") once it is farther than the distance. The notify
 * timer, every 30 s, posts a notification for an armed station that is nearer than the distance
 * and then disarms it. Both timers sit in shared static fields, and stopNotify cancels whichever
 * are set. Station names are matched through where clauses with single quotes escaped.
 */
package com.zenbefen.android.factory.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.RemindStationBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.db.FinalDb;

public class RemindUtil {

    private static String TAG = "RemindUtil";
    /**
     * Shared by every caller: stationNotify assigns timer and, through checkNotify, checkTimer;
     * stopNotify cancels whatever these fields hold at the time.
     */
    private static Timer timer, checkTimer;

    /**
     * Returns true only when a row was inserted: either the table was empty or no row has the same
     * name. Null arguments or a duplicate name return false without writing.
     */
    public static boolean saveRemind(FinalDb fdb, RemindStationBean remindStation) {
        boolean isSaved = false;
        if (fdb == null||remindStation==null){
            return isSaved;
        }
        List<RemindStationBean> list = fdb.findAll(RemindStationBean.class);
        if (list.size()==0||list==null){
            fdb.save(remindStation);
            isSaved=true;
        }else {
            // The name is concatenated into the where literal, so escapeSql must run first; a name
            // containing a quote would otherwise end the literal early.
            List<RemindStationBean> stationBeans=fdb.findAllByWhere(RemindStationBean.class,"name='"+escapeSql(remindStation.getName())+"'");
            if (stationBeans.size()==0||stationBeans==null){
                fdb.save(remindStation);
                isSaved=true;
            }
        }
        return isSaved;
    }

    public static void updateRemind(FinalDb fdb, RemindStationBean remindStation) {
        if (fdb==null||remindStation==null){
            return;
        }
        // Null arguments are ignored silently here and in removeRemind; the timer tasks call this
        // to persist changed isNotify flags.
        fdb.update(remindStation);
    }

    public static void removeRemind(FinalDb fdb, RemindStationBean remindStation) {
        if (fdb==null||remindStation==null){
            return;
        }
        fdb.delete(remindStation);
    }

    public static List<RemindStationBean> findAll(FinalDb fdb) {
        if (fdb==null){
            // A null result is what the timer tasks test for before iterating.
            return null;
        }else {
            return fdb.findAll(RemindStationBean.class);
        }
    }

    /**
     * True only when at least one row has exactly this name; an empty table or a null name gives
     * false.
     */
    public static boolean findRemindStation(FinalDb fdb,String station_name) {
        boolean isExists = false;
        if (fdb==null||station_name==null){
            return isExists;
        }
        List<RemindStationBean> list = fdb.findAll(RemindStationBean.class);
        if (list.size()==0||list==null){
            isExists=false;
        }else {
            List<RemindStationBean> stationBeans=fdb.findAllByWhere(RemindStationBean.class,"name='"+escapeSql(station_name)+"'");
            if (stationBeans.size()==0||stationBeans==null){
                isExists=false;
            }else {
                isExists=true;
            }
        }
        return isExists;
    }

    // 转义where条件中的单引号
    private static String escapeSql(String value) {
        // Doubling each quote keeps the value inside one SQL string literal, e.g. a'b becomes
        // a''b; null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 按间隔距离的提供站点到站提醒，即当前位置越站
     *
     * @param distance
     */
    public static void stationNotify(final FinalDb fdb, final int distance) {
        timer = new Timer();
        // The re-arm timer starts first, so stations already beyond the distance get isNotify "1"
        // before this timer's first pass.
        checkNotify(fdb,distance);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Rows are reloaded on every pass so that flags written by the check timer are
                // seen.
                List<RemindStationBean> list = findAll(fdb);
                // Until the first location fix Variable.LAT is empty, and the pass is skipped.
                if (list!=null&&list.size()>0&&!TextUtils.isEmpty(Variable.LAT)) {
                    // LNG is parsed on the assumption that it is set whenever LAT is.
                    LatLng point1 = new LatLng(Double.parseDouble(Variable.LAT), Double.parseDouble(Variable.LNG));
                    for (int i = 0; i < list.size(); i++) {
                        LatLng point2 = new LatLng(Double.parseDouble(list.get(i).getBlatitude()), Double.parseDouble(list.get(i).getBlongitude()));
                        // Stations whose isOpen is not "1" are skipped entirely.
                        if (TextUtils.equals(list.get(i).getIsOpen(), "1")) {
                            double s = DistanceUtil.getDistance(point1, point2);
                            // Example with distance 500: a station 320 m away with isNotify "1" is
                            // notified, then set to "0" and saved, so later passes skip it until
                            // checkNotify finds it beyond 500 m again.
                            if (s < distance &&TextUtils.equals(list.get(i).getIsNotify(), "1")) {
                                notf(list.get(i).getName());
                                list.get(i).setIsNotify("0");
                                updateRemind(fdb, list.get(i));
                            }
                        }
                    }
                }
            }
        }, 1 * 1000, 30 * 1000);
    }

    public static void stopNotify() {
        if (timer != null) {
            // Timer.cancel discards scheduled tasks, and a cancelled Timer cannot be scheduled
            // again, which is why stationNotify builds new ones.
            timer.cancel();
        }
        if (checkTimer != null) {
            checkTimer.cancel();
        }
    }

    /**
     * Builds the arrival notification with the station name in its text and posts it through the
     * application context.
     */
    public static void notf(String station_name) {
        NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(); // 创建一个Notification
        notification.icon = R.drawable.app_logo; // 设置图标
        notification.tickerText = "到站提醒";
        notification.when = System.currentTimeMillis(); // 设置时间发生时间(立刻)
        // Alternating off/on milliseconds: five 400 ms pulses separated by 100 ms pauses, 2.5 s in
        // total.
        long[] vibrate = {100, 400, 100, 400, 100, 400, 100, 400, 100, 400,}; // OFF/ON, OFF/ON...
        notification.vibrate = vibrate; // 设置手机震动
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent notificationIntent = new Intent();
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 before this one
        // is created.
        PendingIntent contentItent = PendingIntent.getActivity(
                BaseApplication.getInstance(), 0, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        notification.setLatestEventInfo(BaseApplication.getInstance(), "友情提示", "您将要到达目的地" + station_name + "，请准备下车", contentItent);
        // 使用NotificationManager发送通知,也可称为状态栏通知
        notificationManager.notify(1, notification);
    }

    /**
     * Re-arms stations the user has moved away from, so that a later approach notifies again.
     */
    public static void checkNotify(final FinalDb fdb, final int distance) {
        checkTimer = new Timer();
        checkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                List<RemindStationBean> list = findAll(fdb);
                if (list != null && list.size() > 0 && !TextUtils.isEmpty(Variable.LAT)) {
                    LatLng point1 = new LatLng(Double.parseDouble(Variable.LAT), Double.parseDouble(Variable.LNG));
                    for (int i = 0; i < list.size(); i++) {
                        LatLng point2 = new LatLng(Double.parseDouble(list.get(i).getBlatitude()), Double.parseDouble(list.get(i).getBlongitude()));
                        if (TextUtils.equals(list.get(i).getIsOpen(), "1")) {
                            double s = DistanceUtil.getDistance(point1, point2);
                            // Example with distance 500: a station notified earlier (isNotify "0")
                            // that is now 800 m away is set back to "1". At exactly 500 m neither
                            // timer changes the flag, because both comparisons are strict.
                            if (s > distance && TextUtils.equals(list.get(i).getIsNotify(), "0")) {
                                list.get(i).setIsNotify("1");
                                updateRemind(fdb, list.get(i));
                            }
                        }
                    }
                }
            }
        }, (int)(1000*0.5), 3 * 1000);

    }

}
