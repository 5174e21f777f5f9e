/*
 * Drives the bus line map, favourites and arrival-reminder screens under Robolectric, starting
 * each flow from MainActivity or from the Intent a calling screen would build. The helpers chain
 * the screens. start waits until the device latitude lands in Variable.LAT. follow builds
 * whichever activity the application last asked to start, after checking its class. line10 opens a
 * line detail with all nine stations loaded. Map checks read the Baidu map's overlays and split
 * markers by the text in their extra info. The clock is pinned at 10:00 for the whole class and
 * reset afterwards.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.BusDetailBean;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.bean.RemindStationBean;
import com.zenbefen.android.factory.util.CollectUtil;
import com.zenbefen.android.factory.util.RemindUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A line's map, the favourites page and arrival reminders, each reached the way the app reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class BusRoutesTest extends AppTestBase {
    @BeforeClass
    public static void fixTheClock() {
        // Every test in the class starts from the same time of day, so time-dependent answers
        // repeat between runs.
        clockAt(10, 0);
    }

    @AfterClass
    public static void resetTheClock() {
        // Restores the clock so later test classes do not inherit the pinned time.
        resetClock();
    }

    private static MainActivity start() {
        // setup() runs create, start and resume, so the home screen is fully shown before the
        // wait.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Later screens read the device latitude from Variable.LAT, so callers that ignore the
        // returned activity still rely on this wait.
        Screens.waitFor(() -> !Variable.LAT.isEmpty());
        return main;
    }

    private static <T extends Activity> T follow(Class<T> to) {
        // Reads the application-wide queue of started activities, so it catches starts made by any
        // screen; if nothing was started, open is null and the next line throws.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(to.getName(), open.getComponent().getClassName());
        // Builds the target from the very Intent that was sent, so its extras arrive exactly as
        // the calling screen set them.
        return Robolectric.buildActivity(to, open).setup().get();
    }

    /** Line 10 in direction 1, loaded, as the search opens it. */
    private static BusDetailActivity line10() {
        // The extras mirror what the line search sends: sign, line name, direction "1", line id
        // "110" and the two terminal names.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusDetailActivity.class).putExtra("sign", "newBus")
                .putExtra("bus", "10路").putExtra("direct", "1").putExtra("line_id", "110")
                .putExtra("start", "火车站").putExtra("end", "烟台大学");
        BusDetailActivity line = Robolectric.buildActivity(BusDetailActivity.class, intent).setup().get();
        ListView list = line.findViewById(R.id.bus_detail_listview);
        // The line detail loads its stations asynchronously; nine rows means the whole line has
        // arrived.
        Screens.waitFor(() -> Screens.column(list, R.id.bus_detail_site).size() == 9);
        return line;
    }

    /** The texts of the station markers, or of the bus markers (their plates). */
    private static List<String> contents(BaiduMap map, boolean stations) {
        List<String> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            // Markers without extra info, and every non-marker overlay such as the route polyline,
            // are ignored.
            if (o instanceof Marker && o.getExtraInfo() != null) {
                String content = o.getExtraInfo().getString("content");
                // The comparison picks both kinds with one test. With stations true, a station
                // name such as "火车站" gives false != true, so it is kept. A plate starting with
                // "鲁F" gives true != true, so it is dropped. With stations false the results flip.
                if (content.startsWith("鲁F") != stations) out.add(content);
            }
        }
        return out;
    }

    private static View menu(Activity screen, Class<? extends View> type) {
        // Searches the whole window but only accepts views inside the HogeActionBar, so an
        // ImageView elsewhere on the screen is never returned.
        return find(screen.getWindow().getDecorView(), type, false);
    }

    private static View find(View v, Class<? extends View> type, boolean inBar) {
        // inBar turns true only below a HogeActionBar, so the bar itself and everything outside it
        // are never matched.
        if (inBar && type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            // Depth-first in child order; the first match wins and null means the bar holds no
            // view of that type.
            View found = find(((ViewGroup) v).getChildAt(i), type, inBar || v instanceof HogeActionBar);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void lineMapDrawsStationsAndBusesRefreshesAndHandsOnFavouriteFeedbackAndRemind() {
        start();
        BusDetailActivity line = line10();
        menu(line, ImageView.class).performClick();
        BusLineMapActivity map = follow(BusLineMapActivity.class);
        // The map lives in a SupportMapFragment rather than in a plain MapView, so the BaiduMap is
        // reached through the fragment manager.
        BaiduMap baiduMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.bmapView)).getBaiduMap();
        // Station markers are drawn after the line data arrives, so the test waits for all nine
        // before checking their order.
        Screens.waitFor(() -> contents(baiduMap, true).size() == 9);
        assertEquals(List.of("火车站", "西南河", "南大街", "大悦城", "世茂广场", "鲁东大学", "港城大街", "莱山区政府", "烟台大学"),
                contents(baiduMap, true));
        assertTrue(baiduMap.getOverlays().stream().anyMatch(o -> o instanceof Polyline));
        // Bus markers come from a separate live-position request, so they may appear after the
        // stations.
        Screens.waitFor(() -> !contents(baiduMap, false).isEmpty());
        List<String> buses = contents(baiduMap, false);

        // Moves the clock four minutes forward so the refresh below can report buses at other
        // positions.
        clockAt(10, 4);
        List<com.baidu.mapapi.model.LatLng> before = busPoints(baiduMap);
        menu(map, ImageView.class).performClick();
        // busPoints returns an ordered list, so a reorder also counts as a change; the refresh
        // must keep the same number of buses.
        Screens.waitFor(() -> !busPoints(baiduMap).equals(before));
        assertEquals(buses.size(), contents(baiduMap, false).size());

        map.findViewById(R.id.bus_bottom_collect).performClick();
        assertTrue(CollectUtil.isLineSave(Util.getFinalDb(), "10路", "1"));
        assertEquals("取消收藏", ((TextView) map.findViewById(R.id.bus_bottom_text1)).getText().toString());
        map.findViewById(R.id.bus_bottom_collect).performClick();
        assertFalse(CollectUtil.isLineSave(Util.getFinalDb(), "10路", "1"));
        map.findViewById(R.id.bus_bottom_feedback).performClick();
        // The feedback screen receives the line id under a different key, "line_no".
        assertEquals("110", follow(BusFeedbackActivity.class).getIntent().getStringExtra("line_no"));
        map.findViewById(R.id.bus_bottom_remind).performClick();
        follow(RemindStationActivity.class);
    }

    private static List<com.baidu.mapapi.model.LatLng> busPoints(BaiduMap map) {
        // Collects bus marker positions in overlay order, using the same plate-prefix test that
        // contents uses.
        List<com.baidu.mapapi.model.LatLng> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && o.getExtraInfo() != null && o.getExtraInfo().getString("content").startsWith("鲁F")) {
                out.add(((Marker) o).getPosition());
            }
        }
        return out;
    }

    @Test
    public void lineMapOfALineTheSearchDoesNotKnowSaysSo() {
        start();
        // The map screen also accepts a list of BusDetailBean under "bus"; a line name the search
        // cannot resolve ends in a toast rather than a map.
        BusDetailBean unknown = new BusDetailBean();
        unknown.setLine_name("99路");
        ArrayList<BusDetailBean> beans = new ArrayList<>();
        beans.add(unknown);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusLineMapActivity.class).putExtra("sign", "newBus")
                .putExtra("bus", beans).putExtra("direct", "1");
        Robolectric.buildActivity(BusLineMapActivity.class, intent).setup();
        Screens.waitFor(() -> "没有搜索到该条线路".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lineMapStillDrawsTheLineWhenALiveBusComesWithoutItsInfo() throws Exception {
        start();
        menu(line10(), ImageView.class).performClick();
        BusLineMapActivity map = follow(BusLineMapActivity.class);
        BaiduMap baiduMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.bmapView)).getBaiduMap();
        Screens.waitFor(() -> contents(baiduMap, true).size() == 9);
        // The overlay is private to BusLineMapActivity, so reflection is the only way to feed it
        // live data directly.
        java.lang.reflect.Field field = BusLineMapActivity.class.getDeclaredField("overlay");
        field.setAccessible(true);
        com.zenbefen.android.factory.util.BusTypeTwoBusLineOverlay overlay = (com.zenbefen.android.factory.util.BusTypeTwoBusLineOverlay) field.get(map);
        // One live record whose status is "0", carrying only stop, cur_station_no and away_no,
        // with none of the bus's other details.
        overlay.addRealTimeData(com.zenbefen.android.factory.util.BusTypeTwoJsonUtil.getBusRealTimeList(
                "{\"status\":\"0\",\"station_no\":\"1\",\"data\":[{\"stop\":\"1\",\"cur_station_no\":\"1\",\"away_no\":\"0\"}]}"));
        // Redrawing after that record must still leave all nine stations and the route polyline on
        // the map.
        overlay.addToMap();
        assertEquals(9, contents(baiduMap, true).size());
        assertTrue(baiduMap.getOverlays().stream().anyMatch(o -> o instanceof Polyline));
    }

    private static MainActivity personalPage() {
        MainActivity main = start();
        main.findViewById(R.id.menu_personal).performClick();
        // Lets the personal page's switch finish before callers look for its views.
        Screens.idleFor(100);
        return main;
    }

    private static ListView page(Activity screen, int tab) {
        // Tabs 0 to 2 map to rb1 to rb3; any other index throws ArrayIndexOutOfBoundsException.
        screen.findViewById(new int[]{R.id.rb1, R.id.rb2, R.id.rb3}[tab]).performClick();
        Screens.idleFor(50);
        // Each tab's page tags its ListView with the tab index, and BusTransferTest.tagged finds
        // it by that tag.
        return BusTransferTest.tagged(screen.getWindow().getDecorView(), tab);
    }

    private static BusSearchDataBean favourite(String line, String station, String id) {
        // A type-2 collected record. The id serves as both line number and station id, and
        // linenames is set only for station records (to "10路").
        BusSearchDataBean bean = new BusSearchDataBean();
        bean.setType(2);
        bean.setCollected(true);
        bean.setLinename(line);
        bean.setLinenum(id);
        bean.setLineDirect("1");
        bean.setStationName(station);
        bean.setStationId(id);
        bean.setLinenames(station == null ? null : "10路");
        return bean;
    }

    @Test
    public void favouritesListStationsLinesAndPlansNewestFirstOpenThemAndDeleteAfterAsking() {
        BusTransferDetailActivity plan = BusTransferTest.openFirstPlan();
        // Saves the first transfer plan as a favourite, so the plans tab has exactly one entry.
        plan.findViewById(R.id.bus_transfer_collect).performClick();
        FinalDb db = Util.getFinalDb();
        CollectUtil.saveStation(db, favourite(null, "火车站", "1001"));
        CollectUtil.saveStation(db, favourite(null, "南大街", "1010"));
        CollectUtil.saveLine(db, favourite("1路", null, "101"));
        CollectUtil.saveLine(db, favourite("10路", null, "110"));
        // openFirstPlan queued several activity starts; clearing them makes the next follow see
        // only what the favourites page starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        MainActivity main = personalPage();
        main.findViewById(R.id.bus_usercenter_collection).performClick();
        BusCollectActivity collect = follow(BusCollectActivity.class);
        ListView stations = page(collect, 0);
        // 南大街 was saved after 火车站 and is listed first, so newest comes first.
        assertEquals(List.of("南大街", "火车站"), Screens.column(stations, R.id.bus_transfer_start_station));
        stations.performItemClick(null, 0, 0);
        // The first station row is 南大街, and its saved id 1010 reaches the station detail as
        // station_id.
        assertEquals("1010", follow(BusStationDetailActivity.class).getIntent().getStringExtra("station_id"));
        ListView lines = page(collect, 1);
        assertEquals(List.of("10路", "1路"), Screens.column(lines, R.id.bus_transfer_start_station));
        // Row 1 of the lines tab is 1路, the older line, so its id 101 travels as line_id.
        lines.performItemClick(null, 1, 0);
        assertEquals("101", follow(BusDetailActivity.class).getIntent().getStringExtra("line_id"));

        ListView plans = page(collect, 2);
        assertEquals(1, plans.getAdapter().getCount());
        plans.performItemClick(null, 0, 0);
        // Opening a saved plan starts its activity asynchronously, so the test waits until the
        // start is queued.
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BusTransferDetailActivity again = follow(BusTransferDetailActivity.class);
        assertEquals("10路", ((TextView) again.findViewById(R.id.bus_transfer_line_from)).getText().toString());
        // The reopened plan still knows it is favourited, so its button offers to unfavourite.
        assertEquals("取消收藏", ((TextView) again.findViewById(R.id.bus_transfer_collect_tv)).getText().toString());

        page(collect, 1);
        // Row 0 is 10路, the newest line; the long press asks before deleting anything.
        lines.getOnItemLongClickListener().onItemLongClick(lines, null, 0, 0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("删除此记录?"));
        Screens.withText(ask.getWindow().getDecorView(), "取消").performClick();
        // Cancelling the question leaves both lines in place.
        assertEquals(2, Screens.column(lines, R.id.bus_transfer_start_station).size());
        lines.getOnItemLongClickListener().onItemLongClick(lines, null, 0, 0);
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除").performClick();
        assertEquals(List.of("1路"), Screens.column(lines, R.id.bus_transfer_start_station));
        // Confirming removes the row from the list and the line from the database.
        assertFalse(CollectUtil.isLineSave(db, "10路", "1"));
    }

    @Test
    public void aSavedPlanWhoseSearchFindsNoLinesLetsTheFavouritesGo() throws Exception {
        // A type-3 plan with neither line nor station set, only a city; it does not come from the
        // plan detail screen.
        BusSearchDataBean saved = favourite(null, null, null);
        saved.setType(3);
        saved.setCityname("烟台");
        Util.getFinalDb().save(saved);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusCollectActivity.class).putExtra("sign", "newBus");
        BusCollectActivity collect = Robolectric.buildActivity(BusCollectActivity.class, intent).setup().get();
        page(collect, 2).performItemClick(null, 0, 0);
        // Tapping the plan starts a route search and shows a dialog while it runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The search answers without an error, and with no lines.
        java.lang.reflect.Constructor<TransitRouteResult> none = TransitRouteResult.class.getDeclaredConstructor(List.class);
        none.setAccessible(true);
        TransitRouteResult result = none.newInstance(new ArrayList<>());
        result.error = SearchResult.ERRORNO.NO_ERROR;
        // A result with NO_ERROR and no lines must still close the dialog, and the screen must
        // still leave on back.
        collect.onGetTransitRouteResult(result);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        collect.onBackPressed();
        assertTrue(collect.isFinishing());
    }

    @Test
    public void remindersArePickedFromALineSwitchedDeletedAndTheirDistanceIsStored() {
        start();
        BusDetailActivity line = line10();
        line.findViewById(R.id.bus_bottom_remind).performClick();
        RemindStationActivity pick = follow(RemindStationActivity.class);
        TextView done = Screens.withText(pick.getWindow().getDecorView(), "完成");
        // Pressing done with no station picked shows a toast and saves nothing.
        done.performClick();
        assertEquals("请选择需要提醒的站点", ShadowToast.getTextOfLatestToast());
        assertTrue(RemindUtil.findAll(Util.getFinalDb()).isEmpty());

        ListView stations = pick.findViewById(R.id.remind_station_listview);
        // Picks by the row's position in the station column, so the test holds whatever order the
        // line lists its stations.
        stations.performItemClick(null, Screens.column(stations, R.id.remind_station_text).indexOf("大悦城"), 0);
        done.performClick();
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the save finishes the picker and opens the reminders list.
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleFor(50);
        assertTrue(pick.isFinishing());
        RemindActivity reminders = follow(RemindActivity.class);
        ListView list = reminders.findViewById(R.id.remind_listview);
        assertEquals(List.of("大悦城"), Screens.column(list, R.id.remind_station));

        View row = list.getAdapter().getView(0, null, list);
        // The switch writes isOpen as the strings "0" or "1" in the database rather than as a
        // boolean.
        row.findViewById(R.id.remind_switch).performClick();
        assertEquals("0", RemindUtil.findAll(Util.getFinalDb()).get(0).getIsOpen());
        // The row is fetched again because the adapter rebuilds its text on getView; the old row
        // would still show the earlier message.
        row = list.getAdapter().getView(0, null, list);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.remind_off),
                ((TextView) row.findViewById(R.id.remind_msg)).getText().toString());
        row.findViewById(R.id.remind_switch).performClick();
        assertEquals("1", RemindUtil.findAll(Util.getFinalDb()).get(0).getIsOpen());

        reminders.findViewById(R.id.remind_choose).performClick();
        PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The distance is chosen from a popup; the pick updates the on-screen value and is stored
        // in shared preferences under BusTypeTwoFragment.DISTANCE.
        Screens.withText(choices.getContentView(), "500米").performClick();
        assertEquals("500", ((TextView) reminders.findViewById(R.id.remind_distance)).getText().toString());
        assertEquals("500", SharedPreferenceService.getInstance(reminders).get(BusTypeTwoFragment.DISTANCE, ""));

        row.findViewById(R.id.remind_del).performClick();
        // The negative button keeps the reminder; only the positive button deletes it, and then
        // the list empties as well.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idleFor(50);
        assertEquals(1, RemindUtil.findAll(Util.getFinalDb()).size());
        row.findViewById(R.id.remind_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleFor(50);
        assertTrue(RemindUtil.findAll(Util.getFinalDb()).isEmpty());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void theBusHomePostsTheArrivalNoticeOnceNearAnOpenReminder() {
        RemindStationBean near = new RemindStationBean();
        near.setName("大悦城");
        near.setBlatitude("37.534");
        near.setBlongitude("121.3995");
        near.setIsOpen("1");
        near.setIsNotify("1");
        // An open reminder that has not yet notified ("1"), placed where the test's device
        // location is expected to fall within range.
        RemindUtil.saveRemind(Util.getFinalDb(), near);
        start();
        // The bus home again, now that the device's location is known: its check runs within 1 s.
        start();
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Once the notice is posted the reminder's isNotify turns "0", which keeps it from being
        // posted a second time.
        Screens.waitFor(() -> "0".equals(RemindUtil.findAll(Util.getFinalDb()).get(0).getIsNotify()));
        assertEquals(1, shadowOf(notices).getAllNotifications().size());
    }
}
