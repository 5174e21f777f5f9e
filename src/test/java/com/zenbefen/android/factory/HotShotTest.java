/*
 * Opens MainActivity with the "hotShot" sign and checks its two tabs, paging, the cached first
 * page, the failure view and the create and mine buttons. Every page is a WaterFallViewLayout
 * inside the index pager; posts copies its adapter items so counts can be polled. To act offline,
 * a test stops the shared server and, in a finally block, restarts it, so later tests always get a
 * live server.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenbefen.android.factory.bean.HotShotDataBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.WaterFallViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ContentServer;

/**
 * The hot shot module (sign hotShot) from its home screen: the 最新 and 推荐 tabs, paging, the
 * cached list, the failure view, and the create and mine buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class HotShotTest extends AppTestBase {

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("sign", "hotShot")).setup().get();
        // A short idle lets the first posted work run before views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    private static WaterFallViewLayout page(MainActivity main, int i) {
        ViewPager pager = main.findViewById(R.id.index_slidViewPager);
        // Polls until the pager holds both pages, one per tab, then returns the requested one.
        Screens.waitFor(() -> pager.getChildCount() == 2);
        return (WaterFallViewLayout) pager.getChildAt(i);
    }

    private static List<HotShotDataBean> posts(WaterFallViewLayout page) {
        // Copies the adapter's items into a new list so later loads cannot change what the caller
        // holds; the double cast goes through List<?> to reach the element type.
        return new ArrayList<>((List<HotShotDataBean>) (List<?>) page.getAdapter().getItems());
    }

    private static void restart() {
        try {
            // Replaces the shared server field with a newly started ContentServer and turns its
            // checked exception into a test failure.
            server = ContentServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void tabsListThePostsTwentyAPageUntilNoMoreAndCacheThemForTheNextStart() {
        MainActivity main = home();
        View bar = main.getWindow().getDecorView();
        assertNotNull(Screens.withText(bar, "最新"));
        WaterFallViewLayout latest = page(main, 0);
        Screens.waitFor(() -> posts(latest).size() == 20);
        assertEquals("夜市灯火 28", posts(latest).get(0).getTitle());
        // A row built from the first post shows just two texts, its title first.
        assertEquals(List.of("夜市灯火 28", "晓月"), Screens.texts(latest.getAdapter().getView(0, null, latest.getListView())));
        // The home asks for the first page twice at start; the second answer must land before the next page.
        Screens.idleFor(1000);

        // The second page brings the count from 20 to 28, so it holds 8 posts; the next load gets
        // none and toasts that there is no more.
        latest.loadMore();
        Screens.waitFor(() -> posts(latest).size() == 28);
        latest.loadMore();
        Screens.waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(28, posts(latest).size());

        Screens.withText(bar, "推荐").performClick();
        WaterFallViewLayout recommended = page(main, 1);
        Screens.waitFor(() -> posts(recommended).size() == 7);
        // Every post on the 推荐 tab has weight "100".
        for (HotShotDataBean post : posts(recommended)) assertEquals("100", post.getWeight());

        // With the server stopped, a new home still shows 20 posts headed by the same title, so
        // the first page was cached; restart runs even if an assertion fails.
        server.stop();
        try {
            WaterFallViewLayout again = page(home(), 0);
            assertEquals(20, posts(again).size());
            assertEquals("夜市灯火 28", posts(again).get(0).getTitle());
        } finally {
            restart();
        }
    }

    @Test
    public void withTheServerDownTheFailureViewShowsAndATapRetries() {
        // The home is built with the server down; the variables assigned in the try block are used
        // after it, since any failure inside it ends the test.
        server.stop();
        MainActivity main;
        View failure;
        try {
            main = home();
            failure = main.findViewById(com.zenbefen.android.app.yantai.R.id.loading_failure_layout);
            Screens.waitFor(() -> failure.getVisibility() == View.VISIBLE);
        } finally {
            restart();
        }
        // The server is back before the tap, so the retry must load the first page and hide the
        // failure view.
        failure.performClick();
        WaterFallViewLayout latest = page(main, 0);
        Screens.waitFor(() -> posts(latest).size() == 20);
        assertEquals(View.GONE, failure.getVisibility());
    }

    @Test
    public void createAndMineAskALoggedOutUserToLogInAndOpenNothingHereOnceLoggedIn() {
        MainActivity main = home();
        for (int id : new int[]{R.id.hotshot_mine, R.id.hotshot_create}) {
            View button = main.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            // The login screen starts only after a delay, so the looper is advanced 600 ms before
            // checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Intent login = shadowOf(main).getNextStartedActivity();
            assertNotNull(login);
            assertEquals(LoginForTJActivity.class.getName(), login.getComponent().getClassName());
        }

        UserBean user = new UserBean();
        user.setMember_id("1");
        user.setAccess_token("token-zhangwei");
        Util.saveUserInfo(user);
        ShadowToast.reset();
        // Logged in, neither button toasts nor starts any activity from this screen.
        for (int id : new int[]{R.id.hotshot_mine, R.id.hotshot_create}) {
            main.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        assertTrue(ShadowToast.shownToastCount() == 0);
    }
}
