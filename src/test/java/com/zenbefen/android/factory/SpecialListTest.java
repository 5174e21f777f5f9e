/*
 * Drives the special list screen through the app's own link routing and checks it against the
 * server named in ConfigureUtils. open turns a module link carrying an id into a running screen,
 * and list finds that screen's ListViewLayout. The first test checks the first page, the pull-up
 * footer that appends the next page, and a row tap that opens a detail screen with the item's id.
 * The second test checks an id with no contents, then a server address that cannot be reached.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The special list (SpecialDetailListType2Activity) opened by the link that a content item carries.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialListTest extends AppTestBase {

    /**
     * Under Robolectric, Go2Util.goTo starts nothing itself; the application shadow records the
     * intent, which is then built into a real activity, and setup runs it through to resumed.
     */
    private static SpecialDetailListType2Activity open(String id) {
        Application app = RuntimeEnvironment.getApplication();
        Go2Util.goTo(app, "module://special/SpecialDetailListType2?id=" + id + "&title=烟台港口发展", "", "", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(SpecialDetailListType2Activity.class, intent).setup().get();
    }

    private static ListViewLayout list(SpecialDetailListType2Activity screen) {
        return ListContainerTest.find(screen.getWindow().getDecorView(), ListViewLayout.class);
    }

    @Test
    public void theSpecialsContentsShowInOrderThePullUpAppendsTheNextPageAndATapOpensTheLink() {
        SpecialDetailListType2Activity screen = open("1");
        ListViewLayout list = list(screen);
        // The first page holds ten contents, so positions 0 to 9 are filled before the titles are
        // read.
        Screens.waitForRunning(() -> list.getAdapter().getCount() == 10);
        assertNotNull(Screens.withText(screen.getWindow().getDecorView(), "烟台港口发展"));
        List<String> titles = Screens.column(list.getListView(), R.id.content_title);
        assertEquals("港口吞吐量创新高", titles.get(0));
        assertEquals("港区环境整治", titles.get(9));

        // the pull-up row below the last content, as the list draws it when scrolled to the end
        android.widget.ListAdapter rows = list.getListView().getAdapter();
        // The ListView's own adapter counts one more row than list.getAdapter() (the footer), so
        // its last position is the pull-up row; getView inflates it unattached, so it can be
        // clicked without scrolling.
        Screens.withText(rows.getView(rows.getCount() - 1, null, list.getListView()), "查看更多").performClick();
        // Ten rows plus a second page of two gives twelve, and the new rows follow the old ones,
        // so the last one sits at index 11.
        Screens.waitForRunning(() -> list.getAdapter().getCount() == 12);
        assertEquals("港口发展展望", Screens.column(list.getListView(), R.id.content_title).get(11));

        // Position 1 of the content adapter is the second content, whose link carries id "102"
        // into the detail intent.
        list.getAdapter().getView(1, null, list.getListView()).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailStyle1Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("id"));
    }

    @Test
    public void anUnknownSpecialListsNothingAndWithTheServerDownTheFailureViewShows() {
        ListViewLayout unknown = list(open("99"));
        // With no contents the list view itself is hidden, so the test waits for GONE rather than
        // for a row count.
        Screens.waitForRunning(() -> unknown.getListView().getVisibility() == View.GONE);
        assertEquals(0, unknown.getAdapter().getCount());

        // The server address is changed only after the unknown-id check, so that check still
        // reached the server; nothing listens on port 1 of the loopback address, so every request
        // fails.
        ConfigureUtils.config_map.put("server", "http://127.0.0.1:1/");
        SpecialDetailListType2Activity down = open("1");
        ListViewLayout list = list(down);
        Screens.waitForRunning(() -> Screens.withText(list, down.getString(R.string.load_failure_retry)) != null);
        assertEquals(0, list.getAdapter().getCount());
    }
}
