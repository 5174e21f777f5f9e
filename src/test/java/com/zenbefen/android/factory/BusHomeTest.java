/*
 * Starts the app's home screen and works its bottom menu. The tests check which tab fragment is
 * visible or hidden, the search history lists, the nearby stations sorted by distance, and the
 * personal page with check-in. History rows are written to the local database before the home
 * starts. The logged-in member is set through Util before the personal page opens.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;


/**
 * The bus home screen (the configuration's main module) from the app's start: its tabs, the search
 * history, the nearby stations and the personal page.
 */
@RunWith(RobolectricTestRunner.class)
public class BusHomeTest extends AppTestBase {
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        // Returns the first fragment of the given class among those the home's fragment manager
        // holds, or null when there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static ListView listTagged(View root, int tag) {
        // The tag must be an Integer equal to tag; the search is depth-first, and the first match
        // is returned.
        if (root instanceof ListView && Integer.valueOf(tag).equals(root.getTag())) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = listTagged(((ViewGroup) root).getChildAt(i), tag);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void history(FinalDb db, int type, String line, String to) {
        // Type 2 rows carry a line name and type 1 rows a route's destination, and every row
        // starts at 火车站.
        BusSearchDataBean bean = new BusSearchDataBean();
        bean.setType(type);
        bean.setLinename(line);
        bean.setRouteLineFrom("火车站");
        bean.setRouteLineTo(to);
        db.save(bean);
    }

    @Test
    public void tabsSwitchPagesAndTheSearchTabShowsHistoryNewestFirst() {
        FinalDb db = Util.getFinalDb();
        history(db, 2, "1路", null);
        history(db, 2, "10路", null);
        history(db, 1, null, "大悦城");
        history(db, 1, null, "烟台大学");
        MainActivity main = start();
        assertTrue(tab(main, BusNearbyFragment.class).isVisible());

        main.findViewById(R.id.menu_search).performClick();
        // Gives the fragment switch 100 ms to take effect before visibility is read.
        Screens.idleFor(100);
        BusSearchFragment search = tab(main, BusSearchFragment.class);
        assertTrue(search.isVisible());
        assertTrue(tab(main, BusNearbyFragment.class).isHidden());
        // 1路 was saved before 10路 but 10路 is shown first, so the newest row leads; the lines sit
        // in the list tagged 0 and the routes in the list tagged 1.
        assertEquals(List.of("10路", "1路"), Screens.column(listTagged(search.getView(), 0), R.id.tv_line_name));
        assertEquals(List.of("烟台大学", "大悦城"), Screens.column(listTagged(search.getView(), 1), R.id.tv_end));
        search.getView().findViewById(R.id.et_bus_search_top).performClick();
        assertEquals(BusSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.menu_personal).performClick();
        Screens.idleFor(100);
        assertTrue(tab(main, BusPersonalFragment.class).isVisible());
        assertTrue(search.isHidden());
    }

    @Test
    public void aTabThatBackTookAwayComesBackWhenChosenAgain() {
        MainActivity main = start();
        main.findViewById(R.id.menu_search).performClick();
        Screens.idleFor(100);
        // Back from the search tab returns to nearby; choosing search again must bring back a
        // visible search fragment, not find none.
        main.onBackPressed();
        Screens.idleFor(100);
        assertTrue(tab(main, BusNearbyFragment.class).isVisible());
        main.findViewById(R.id.menu_search).performClick();
        Screens.idleFor(100);
        BusSearchFragment search = tab(main, BusSearchFragment.class);
        assertTrue(search != null && search.isVisible());
    }

    @Test
    public void aRecreatedHomeKeepsOneFragmentPerTab() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.menu_search).performClick();
        Screens.idleFor(100);
        MainActivity main = home.recreate().get();
        Screens.idleFor(100);
        // Recreation must not add a second nearby fragment, and the container must hold two views,
        // one for each tab shown before recreation.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BusNearbyFragment).count());
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.menu_fragment)).getChildCount());
        assertTrue(tab(main, BusNearbyFragment.class).isVisible());
    }

    /**
     * The test passes as long as setting the hint on a fragment that has no view yet throws
     * nothing.
     */
    @Test
    public void personalPageTakesAPagersHintBeforeItHasAView() {
        // As a FragmentPagerAdapter does before it adds the page.
        new BusPersonalFragment().setUserVisibleHint(false);
    }

    @Test
    public void nearbyListsTheStationsAroundTheLocationNearestFirstAndATapOpensOne() {
        MainActivity main = start();
        ListView list = main.findViewById(R.id.bus_nearby_listview);
        Screens.waitFor(() -> !Screens.column(list, R.id.nearby_station).isEmpty());
        List<Integer> metres = Screens.column(list, R.id.nearby_distance).stream()
                .map(d -> Integer.valueOf(d.replace("米", ""))).collect(Collectors.toList());
        assertEquals(metres.stream().sorted().collect(Collectors.toList()), metres);
        String nearest = Screens.column(list, R.id.nearby_station).get(0);

        // Position getHeaderViewsCount() is the first station row, because the list's adapter
        // counts the header rows first.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The tap lands on the row's outer layout, which opens that station's detail with its
        // name.
        row.findViewById(R.id.nearby_out_layout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BusStationDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(nearest, open.getStringExtra("station_name"));
    }

    @Test
    public void personalPageShowsTheMemberAndChecksIn() {
        UserBean user = new UserBean();
        // Logs in by saving a member id and a token; logOut clears them after the test.
        user.setMember_id("1");
        user.setAccess_token("token-zhangwei");
        Util.saveUserInfo(user);
        MainActivity main = start();
        main.findViewById(R.id.menu_personal).performClick();
        Screens.idleFor(100);
        TextView name = main.findViewById(R.id.bus_usercenter_user_name);
        Screens.waitFor(() -> "张伟".contentEquals(name.getText()));
        assertTrue(Screens.texts(main.getWindow().getDecorView()).containsAll(List.of("我的收藏", "到站提醒")));

        TextView checkIn = main.findViewById(R.id.bus_usercenter_assign);
        checkIn.performClick();
        Screens.waitFor(() -> "已签到".contentEquals(checkIn.getText()));
        // The server's member record is found by the token, and check-in must leave its credit1 at
        // 125.
        Map<String, String> member = server.stored("member").stream()
                .filter(m -> "token-zhangwei".equals(m.get("access_token"))).findFirst().get();
        assertEquals("125", member.get("credit1"));
    }
}
