package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.util.VoteJsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The vote list (sign vote, ModVoteStyle1ListFragment) as a module of its own: a category's votes,
 * the bar's title, the kept pages, the empty category and the server down.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteListTest extends AppTestBase {

    private static ListViewLayout list(MainActivity screen) {
        // The layout is found by its type anywhere in the screen's view tree.
        return ListContainerTest.find(screen.getWindow().getDecorView(), ListViewLayout.class);
    }

    @Test
    public void aCategorysVotesShowTitleStatusAndPictureAndATapOpensTheVotesLink() {
        MainActivity screen = ListContainerTest.open("module://vote?id=1");
        ListViewLayout list = list(screen);
        Screens.waitForRunning(() -> list.getAdapter().getCount() == 2);
        // The bar shows 投票 by default, and a title parameter in the link replaces it.
        assertNotNull(Screens.withText(screen.getWindow().getDecorView(), "投票"));
        assertEquals(Arrays.asList("最喜爱的烟台海滨景点", "滨海路周末是否设步行街"), Screens.column(list.getListView(), R.id.vote_title));
        assertEquals(Arrays.asList("进行中", "已结束"), Screens.column(list.getListView(), R.id.vote_status));
        // A null convertView gives a freshly built row for the first vote.
        View row = list.getAdapter().getView(0, null, list.getListView());
        ImageView pic = row.findViewById(R.id.vote_pic);
        assertEquals(View.VISIBLE, pic.getVisibility());
        assertTrue(String.valueOf(pic.getTag()).endsWith("/icons/vote_1.png"));
        row.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailStyle1Activity.class.getName(), detail.getComponent().getClassName());
        // Tapping a vote opens the news detail screen with the vote's id, 101.
        assertEquals("101", detail.getStringExtra("id"));

        MainActivity titled = ListContainerTest.open("module://vote?id=1&title=" + android.net.Uri.encode("海滨投票"));
        assertNotNull(Screens.withText(titled.getWindow().getDecorView(), "海滨投票"));
    }

    @Test
    public void withTheServerDownAKeptPageStaysAndWithNothingKeptTheErrorToastAndTheFailureViewShow() throws Exception {
        server.stop();
        try {
            MainActivity screen = ListContainerTest.open("module://vote?id=1");
            ListViewLayout none = list(screen);
            // With nothing kept, the list hides, a connection-error toast shows and the retry text
            // appears.
            Screens.waitForRunning(() -> none.getListView().getVisibility() == View.GONE);
            assertEquals(screen.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
            assertNotNull(Screens.withText(none, screen.getString(R.string.load_failure_retry)));
        } finally {
            server = stubserver.ContentServer.start();
        }
        // One successful load keeps the page for the next opening.
        ListViewLayout online = list(ListContainerTest.open("module://vote?id=1"));
        Screens.waitForRunning(() -> online.getAdapter().getCount() == 2);
        server.stop();
        try {
            ListViewLayout kept = list(ListContainerTest.open("module://vote?id=1"));
            // With the server down again, the reopened list has its two rows at once, with no
            // wait.
            assertEquals(2, kept.getAdapter().getCount());
            Screens.idleFor(300);
            // After 300 ms the list is still visible, so the failed refresh does not hide the kept
            // page.
            assertEquals(View.VISIBLE, kept.getListView().getVisibility());
        } finally {
            server = stubserver.ContentServer.start();
        }
    }

    @Test
    public void aCategoryWithNoVotesListsNothingAndShowsTheEmptyView() {
        MainActivity screen = ListContainerTest.open("module://vote?id=2");
        ListViewLayout list = list(screen);
        Screens.waitForRunning(() -> list.getListView().getVisibility() == View.GONE);
        assertEquals(0, list.getAdapter().getCount());
        // Child 2 of the layout holds the empty view's image.
        ImageView empty = ListContainerTest.find(list.getChildAt(2), ImageView.class);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(R.drawable.favor_nodata_2x, shadowOf(empty.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFullPageOffersTheNextOneAndAKeptNextPageShowsOnlyOnce() {
        // mxu_params is encoded so its own ampersands stay inside one parameter, asking for sortid
        // 3 with 20 per page.
        String link = "module://vote?mxu_params=" + android.net.Uri.encode("&sortid=3&count=20");
        // The second pass reopens the link, so it runs on kept pages.
        for (int open = 0; open < 2; open++) {
            ListViewLayout list = list(ListContainerTest.open(link));
            Screens.waitForRunning(() -> list.getAdapter().getCount() == 20);
            Screens.idleFor(300);
            // The footer is a private field of the list view, read by reflection.
            TextView more = ReflectionHelpers.getField(list.getListView(), "footer");
            assertEquals(View.VISIBLE, more.getVisibility());
            more.performClick();
            Screens.waitForRunning(() -> more.getVisibility() == View.GONE);
            Screens.idleFor(300);
            // A full page of 20 offers the next page, which adds one row to make 21, and the
            // footer then hides. The second pass also ends at 21, not 41, so the kept next page is
            // not added again.
            assertEquals(21, list.getAdapter().getCount());
        }
    }

    @Test
    public void aVoteOptionWithoutACountParsesAsNoVotes() {
        // An option without ini_single parses as 0 votes, and the vote's total sums its options:
        // 3+0 = 3.
        VoteBean vote = VoteJsonUtil.parse("[{\"id\": \"5\", \"option_title\": [{\"id\": \"1\", \"ini_single\": \"3\"}, {\"id\": \"2\"}]}]");
        assertEquals(Arrays.asList(3, 0), Arrays.asList(vote.getOptionsBean().get(0).getTotal(), vote.getOptionsBean().get(1).getTotal()));
        assertEquals(3, vote.getTotal());
    }
}
