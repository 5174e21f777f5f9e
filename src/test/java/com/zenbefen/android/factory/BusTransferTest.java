/*
 * Drives transfer planning from the bus search tab under Robolectric. The end place is chosen
 * through the place search, the plans are listed under four policy tabs, and a plan opens its
 * detail and its map. Helpers chain the screens in the app's own order: searchTab, pickEnd, the
 * transfer button, then plansOf for a tab's list, with openFirstPlan shared with BusRoutesTest.
 * Further tests cover a route rebuilt from search history, tab switches made before plans arrive,
 * a hand-built one-step walk, and the real-time transfer screen's retry and teardown.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.zenbefen.android.factory.adapter.BusTransferAdapter;
import com.zenbefen.android.factory.bean.BusStationsBean;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Transfer plans from the bus search tab: the plans per policy, a plan's detail and its map.
 */
@RunWith(RobolectricTestRunner.class)
public class BusTransferTest extends AppTestBase {

    static BusSearchFragment searchTab(MainActivity main) {
        // The search tab's fragment is added on the menu click, so the test idles before looking
        // it up; null means it was never added.
        main.findViewById(R.id.menu_search).performClick();
        Screens.idleFor(200);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BusSearchFragment) return (BusSearchFragment) f;
        }
        return null;
    }

    /** Picks the end place through the place search, as the search tab's end box does. */
    private static void pickEnd(MainActivity main, BusSearchFragment tab, String place) {
        tab.getView().findViewById(R.id.et_bus_search_end).performClick();
        // The end box starts the place search for a result.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Also drains the same start from the plain started queue, so the later follow on this
        // activity sees the transfer screen instead.
        shadowOf(main).getNextStartedActivity();
        BusSearchActivity search = Robolectric.buildActivity(BusSearchActivity.class, pick).setup().get();
        EditText box = search.findViewById(R.id.et_bus_search);
        ListView list = search.findViewById(R.id.bus_search_list);
        box.setText(place);
        // Place suggestions arrive asynchronously, so the test waits for the wanted name to
        // appear.
        Screens.waitFor(() -> Screens.column(list, R.id.tv_place_name).contains(place));
        list.performItemClick(null, Screens.column(list, R.id.tv_place_name).indexOf(place), 0);
        // Hands the search screen's result back to MainActivity as the framework would, which
        // fills in the end place.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
    }

    /** The list under the root whose tag is the given index (a tab's page), once its page is shown. */
    static ListView tagged(View v, int tag) {
        // Integer.valueOf(tag).equals only matches Integer tags, so a view tagged with the string
        // "0" is not taken for page 0.
        if (v instanceof ListView && Integer.valueOf(tag).equals(v.getTag())) return (ListView) v;
        // Depth-first over child views; the first ListView with a matching tag wins, and null
        // means that page is not inflated yet.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = tagged(((ViewGroup) v).getChildAt(i), tag);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        // Unlike the helper in BusRoutesTest, this reads the starts queued by one activity, so
        // starts made by other screens are not seen.
        Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(to, open).setup().get();
    }

    /** From the app's start: the search tab, from the device location to 烟台大学. */
    static BusTransferActivity searchToYantaiUniversity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusSearchFragment tab = searchTab(main);
        pickEnd(main, tab, "烟台大学");
        // No start place is picked, so the plan begins at the device location.
        tab.getView().findViewById(R.id.transfer).performClick();
        return follow(main, BusTransferActivity.class);
    }

    private static ListView plansOf(BusTransferActivity plans, int tab) {
        // Tabs 0 to 3 map to rb1 to rb4; the list is found by tag once its page is shown, then the
        // test waits for plans to fill it.
        plans.findViewById(new int[]{R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4}[tab]).performClick();
        Screens.idleFor(50);
        ListView list = tagged(plans.getWindow().getDecorView(), tab);
        Screens.waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** The first plan of the time-first tab, opened. */
    static BusTransferDetailActivity openFirstPlan() {
        BusTransferActivity plans = searchToYantaiUniversity();
        plansOf(plans, 0).performItemClick(null, 0, 0);
        return follow(plans, BusTransferDetailActivity.class);
    }

    @Test
    public void eachPolicyTabListsPlansAndTheRouteOpensAgainFromTheHistory() {
        BusTransferActivity plans = searchToYantaiUniversity();
        for (int tab = 0; tab < 4; tab++) {
            ListView list = plansOf(plans, tab);
            // Every policy must offer at least two plans.
            assertTrue(list.getAdapter().getCount() >= 2);
            // A plan's lines read as one line, or two joined by "→ ".
            for (String lines : Screens.column(list, R.id.bus_transfer_line_from)) assertTrue(lines, lines.matches("\\d+路(→ \\d+路)?"));
            for (String d : Screens.column(list, R.id.bus_transfer_duration)) assertTrue(d, d.matches("\\d+分钟"));
            for (String d : Screens.column(list, R.id.bus_transfer_distance)) assertTrue(d, d.matches("[\\d.]+(公里|米)"));
            for (String d : Screens.column(list, R.id.bus_transfer_walk_distance)) assertTrue(d, d.matches("\\(步行[\\d.]+(公里|米)\\)"));
        }
        List<BusSearchDataBean> fastest = Screens.items(plansOf(plans, 0));
        // In the time-first tab only the first plan carries the fast mark, so the last one must
        // not.
        assertTrue(fastest.get(0).getIsFast());
        assertFalse(fastest.get(fastest.size() - 1).getIsFast());
        // The one-transfer plan is expected in tab 1 or tab 0, so the test accepts either.
        assertTrue(Screens.column(plansOf(plans, 1), R.id.bus_transfer_line_from).contains("1路→ 10路")
                || Screens.column(plansOf(plans, 0), R.id.bus_transfer_line_from).contains("1路→ 10路"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusSearchFragment tab = searchTab(again);
        // The new home screen's search tab lists past routes on its page tagged 1; the search
        // above must have been recorded there.
        ListView history = tagged(tab.getView(), 1);
        Screens.waitFor(() -> Screens.column(history, R.id.tv_end).contains("烟台大学"));
        history.performItemClick(null, Screens.column(history, R.id.tv_end).indexOf("烟台大学"), 0);
        BusTransferActivity fromHistory = follow(again, BusTransferActivity.class);
        // Rebuilding the route from history must give the same time-first plans as the original
        // search.
        assertEquals(Screens.column(plansOf(plans, 0), R.id.bus_transfer_line_from),
                Screens.column(plansOf(fromHistory, 0), R.id.bus_transfer_line_from));
    }

    @Test
    public void transferWithoutAnEndSaysSoAndOpensNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BusSearchFragment tab = searchTab(main);
        tab.getView().findViewById(R.id.transfer).performClick();
        assertEquals("请选择起始点!", ShadowToast.getTextOfLatestToast());
        // Without an end place the transfer button shows a toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void planDetailShowsItsStepsAStretchsStationsAndIsFavouritedAndUnfavourited() {
        BusTransferDetailActivity detail = openFirstPlan();
        TextView lines = detail.findViewById(R.id.bus_transfer_line_from);
        assertEquals("10路", lines.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.bus_transfer_duration)).getText().toString().endsWith("分钟"));
        ListView steps = detail.findViewById(R.id.bus_transfer_listview);
        // walk, ride 10路, walk
        assertEquals(3, steps.getAdapter().getCount() - steps.getHeaderViewsCount() - steps.getFooterViewsCount());
        View walk = steps.getAdapter().getView(steps.getHeaderViewsCount(), null, steps);
        assertTrue(((TextView) walk.findViewById(R.id.bus_transfer_step_distance)).getText().toString().startsWith("步行"));
        View ride = steps.getAdapter().getView(steps.getHeaderViewsCount() + 1, null, steps);
        assertEquals("10路", ((TextView) ride.findViewById(R.id.bus_transfer_station_name)).getText().toString());
        assertTrue(((TextView) ride.findViewById(R.id.bus_transfer_top_station)).getText().toString().endsWith("站"));

        // Lets pending work settle before the ride's stretch of stations is opened.
        Screens.idleFor(200);
        ride.findViewById(R.id.bus_transfer_station_view).performClick();
        Dialog stretch = ShadowDialog.getLatestDialog();
        ListView stations = stretch.findViewById(R.id.bus_transfer_station_list);
        List<String> names = Screens.column(stations, R.id.bus_transfer_station_name);
        assertTrue(names.toString(), names.size() >= 2);
        // The stretch runs to the plan's end stop, and its heading names the same stop as the
        // direction of travel.
        assertEquals("烟台大学", names.get(names.size() - 1));
        assertEquals("(开往 烟台大学)", ((TextView) stretch.findViewById(R.id.bus_transfer_line_to)).getText().toString());

        TextView save = detail.findViewById(R.id.bus_transfer_collect_tv);
        detail.findViewById(R.id.bus_transfer_collect).performClick();
        assertEquals("取消收藏", save.getText().toString());
        assertEquals(1, Util.getFinalDb().findAllByWhere(BusSearchDataBean.class, "type = 3 AND collected = 1").size());
        detail.findViewById(R.id.bus_transfer_collect).performClick();
        assertEquals("收藏", save.getText().toString());
        // Unfavouriting removes the saved plan row itself, not just its collected flag, so no
        // type-3 row remains.
        assertEquals(0, Util.getFinalDb().findAllByWhere(BusSearchDataBean.class, "type = 3").size());

        walk.findViewById(R.id.bus_transfer_step_navigator).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.baidu_navi_layout).performClick();
        // Navigation through the Baidu Map app shows a toast and starts nothing when that app is
        // not installed.
        assertEquals("未安装百度地图!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    private static List<Marker> markers(BaiduMap map) {
        List<Marker> out = new ArrayList<>();
        // Every marker counts, with no filter on extra info.
        for (Overlay o : map.getOverlays()) if (o instanceof Marker) out.add((Marker) o);
        return out;
    }

    @Test
    public void planMapDrawsThePickedPlanASwipeDrawsAnotherAndBackHandsItToTheDetail() {
        BusTransferDetailActivity detail = openFirstPlan();
        // Saves plan 0 first, so the detail later shows whether the plan handed back from the map
        // is saved.
        detail.findViewById(R.id.bus_transfer_collect).performClick();
        ((View) detail.findViewById(R.id.bus_transfer_map_menu).getParent()).performClick();
        Intent open = shadowOf(detail).getNextStartedActivityForResult().intent;
        ActivityController<BusTransferMapActivity> mapScreen = Robolectric.buildActivity(BusTransferMapActivity.class, open).setup();
        BusTransferMapActivity map = mapScreen.get();
        // The map screen receives every plan as TransitRouteLine objects under "lines" inside the
        // "extra" bundle.
        ArrayList<TransitRouteLine> lines = open.getBundleExtra("extra").getParcelableArrayList("lines");
        ViewPager pages = map.findViewById(R.id.bus_transfer_map_pager);
        // One pager page and one indicator dot for each plan.
        assertEquals(lines.size(), pages.getAdapter().getCount());
        assertEquals(lines.size(), ((ViewGroup) map.findViewById(R.id.bus_transfer_dots_group)).getChildCount());
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bus_transfer_map)).getMap();
        // a marker at each step's start and one at the end
        assertEquals(lines.get(0).getAllStep().size() + 1, markers(baiduMap).size());

        // Swiping to page 1 redraws the map with plan 1's markers in place of plan 0's.
        pages.setCurrentItem(1);
        Screens.idleFor(50);
        assertEquals(lines.get(1).getAllStep().size() + 1, markers(baiduMap).size());
        Marker firstRide = markers(baiduMap).get(1);
        // Marker index 1 sits at the start of step 1, and tapping it opens an info window with
        // that step's instructions.
        assertTrue(baiduMap.tapMarker(firstRide));
        TextView tip = baiduMap.getInfoWindow().getView().findViewById(R.id.bus_transfer_map_tips);
        assertEquals(lines.get(1).getAllStep().get(1).getInstructions(), tip.getText().toString());

        map.onBackPressed();
        // Back hands the shown plan to the detail, which redraws with plan 1's lines taken from
        // the "info" list.
        shadowOf(detail).receiveResult(open, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        ArrayList<BusSearchDataBean> infos = (ArrayList<BusSearchDataBean>) open.getBundleExtra("extra").getSerializable("info");
        assertEquals(infos.get(1).getRouteLineFrom() + infos.get(1).getRouteLineTo(),
                ((TextView) detail.findViewById(R.id.bus_transfer_line_from)).getText().toString());
        // plan 0 was saved, the plan handed back was not
        TextView save = detail.findViewById(R.id.bus_transfer_collect_tv);
        assertEquals("收藏", save.getText().toString());
        // Plan 1 was never saved, so the button shows the unsaved label in grey.
        assertEquals(Color.parseColor("#929292"), save.getCurrentTextColor());
        // leaving the map releases it
        mapScreen.pause().stop().destroy();
        assertTrue(baiduMap.getOverlays().isEmpty());
    }

    @Test
    public void aTabsPlansLandInItWhenAnotherTabIsPickedBeforeTheyArrive() {
        BusTransferActivity plans = searchToYantaiUniversity();
        // Two tab switches in a row before any plans arrive; each request must fill its own tab
        // and not the one shown at the time.
        plans.findViewById(R.id.rb2).performClick();
        plans.findViewById(R.id.rb3).performClick();
        Screens.idleFor(300);
        for (int tab = 1; tab <= 2; tab++) {
            List<BusSearchDataBean> beans = Screens.items(tagged(plans.getWindow().getDecorView(), tab));
            assertFalse(beans.isEmpty());
            // Tab 1's plans carry policy 1 and tab 2's carry policy 2.
            for (BusSearchDataBean b : beans) assertEquals(tab, b.getPlanPolicy());
        }
    }

    @Test
    public void aOneStepWalkOfJustOverAKilometreShowsItsDistanceAndNavigates() throws Exception {
        // TransitStep and TransitRouteLine have no public constructors, so reflection builds a
        // route from one walking step.
        Constructor<TransitStep> step = TransitStep.class.getDeclaredConstructor(TransitStep.TransitRouteStepType.class,
                RouteNode.class, RouteNode.class, VehicleInfo.class, ArrayList.class, int.class, int.class, String.class);
        Constructor<TransitRouteLine> line = TransitRouteLine.class.getDeclaredConstructor(RouteNode.class, RouteNode.class, ArrayList.class);
        step.setAccessible(true);
        line.setAccessible(true);
        RouteNode a = new RouteNode("起点", new LatLng(37.548, 121.385)), b = new RouteNode("终点", new LatLng(37.5385, 121.385));
        ArrayList<TransitStep> steps = new ArrayList<>();
        // A 1050 m walk with a duration of 875, which the adapter must render in kilometres.
        steps.add(step.newInstance(TransitStep.TransitRouteStepType.WAKLING, a, b, null, new ArrayList<LatLng>(), 1050, 875, "步行1050米,到达终点"));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        BusTransferAdapter adapter = new BusTransferAdapter(screen, null, "烟台市", "起点", "终点");
        adapter.appendData(line.newInstance(a, b, steps));
        View row = adapter.getView(0, null, new ListView(screen));
        // 1050 m is shown as 1.05 with the kilometre unit, not as metres.
        assertEquals("步行1.05公里", ((TextView) row.findViewById(R.id.bus_transfer_step_distance)).getText().toString());
        row.findViewById(R.id.bus_transfer_step_navigator).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.baidu_navi_layout).performClick();
        assertEquals("未安装百度地图!", ShadowToast.getTextOfLatestToast());
    }

    private static BusStationsBean station(String name, double lat, double lng) {
        // fastjson's non-public field support lets the bean's fields be set straight from the
        // keys, which are unquoted and use single-quoted values.
        return JSON.parseObject("{stationname:'" + name + "',blatitude:'" + lat + "',blongitude:'" + lng + "'}",
                BusStationsBean.class, Feature.SupportNonPublicField);
    }

    @Test
    public void realTimeTransferWithoutPlansShowsTheRetryViewAndAClosedScreenGetsNoAnswer() {
        // A start and an end far apart, for which the real-time search returns no plans.
        Intent open = new Intent().putExtra("start", station("火车站", 37.548, 121.385)).putExtra("end", station("远处", 37.3, 121.0));
        ActivityController<RealTimeBusTransferDetailActivity> screen = Robolectric.buildActivity(RealTimeBusTransferDetailActivity.class, open).setup();
        View loading = screen.get().findViewById(R.id.request_layout), failure = screen.get().findViewById(R.id.loading_failure_layout);
        Screens.idleFor(100);
        // With no plans, the failure view replaces the loading view.
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        // Tapping the failure view retries, and the same failure comes back.
        failure.performClick();
        Screens.idleFor(100);
        assertEquals(View.VISIBLE, failure.getVisibility());
        failure.performClick();
        // The screen is destroyed before the second retry's answer arrives.
        screen.destroy();
        Screens.idleFor(100);
        // The loading view stays up, so the late answer is not applied to the destroyed screen.
        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
