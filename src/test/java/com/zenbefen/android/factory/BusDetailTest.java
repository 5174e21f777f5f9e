/*
 * Drives the line detail, station detail and same-station screens against the content server
 * replacement, opening each with the extras a search hands over. The tests read rows off the
 * lists, tap buttons and check the intents each screen starts. Some feed a screen's private
 * handler a crafted reply through answer, to reach the failure and one-direction cases. The
 * server's clock is fixed for the whole class. Tests that stop the server start a new one before
 * they end, so the next test finds it running.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.BusDetailBean;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.util.CollectUtil;
import com.zenbefen.android.factory.util.Util;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.ContentServer;

/**
 * Line detail, station detail and the lines through a station, opened with the extras that the
 * search passes.
 */
@RunWith(RobolectricTestRunner.class)
public class BusDetailTest extends AppTestBase {
    @BeforeClass
    public static void fixTheClock() {
        // Fixed once before any test, at 10:00 today, so the server's time-dependent replies are
        // the same whatever hour the suite runs; resetTheClock puts the system clock back after
        // the last test.
        clockAt(10, 0);
    }

    @AfterClass
    public static void resetTheClock() {
        resetClock();
    }

    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sign", "newBus");
        // "sign" is always newBus, and the remaining extras come as name, value pairs, so an odd
        // count ends in an index error; setup() then takes the screen through create, start and
        // resume.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static BusDetailActivity openLine(String name, String id, String start, String end) {
        return open(BusDetailActivity.class, "bus", name, "direct", "1", "line_id", id, "start", start, "end", end);
    }

    private static List<String> stations(ListView list) {
        return Screens.column(list, R.id.bus_detail_site);
    }

    @Test
    public void lineShowsItsStationsInOrderTheRealTimeBusesAndIsFavouritedAndUnfavourited() {
        BusDetailActivity line = openLine("10路", "110", "火车站", "烟台大学");
        ListView list = line.findViewById(R.id.bus_detail_listview);
        // The stations come from the server, so the test waits until all nine rows are in before
        // it reads them.
        Screens.waitFor(() -> stations(list).size() == 9);
        assertEquals(List.of("火车站", "西南河", "南大街", "大悦城", "世茂广场", "鲁东大学", "港城大街", "莱山区政府", "烟台大学"), stations(list));
        TextView near = line.findViewById(R.id.bus_detail_near);
        // The nearest bus shows as a number of stops followed by 站, or as 已进站 when one is at the
        // station.
        Screens.waitFor(() -> near.getText().toString().matches("\\d+站|已进站"));

        line.findViewById(R.id.bus_bottom_collect).performClick();
        assertTrue(CollectUtil.isLineSave(Util.getFinalDb(), "10路", "1"));
        line.findViewById(R.id.bus_bottom_collect).performClick();
        assertFalse(CollectUtil.isLineSave(Util.getFinalDb(), "10路", "1"));

        line.findViewById(R.id.bus_bottom_feedback).performClick();
        Intent report = shadowOf(line).getNextStartedActivity();
        assertEquals(BusFeedbackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("110", report.getStringExtra("line_no"));
    }

    @Test
    public void stationShowsTheLinesThroughItAndIsFavourited() {
        BusStationDetailActivity station = open(BusStationDetailActivity.class,
                "station_name", "南大街", "station_id", "1010", "line_names", "10路,17路");
        ListView list = station.findViewById(R.id.station_detail_listview);
        // line_names "10路,17路" gives two rows, one for each name, in the given order.
        Screens.waitFor(() -> Screens.column(list, R.id.station_detail_bus).size() == 2);
        assertEquals(List.of("10路", "17路"), Screens.column(list, R.id.station_detail_bus));
        station.findViewById(R.id.bus_bottom_collect).performClick();
        assertTrue(CollectUtil.isStationSave(Util.getFinalDb(), "南大街", "1010"));
    }

    /** Hands the screen's handler a reply, as the screen's own request does with the server's. */
    private static void answer(Activity screen, String handler, String reply) throws Exception {
        // getDeclaredField looks only at the screen's own class, so the handler must be declared
        // there and not in a superclass. The message goes out with what 0 and the reply as its
        // object.
        Field field = screen.getClass().getDeclaredField(handler);
        field.setAccessible(true);
        ((Handler) field.get(screen)).obtainMessage(0, reply).sendToTarget();
    }

    /** A live reply for line 10 with these buses. */
    private static String live(String buses) {
        // buses goes straight into the data array, so an empty string gives a reply with no buses.
        return "{\"status\":\"0\",\"station_no\":\"1\",\"message\":\"\",\"line_direct\":\"2\",\"line_no\":\"110\",\"data\":[" + buses + "]}";
    }

    @Test
    public void aFailedPickClosesItsDialogAndAfterATurnTheMapAndTheLiveRepliesFollowTheNewDirection() throws Exception {
        BusDetailActivity line = openLine("10路", "110", "火车站", "烟台大学");
        ListView list = line.findViewById(R.id.bus_detail_listview);
        TextView near = line.findViewById(R.id.bus_detail_near);
        Screens.waitFor(() -> near.getText().toString().matches("\\d+站|已进站"));
        // With the server down, tapping the third station makes a request that fails; the wait
        // passes once the dialog that the tap opened is closed again.
        server.stop();
        try {
            list.performItemClick(null, 2, 0);
            Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The restart is in finally, so later steps and tests have a server; the new server
            // goes into the shared field so that stopServer stops it.
            server = ContentServer.start();
        }
        line.findViewById(R.id.bus_detail_transf).performClick();
        mapMenus(line).get(0).performClick();
        // After the direction is turned, the map screen's real-time link still carries a latitude
        // parameter.
        String url = shadowOf(line).getNextStartedActivity().getStringExtra("realtimeUrl");
        assertTrue(url, url.contains("&lat="));

        ShadowToast.reset();
        line.getBusRealTimeList(live(""));
        assertNull(ShadowToast.getTextOfLatestToast());
        StringBuilder buses = new StringBuilder(); // nine past the first stop, then one at the second
        // i / 9 is 0 for i from 0 to 8 and 1 for i = 9, which gives nine buses at station 1 with
        // stop 0, then one bus at station 2 with stop 1; the list must still hold nine stations
        // afterwards.
        for (int i = 0; i < 10; i++) {
            buses.append(i > 0 ? "," : "").append("{\"stop\":\"" + i / 9 + "\",\"cur_station_no\":\"" + (i / 9 + 1) + "\",\"away_no\":\"1\"}");
        }
        line.getBusRealTimeList(live(buses.toString()));
        assertEquals(9, stations(list).size());
    }

    @Test
    public void aLineRunningOneWayTurnedToItsEmptyDirectionStaysOpen() throws Exception {
        BusDetailActivity line = openLine("10路", "110", "火车站", "烟台大学");
        ListView list = line.findViewById(R.id.bus_detail_listview);
        Screens.waitFor(() -> stations(list).size() == 9);
        // A reply with one direction that holds only the first station, so the other direction is
        // left empty.
        answer(line, "busDetailHandler", "[{\"start_station\":\"火车站\",\"end_station\":\"西南河\",\"starttime\":\"05:30-22:00\",\"data\":[{\"line_no\":\"110\","
                + "\"line_name\":\"10路\",\"station_no\":\"1\",\"stationid\":\"1001\",\"stationname\":\"火车站\",\"line_direct\":\"1\",\"bgps\":\"121.39,37.55\"}]}]");
        Screens.waitFor(() -> stations(list).size() == 1);
        line.findViewById(R.id.bus_detail_transf).performClick();
        // status 1 carries a pause message and no buses; the checks below expect the screen to
        // stay open.
        line.getBusRealTimeList("{\"status\":\"1\",\"message\":\"线路暂停运营\"}");
        line.findViewById(R.id.bus_detail_same).performClick();
        assertTrue(stations(list).isEmpty());
        assertNull(shadowOf(line).getNextStartedActivityForResult());
    }

    @Test
    public void theLinesThroughAStationLoadOnRetryAfterAReplyThatFailed() throws Exception {
        BusDetailBean station = new BusDetailBean();
        station.setStationname("南大街");
        station.setStationid("1010");
        Intent toSame = new Intent(RuntimeEnvironment.getApplication(), BusSameStationActivity.class).putExtra("sign", "newBus").putExtra("station", station);
        BusSameStationActivity same = Robolectric.buildActivity(BusSameStationActivity.class, toSame).setup().get();
        // Both screens go through the same checks: each loads its lines from the server before the
        // crafted reply is handed to its busdetailHandler.
        for (Activity screen : List.of(same, open(BusStationDetailActivity.class, "station_name", "南大街", "station_id", "1010", "line_names", "10路,17路"))) {
            ListView list = screen.findViewById(R.id.station_detail_listview);
            Screens.waitFor(() -> Screens.column(list, R.id.station_detail_bus).size() == 2);
            // A reply with only a list field makes the screen show its retry layout, and the next
            // wait checks for it.
            answer(screen, "busdetailHandler", "{\"list\":[{\"routeid\":\"110\",\"line_name\":\"10路\"}]}");
            View retry = screen.findViewById(R.id.loading_failure_layout);
            Screens.waitFor(() -> retry.getVisibility() == View.VISIBLE);
            android.widget.ListAdapter failed = list.getAdapter();
            retry.performClick();
            // A new adapter marks the arrival of the retried load; comparing it with the failed
            // one keeps the old rows from passing the check.
            Screens.waitFor(() -> list.getAdapter() != failed);
            assertEquals(List.of("10路", "17路"), Screens.column(list, R.id.station_detail_bus));
            assertFalse(retry.isShown());
        }
        same.findViewById(R.id.bus_bottom_collect).performClick();
        // The same-station screen's favourite stores the names of the lines loaded on retry,
        // joined with a comma.
        assertEquals("10路,17路", Util.getFinalDb().findAll(BusSearchDataBean.class).get(0).getLinenames());
    }

    /** The action bar's image menus: the line's map menu is its only one. */
    private static List<ImageView> mapMenus(Activity screen) {
        // Empty when the window has no HogeActionBar, because collectImages then gets null, which
        // is neither an ImageView nor a ViewGroup.
        List<ImageView> out = new ArrayList<>();
        collectImages(bar(screen.getWindow().getDecorView()), out);
        return out;
    }

    private static HogeActionBar bar(View v) {
        // Searches depth-first in child order; the first HogeActionBar found is returned, or null
        // when there is none.
        if (v instanceof HogeActionBar) return (HogeActionBar) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            HogeActionBar found = bar(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static void collectImages(View v, List<ImageView> out) {
        if (v instanceof ImageView) out.add((ImageView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectImages(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void assertOneMapMenuBesideTheTitle(BusDetailActivity line, String title) {
        // Lets 100 ms pass first, so the bar is laid out before its sizes and positions are read.
        Screens.idleFor(100);
        List<ImageView> menus = mapMenus(line);
        assertEquals(1, menus.size());
        ImageView map = menus.get(0);
        // The map menu must be 50 by 19 dp, converted with the app's own dip2px.
        assertEquals(Util.dip2px(50), map.getWidth());
        assertEquals(Util.dip2px(19), map.getHeight());
        TextView shown = Screens.withText(bar(line.getWindow().getDecorView()), title);
        int[] titleAt = new int[2];
        int[] mapAt = new int[2];
        shown.getLocationOnScreen(titleAt);
        map.getLocationOnScreen(mapAt);
        // The title's right edge must not pass the map's left edge, so the two never overlap.
        assertTrue(titleAt[0] + shown.getWidth() <= mapAt[0]);
    }

    @Test
    public void sameStationListsTheLinesThereAndHandsThePickBackToTheLine() {
        BusDetailActivity line = openLine("10路", "110", "火车站", "烟台大学");
        ListView list = line.findViewById(R.id.bus_detail_listview);
        Screens.waitFor(() -> stations(list).size() == 9);
        assertOneMapMenuBesideTheTitle(line, "10路");
        List<String> tenStations = stations(list);
        // Picking the first station gives the same-station screen a station whose lines it can
        // list.
        list.performItemClick(null, 0, 0);
        line.findViewById(R.id.bus_detail_same).performClick();
        // The line screen starts the same-station screen for a result, and the test builds that
        // screen from the same intent.
        Intent toSame = shadowOf(line).getNextStartedActivityForResult().intent;
        BusSameStationActivity same = Robolectric.buildActivity(BusSameStationActivity.class, toSame).setup().get();
        ListView sameList = same.findViewById(R.id.station_detail_listview);
        Screens.waitFor(() -> !Screens.column(sameList, R.id.station_detail_bus).isEmpty());
        List<String> through = Screens.column(sameList, R.id.station_detail_bus);
        assertTrue(through.contains("10路"));
        String other = through.stream().filter(name -> !name.equals("10路")).findFirst().get();
        sameList.performItemClick(null, through.indexOf(other), 0);
        assertTrue(same.isFinishing());

        // Hands the picked line back to the line screen, as the system would when the same-station
        // screen finishes.
        shadowOf(line).receiveResult(toSame, Activity.RESULT_OK, shadowOf(same).getResultIntent());
        Screens.waitFor(() -> Screens.withText(line.getWindow().getDecorView(), other) != null
                && !stations(list).isEmpty() && !stations(list).equals(tenStations));
        assertOneMapMenuBesideTheTitle(line, other);
        mapMenus(line).get(0).performClick();
        assertFalse(shadowOf(line).getNextStartedActivity().getStringExtra("realtimeUrl").contains("segmentid"));

        Screens.withText(line.getWindow().getDecorView(), "返回").performClick();
        assertTrue(line.isFinishing());
    }
}
