/*
 * Opens the list container for the "newslist" module by resolving its module link through Go2Util,
 * then finds views by type in the resulting tree. Tests steer the container by editing
 * ConfigureUtils maps: a module's api, column_id or attrs, or the server address. rows reads the
 * titles of the pager page now shown and gives an empty list until the container exists, so the
 * waits can poll it from the start. row builds a fresh view for one position on that page so a tap
 * can be checked against the intent it starts.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The list container (sign newslist, ModListContainerStyle1Fragment) opened from its module link:
 * column tabs, each column's contents, the links they open, and the one-column, no-column, failure
 * and login cases.
 */
@RunWith(RobolectricTestRunner.class)
public class ListContainerTest extends AppTestBase {

    static MainActivity open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // The link is resolved against the application, and the intent it starts is used to build
        // MainActivity, so the screen receives exactly the extras the link produced.
        Go2Util.goTo(app, link, "", "", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, the root itself included; returns the first view of the type, or null if
        // none is found.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page that the list container's pager shows; null before the container is built. */
    static ListViewLayout shownPage(View root) {
        // Returns null while the container is not yet in the tree.
        ModListContainerStyle1PagerView container = find(root, ModListContainerStyle1PagerView.class);
        if (container == null) return null;
        ViewGroup pager = container.getViewPager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is the shown one when its left edge equals the pager's scroll offset: with
            // pages of width w, the second page has left w and shows when scrollX is w.
            if (page instanceof ListViewLayout && page.getLeft() == pager.getScrollX()) return (ListViewLayout) page;
        }
        return null;
    }

    static List<String> rows(View root) {
        ListViewLayout page = shownPage(root);
        // An empty list, not null, while no page is shown, so waits can poll it safely.
        return page == null ? Collections.<String>emptyList() : Screens.column(page.getListView(), R.id.content_title);
    }

    private static View row(View root, int i) {
        // Expects a shown page to exist; the callers only use it after waiting for rows.
        ListViewLayout page = shownPage(root);
        return page.getAdapter().getView(i, null, page.getListView());
    }

    @Test
    public void theTabsAreTheColumnsInOrderAndEachPageListsItsContentsWhoseTapOpensTheirLink() {
        MainActivity screen = open("module://newslist");
        View root = screen.getWindow().getDecorView();
        Screens.waitForRunning(() -> rows(root).size() == 2);
        CompColumnBarBaseOfTabLayout bar = find(root, CompColumnBarBaseOfTabLayout.class);
        // The tab labels must follow the order the server gives the columns.
        assertEquals(Arrays.asList("要闻", "民生", "专题"), Screens.texts(bar));
        assertEquals(Arrays.asList("烟台港新开两条外贸航线", "滨海路周末临时交通管制"), rows(root));
        row(root, 0).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailStyle1Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("id"));

        Screens.withText(bar, "专题").performClick();
        // The 专题 tab must list only its single special entry.
        Screens.waitForRunning(() -> rows(root).equals(Collections.singletonList("专题：烟台港口发展")));
        row(root, 0).performClick();
        Intent special = shadowOf(screen).getNextStartedActivity();
        assertEquals(SpecialDetailListType2Activity.class.getName(), special.getComponent().getClassName());
        assertEquals("1", special.getStringExtra("id"));
        // The title extra is the row's title without its leading prefix.
        assertEquals("烟台港口发展", special.getStringExtra("title"));
    }

    @Test
    public void oneColumnShowsNoTabBarAndNoColumnGivesOneTabNamedAfterTheModule() {
        Map<String, String> module = ConfigureUtils.module_map.get("newslist");
        // With fid=2 the server returns a single column, so one page loads and the tab bar is
        // hidden.
        module.put("api", "{\"column_url\": \"news/column?fid=2\", \"column_content\": \"news/column_content\"}");
        View one = open("module://newslist").getWindow().getDecorView();
        Screens.waitForRunning(() -> rows(one).size() == 1);
        assertEquals(Collections.singletonList("芝罘区新建三处口袋公园"), rows(one));
        assertEquals(View.GONE, find(one, CompColumnBarBaseOfTabLayout.class).getVisibility());

        // With fid=9 the server returns no columns; with column_id set, the container still builds
        // two rows under one tab, its label asserted below, and keeps the bar hidden.
        module.put("api", "{\"column_url\": \"news/column?fid=9\", \"column_content\": \"news/column_content\"}");
        module.put("column_id", "11");
        View none = open("module://newslist").getWindow().getDecorView();
        Screens.waitForRunning(() -> rows(none).size() == 2);
        CompColumnBarBaseOfTabLayout bar = find(none, CompColumnBarBaseOfTabLayout.class);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(Collections.singletonList("资讯"), Screens.texts(bar.getChildAt(0)));
    }

    @Test
    public void withTheServerDownTheFailureViewsRetryLoadsTheColumnsAgain() {
        String server = ConfigureUtils.config_map.get("server");
        // Points the server at port 1 on the loopback address, where nothing listens, so the first
        // column request fails; the saved value is put back before retrying.
        ConfigureUtils.config_map.put("server", "http://127.0.0.1:1/");
        MainActivity screen = open("module://newslist");
        View failure = screen.findViewById(R.id.loading_failure_layout);
        Screens.waitForRunning(() -> failure.getVisibility() == View.VISIBLE);

        ConfigureUtils.config_map.put("server", server);
        // The retry must load the columns again and hide the failure view.
        screen.findViewById(R.id.failure_retry_text).performClick();
        View root = screen.getWindow().getDecorView();
        Screens.waitForRunning(() -> rows(root).size() == 2);
        assertEquals(View.GONE, failure.getVisibility());
    }

    @Test
    public void withShowJifenModuleSignAndNoOneLoggedInTheRightItemOpensTheLogin() {
        // Setting showJifenModuleSign adds a login item to the screen; with no member saved,
        // tapping its parent must open the login screen.
        ConfigureUtils.module_map.get("newslist").put("attrs", "{\"showJifenModuleSign\": \"jifen\"}");
        MainActivity screen = open("module://newslist");
        View login = Screens.withText(screen.getWindow().getDecorView(), "登录");
        assertNotNull(login);
        ((View) login.getParent()).performClick();
        assertEquals(LoginForTJActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
