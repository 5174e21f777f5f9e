/*
 * Tests the live spot module that MainActivity shows when started with the sign "spot": the home
 * fragment's recycler list with its slider header and section rows, loading more records, the
 * lists cached for an offline start, and the player a row opens. The helpers build rows by hand
 * through the adapter's own create and bind calls rather than laying out the RecyclerView. They
 * also step the main looper's fake clock so that the player's timers advance. Both tests that stop
 * the shared stub server start it again in finally, so tests that run later find it up.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.dialog.Spot15ShowHostPlayerDialog;
import com.zenbefen.android.factory.modspotstyle15.R;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.ContentServer;

/**
 * The live spot module (sign spot) from its home screen: the slider and the notice, live and
 * record sections, more records, the cached lists, and the player a row opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotTest extends AppTestBase {

    /**
     * Advances the main looper's clock by millis and runs every task that falls due in that span,
     * so timed updates happen without real waiting.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("sign", "spot")).setup().get();
    }

    private static RecyclerViewLayout list(MainActivity main) {
        // Relies on the first fragment's root view being the RecyclerViewLayout; a change in
        // fragment order would make this cast fail.
        return (RecyclerViewLayout) main.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static BaseSimpleRecycleAdapter adapter(RecyclerViewLayout list) {
        return (BaseSimpleRecycleAdapter) list.getRecyclerView().getAdapter();
    }

    /** The rows after the slider, each made and bound by the list's adapter. */
    @SuppressWarnings("unchecked")
    private static List<View> rows(RecyclerViewLayout list) {
        BaseSimpleRecycleAdapter adapter = adapter(list);
        List<View> rows = new ArrayList<>();
        // getItemCount includes the header rows and getAdapterItemCount does not, so the
        // difference is the position of the first content row; with one header and 26 contents,
        // first is 1 and the loop covers positions 1 to 26.
        int first = adapter.getItemCount() - adapter.getAdapterItemCount();
        for (int i = first; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so rows.get(k) holds position
            // first + k, and its texts and badges can be read without any layout pass.
            RVBaseViewHolder holder = adapter.onCreateViewHolder(list.getRecyclerView(), adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static int badge(View row, int id) {
        // Returns the resource id the row's image drawable was created from, which the tests
        // compare with the module's badge drawables.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static SliderImageViewBase slider(RecyclerViewLayout list) {
        // Waits until the adapter has at least one header, then creates a view of the type at
        // position 0.
        Screens.waitFor(() -> adapter(list).getItemCount() > adapter(list).getAdapterItemCount());
        return (SliderImageViewBase) adapter(list).onCreateViewHolder(list.getRecyclerView(), adapter(list).getItemViewType(0)).itemView;
    }

    @Test
    public void listShowsSliderSectionsMoreRecordsAndCachedListsOnTheNextStart() {
        RecyclerViewLayout list = list(home());
        // 26 is the content count of the first load; the rows checked below are indexed from the
        // first content row, not from the slider.
        Screens.waitFor(() -> adapter(list).getAdapterItemCount() == 26);
        SliderImageViewBase slider = slider(list);
        assertEquals(4, slider.getSlides().size());
        assertEquals(List.of("预告", "国际葡萄酒节开幕预告"), Screens.texts(slider.getSlides().get(0)));
        assertEquals(List.of("直播中", "烟台山灯会现场"), Screens.texts(slider.getSlides().get(2)));
        assertEquals(List.of("回放", "樱桃节开幕式回放"), Screens.texts(slider.getSlides().get(3)));

        List<View> rows = rows(list);
        assertEquals(List.of("直播预告"), Screens.texts(rows.get(0)));
        assertEquals(List.of("国际葡萄酒节开幕预告", "320人", "周末海滨音乐会", "58人"), Screens.texts(rows.get(1)));
        assertEquals(List.of("港口夜景直播预告", "12人参与"), Screens.texts(rows.get(2)));
        // Each spot in a two-spot row has its own badge view id, so the badge is looked up per
        // column.
        assertEquals(R.drawable.spot15_statue_notice, badge(rows.get(1), R.id.mspot15_sort_list_item_statu1));
        assertEquals(List.of("正在直播"), Screens.texts(rows.get(3)));
        assertEquals(List.of("烟台山灯会现场", "1.2万人", "马拉松赛事直播", "860人"), Screens.texts(rows.get(4)));
        assertEquals(R.drawable.spot15_statue_living, badge(rows.get(4), R.id.mspot15_sort_list_item_statu2));
        assertEquals(List.of("精彩回放"), Screens.texts(rows.get(5)));
        assertEquals(List.of("樱桃节开幕式回放", "1.2万人参与"), Screens.texts(rows.get(6)));
        assertEquals(R.drawable.spot15_statue_record, badge(rows.get(6), R.id.mspot15_sort_list_item_statu));

        // The next page adds three records, 26 to 29, at indexes 26 to 28, and it is the last
        // page, so pull loading is switched off afterwards.
        list.loadMore();
        Screens.waitFor(() -> adapter(list).getAdapterItemCount() == 29);
        rows = rows(list);
        assertEquals(List.of("开渔节回放", "120人参与"), Screens.texts(rows.get(26)));
        assertEquals(List.of("春季招聘会回放", "122人参与"), Screens.texts(rows.get(28)));
        assertFalse(list.isPullLoadEnable());

        // With the server stopped, the second home screen can only fill from what the first run
        // stored; the cached list holds 25 rows, so the record row sits at index 5 instead of 6.
        server.stop();
        try {
            RecyclerViewLayout again = list(home());
            Screens.waitFor(() -> adapter(again).getAdapterItemCount() == 25);
            assertEquals(List.of("樱桃节开幕式回放", "1.2万人参与"), Screens.texts(rows(again).get(5)));
            Screens.idleFor(300);
            // The failure view must stay hidden, even after idling, when cached rows were shown.
            assertEquals(View.GONE, again.findViewById(com.zenbefen.android.app.yantai.R.id.loading_failure_layout).getVisibility());
        } finally {
            // The restart runs even when an assertion above fails, so the shared server is up for
            // the next test.
            restart();
        }
    }

    /**
     * Assigns the shared server field and turns the checked exception from start into an
     * AssertionError, so the callers' finally blocks need no throws clause.
     */
    private static void restart() {
        try {
            server = ContentServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void withTheServerDownAndNothingCachedTheListShowsTheFailureView() {
        server.stop();
        try {
            RecyclerViewLayout list = list(home());
            View failure = list.findViewById(com.zenbefen.android.app.yantai.R.id.loading_failure_layout);
            // Nothing has loaded in this test, so there is no cache to fall back on; the failure
            // view turns visible and no content rows are added.
            Screens.waitFor(() -> failure.getVisibility() == View.VISIBLE);
            assertEquals(0, adapter(list).getAdapterItemCount());
        } finally {
            restart();
        }
    }

    @Test
    public void aSlideOfAStyleTwoSpotNotStartedSaysSoAndOpensNothing() {
        MainActivity main = home();
        RecyclerViewLayout list = list(main);
        SliderImageViewBase slider = slider(list);
        Screens.waitFor(() -> slider.getSlides().size() == 4);
        // The second slide belongs to a spot that has not started: a click only shows a toast and
        // starts no screen.
        slider.getSlides().get(1).getImageView().performClick();
        assertEquals("直播还未开始", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * A row click records the started intent instead of launching it, so the class is looked up by
     * name and built; the message tells a missing intent apart from a wrong screen.
     */
    private static Activity openPlayer(MainActivity main, View row) throws Exception {
        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    private static Spot15ShowHostPlayerDialog dialog() {
        // The player screen shows its host dialog after setup, so the test waits until the latest
        // dialog is of that type.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof Spot15ShowHostPlayerDialog);
        return (Spot15ShowHostPlayerDialog) ShadowDialog.getLatestDialog();
    }

    /** Lets the player's clock run a second at a time until the condition holds (at most 200 s). */
    private static void playUntil(java.util.function.BooleanSupplier condition) {
        // Each step runs one second of clock and then idles briefly; after 200 steps the loop ends
        // without failing, and the caller's assertions catch a condition that never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            later(1000);
            Screens.idleFor(20);
        }
    }

    @Test
    public void aRecordRowOpensThePlayerThatPlaysPausesReplaysAndCloses() throws Exception {
        MainActivity main = home();
        RecyclerViewLayout list = list(main);
        Screens.waitFor(() -> adapter(list).getAdapterItemCount() == 26);
        // Row 6 is the record row checked in the list test, so this opens a playback rather than a
        // live spot.
        Activity player = openPlayer(main, rows(list).get(6));
        assertEquals(SpotStyle15VideoPlayerActivity.class, player.getClass());
        Spot15ShowHostPlayerDialog dialog = dialog();
        assertEquals("回放", dialog.tv_live_type.getText().toString());
        assertEquals(View.VISIBLE, dialog.tv_live_earnings.getVisibility());
        assertEquals("主持人小林", dialog.tv_anchor_name.getText().toString());
        assertTrue(String.valueOf(dialog.findViewById(R.id.iv_anchor_avatar).getTag()).endsWith("/icons/spot_host.png"));

        SeekBar bar = dialog.findViewById(R.id.live_view_sb_control);
        playUntil(() -> bar.getProgress() >= 30);
        // The remaining time is max minus progress in seconds: 150 − 30 = 120 s, shown as "02:00".
        assertEquals(150, bar.getMax());
        assertEquals(30, bar.getProgress());
        assertEquals("02:00", dialog.live_view_times.getText().toString());
        assertEquals(R.drawable.spot15_tx_live_player_play, shadowOf(dialog.tv_control.getDrawable()).getCreatedFromResId());

        // Pausing swaps the icon and freezes progress for five seconds; after resuming, one more
        // second moves it to 31, leaving 150 − 31 = 119 s, "01:59".
        dialog.tv_control.performClick();
        assertEquals(R.drawable.spot15_tx_live_player_pause, shadowOf(dialog.tv_control.getDrawable()).getCreatedFromResId());
        later(5000);
        assertEquals(30, bar.getProgress());
        dialog.tv_control.performClick();
        later(1000);
        assertEquals(31, bar.getProgress());
        assertEquals("01:59", dialog.live_view_times.getText().toString());

        ModSpotStyle15LivePlayActivity screen = (ModSpotStyle15LivePlayActivity) player;
        // At the end, progress equals max, the time reads "00:00" and the icon is the pause one; a
        // click clears the end flag and restarts from zero, so the first tick gives progress 1.
        playUntil(screen::getPlayIsEnd);
        assertEquals(150, bar.getProgress());
        assertEquals("00:00", dialog.live_view_times.getText().toString());
        assertEquals(R.drawable.spot15_tx_live_player_pause, shadowOf(dialog.tv_control.getDrawable()).getCreatedFromResId());
        dialog.tv_control.performClick();
        assertFalse(screen.getPlayIsEnd());
        playUntil(() -> bar.getProgress() < 150);
        assertEquals(1, bar.getProgress());
        assertEquals(R.drawable.spot15_tx_live_player_play, shadowOf(dialog.tv_control.getDrawable()).getCreatedFromResId());

        // Closing dismisses the dialog and finishes the player; three more seconds of clock leave
        // progress at 1, so the timer no longer runs.
        dialog.findViewById(R.id.iv_live_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(player.isFinishing());
        later(3000);
        assertEquals(1, bar.getProgress());
    }

    @Test
    public void aLiveSpotShowsTheLiveLookAndBackStopsAndCloses() throws Exception {
        MainActivity main = home();
        RecyclerViewLayout list = list(main);
        Screens.waitFor(() -> adapter(list).getAdapterItemCount() == 26);
        // Row 4 is the two-spot live row, and layout1 is the first spot in it.
        Activity player = openPlayer(main, rows(list).get(4).findViewById(R.id.spot15_sort_list_item_layout1));
        Spot15ShowHostPlayerDialog dialog = dialog();
        assertEquals("直播", dialog.tv_live_type.getText().toString());
        assertEquals(View.GONE, dialog.tv_live_earnings.getVisibility());
        SeekBar bar = dialog.findViewById(R.id.live_view_sb_control);
        playUntil(() -> bar.getProgress() >= 10);
        assertEquals(10, bar.getProgress());
        // The back key is sent to the dialog directly; it stops the timer and finishes the player
        // just as the close button does.
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(player.isFinishing());
        later(3000);
        assertEquals(10, bar.getProgress());
    }
}
