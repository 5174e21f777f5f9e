/*
 * Opens the news home through ListContainerTest.open and reads its tabs by collecting every
 * ScaleTransitionPagerTitleView under the window's decor view in tree order, so a tab's index
 * matches its place on screen. The page behind each tab comes from the ViewPager's
 * InformationPagerAdapter. A column whose module is missing from ConfigureUtils.module_map still
 * gets a tab, but its page is a plain Fragment. Several tests change module_map or config_map, or
 * stop the server, to reach the empty, error and offline cases.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.InformationPagerAdapter;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The news home (sign news, ModInformationStyle3Fragment): one tab per column of app_head in the
 * action bar, each column's module page, the start column from the link, and the kept columns.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest extends AppTestBase {

    private static List<ScaleTransitionPagerTitleView> tabs(View root) {
        List<ScaleTransitionPagerTitleView> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<ScaleTransitionPagerTitleView> out) {
        // Pre-order walk: a view is added before its children are searched, which keeps the tabs
        // in on-screen order.
        if (v instanceof ScaleTransitionPagerTitleView) out.add((ScaleTransitionPagerTitleView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static List<String> tabNames(View root) {
        List<String> names = new ArrayList<>();
        for (ScaleTransitionPagerTitleView t : tabs(root)) names.add(t.getText().toString());
        return names;
    }

    private static ViewPager pager(MainActivity screen) {
        return (ViewPager) screen.findViewById(R.id.view_pager);
    }

    private static Fragment page(MainActivity screen, int i) {
        // Asks the adapter for the fragment at position i; the tests compare its class to learn
        // which module fills that column.
        return ((InformationPagerAdapter) pager(screen).getAdapter()).getItem(i);
    }

    @Test
    public void theBarShowsTheConfiguredColumnsAsTabsAndATapOrASwipeShowsTheirModulePage() {
        MainActivity screen = ListContainerTest.open("module://news");
        View root = screen.getWindow().getDecorView();
        // Two rows in the first column's list mean the home and its first page have loaded before
        // the tabs are read.
        Screens.waitForRunning(() -> ListContainerTest.rows(root).size() == 2);
        // app_head's 直播 column is left out: live is no module of the configuration
        assertEquals(Arrays.asList("资讯", "投票"), tabNames(root));
        assertTrue(page(screen, 0) instanceof ModListContainerStyle1Fragment);
        // the column page keeps its own bar out of sight: the news home's tabs stay in the bar
        assertEquals(Arrays.asList("要闻", "民生", "专题"),
                Screens.texts(ListContainerTest.find(root, com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout.class)));

        // Tapping the second tab must move the pager and show the vote list's content, while the
        // row of tabs stays the same.
        tabs(root).get(1).performClick();
        Screens.waitForRunning(() -> pager(screen).getCurrentItem() == 1 && page(screen, 1).getView() != null
                && Screens.withText(page(screen, 1).getView(), "最喜爱的烟台海滨景点") != null);
        assertTrue(page(screen, 1) instanceof ModVoteStyle1ListFragment);
        assertEquals(Arrays.asList("资讯", "投票"), tabNames(root));

        // Setting the current item directly takes the place of a swipe; the selected tab must end
        // fully opaque and the other one not.
        pager(screen).setCurrentItem(0);
        Screens.waitForRunning(() -> tabs(root).get(0).getAlpha() == 1f);
        assertNotEquals(1f, tabs(root).get(1).getAlpha());
    }

    @Test
    public void theLinkParameterMOpensOnTheColumnOfThatModule() {
        MainActivity screen = ListContainerTest.open("module://news?m=vote");
        // The m parameter picks the start column by module name, so m=vote opens on position 1.
        Screens.waitForRunning(() -> pager(screen).getAdapter() != null && pager(screen).getCurrentItem() == 1);
        assertTrue(page(screen, 1) instanceof ModVoteStyle1ListFragment);
    }

    @Test
    public void aColumnWhoseModuleIsNotConfiguredGetsAnEmptyPage() {
        // With vote removed from module_map its tab stays, but a bare Fragment stands behind it.
        ConfigureUtils.module_map.remove("vote");
        MainActivity screen = ListContainerTest.open("module://news");
        Screens.waitForRunning(() -> pager(screen).getAdapter() != null);
        assertEquals(Arrays.asList("资讯", "投票"), tabNames(screen.getWindow().getDecorView()));
        assertSame(Fragment.class, page(screen, 1).getClass());
    }

    @Test
    public void withTheFirstColumnsModuleNotConfiguredATapOnTheLastTabShowsItsPage() {
        // Removing the first column's module must not stop the later tab from opening its page.
        ConfigureUtils.module_map.remove("newslist");
        MainActivity screen = ListContainerTest.open("module://news");
        View root = screen.getWindow().getDecorView();
        Screens.waitForRunning(() -> tabs(root).size() == 2);
        tabs(root).get(1).performClick();
        Screens.waitForRunning(() -> pager(screen).getCurrentItem() == 1);
        assertTrue(page(screen, 1) instanceof ModVoteStyle1ListFragment);
    }

    @Test
    public void anErrorAnswerForTheColumnsShowsTheFailureView() {
        // Points the columns request at a different API path; the home must then show its failure
        // view.
        ConfigureUtils.module_map.get("news").put("api", "{\"app_head\": \"news/article?id=0\"}");
        MainActivity screen = ListContainerTest.open("module://news");
        View failure = screen.findViewById(R.id.loading_failure_layout);
        Screens.waitForRunning(() -> failure.getVisibility() == View.VISIBLE);
    }

    @Test
    public void withTheServerDownTheKeptColumnsShowAndWithNoneKeptTheFailureView() throws Exception {
        String address = ConfigureUtils.config_map.get("server");
        // A loopback port that nothing answers on makes this first open fail with no columns kept
        // yet, so the failure view shows and there are no tabs.
        ConfigureUtils.config_map.put("server", "http://127.0.0.1:1/");
        MainActivity first = ListContainerTest.open("module://news");
        View failure = first.findViewById(R.id.loading_failure_layout);
        Screens.waitForRunning(() -> failure.getVisibility() == View.VISIBLE);
        assertTrue(tabs(first.getWindow().getDecorView()).isEmpty());

        ConfigureUtils.config_map.put("server", address);
        // One open with the working address loads the columns, and the offline open below relies
        // on them having been kept.
        MainActivity online = ListContainerTest.open("module://news");
        Screens.waitForRunning(() -> tabs(online.getWindow().getDecorView()).size() == 2);

        // With the server stopped, the kept columns must still give two tabs in the same order.
        server.stop();
        try {
            MainActivity offline = ListContainerTest.open("module://news");
            Screens.waitForRunning(() -> tabs(offline.getWindow().getDecorView()).size() == 2);
            assertEquals(Arrays.asList("资讯", "投票"), tabNames(offline.getWindow().getDecorView()));
            // the news home's own failure view, over the pager whose column pages fail on their own
            View home = offline.getSupportFragmentManager().getFragments().get(0).getView();
            assertEquals(View.GONE, ((ViewGroup) home).getChildAt(1).findViewById(R.id.loading_failure_layout).getVisibility());
        } finally {
            // Starts a new server so that the server field again holds a running one for what
            // follows.
            server = stubserver.ContentServer.start();
        }
    }
}
