/*
 * Exercises the road module's screens against the ContentServer, which is restarted before each
 * test. Screens open through Go2Util links or as MainActivity with a sign extra. The helpers find
 * views by type or text, drive the camera through a test media store provider, and log in through
 * LoginForTJActivity. Outcomes are checked in three places: adapter items turned into their
 * content strings, the records the server kept under road_scene or road_report, and the static
 * Variable fields for the member and the location. Publish tests first wait until
 * Variable.LOCATION_ADDRESS is non-empty and shown in the place text, because the sent record must
 * carry it.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.RoadBean;
import com.zenbefen.android.factory.bean.RoadScenceBean;
import com.zenbefen.android.factory.bean.RoadTypeTwoBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.WaterFallViewLayout;
import com.zenbefen.android.factory.viewstyle.RoadItemView;
import com.zenbefen.android.factory.viewstyle.RoadTypeTwoDataList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.ContentServer;

/**
 * The road module (sign road; roadMine for the member's page): live scenes and photo publishing,
 * the report list, report publishing and the member's own reports.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadTest extends AppTestBase {

    /**
     * Image bytes the camera step writes and the publish tests hand to the screen; the preview
     * must decode them to a bitmap one pixel wide, and the server must store them unchanged as
     * Base64.
     */
    private static final byte[] PHOTO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    /** Each test starts from the server's own data. */
    @Before
    public void freshServer() throws Exception {
        // JUnit runs the base class's @Before methods before this one, so there is a running
        // server here to stop before the new one starts.
        server.stop();
        server = ContentServer.start();
    }

    /** Lets the app's clock run on, for the screens' delayed loads. */
    private static void later(long millis) {
        // Advances the main looper's clock and runs tasks posted with a delay up to that time,
        // rather than waiting for a condition.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void restore(String memberId, String token) {
        // Saves a member with only an id and a token through the app's own store, so screens start
        // logged in without going through the login screen.
        UserBean user = new UserBean();
        user.setMember_id(memberId);
        user.setAccess_token(token);
        Util.saveUserInfo(user);
    }

    private static MainActivity home(String sign) {
        // The sign extra picks the module MainActivity shows; the short clock advance lets its
        // delayed first load begin.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("sign", sign)).setup().get();
        later(100);
        return main;
    }

    /** Opens the link the way the app does and starts the screen it leads to. */
    private static <T extends Activity> T open(Class<T> screen, String link, Bundle bundle) {
        Application app = RuntimeEnvironment.getApplication();
        Go2Util.goTo(app, link, "", "", bundle);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        // Pre-order search that includes the root; returns the first match in tree order, or null.
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void clickText(Activity a, String text) {
        TextView view = Screens.withText(decor(a), text);
        assertNotNull("no " + text + " shown", view);
        view.performClick();
    }

    private static List<String> contents(List<?> items) {
        // Items must be RoadScenceBean or RoadTypeTwoBean, and anything else fails with a
        // ClassCastException; this lets one helper serve both the scene grid and the report lists.
        return items.stream().map(o -> o instanceof RoadScenceBean ? ((RoadScenceBean) o).getContent()
                : ((RoadTypeTwoBean) o).getContent()).collect(Collectors.toList());
    }

    private static WaterFallViewLayout scenes(MainActivity main) {
        WaterFallViewLayout scenes = find(decor(main), WaterFallViewLayout.class);
        // The server starts with three scenes, so at least three items means the first load has
        // arrived; after a publish the count can be higher.
        Screens.waitFor(() -> scenes.getAdapter().getCount() >= 3);
        return scenes;
    }

    /** The media store: scans a photo file that the camera is to write and keeps it at its file address. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // A caller that passes a file path as arg gets back a file Uri for that path under
            // EXTRA_STREAM; the method name and extras are ignored.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The remaining operations give nothing back: null for queries, types and inserts, and
            // zero rows for deletes and updates.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The camera button of the live scenes' action bar. */
    private static void tapCamera(MainActivity main) {
        // The provider is installed under the media store's authority before the tap, so any media
        // store call the camera button makes reaches it; the camera button is the first ImageView
        // inside the action bar.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        find(find(decor(main), HogeActionBar.class), ImageView.class).performClick();
    }

    private static LoginForTJActivity loginScreen(Activity from) {
        // Reads the next screen started from the given activity; the test fails if nothing opened
        // or if it is not the login screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        assertEquals(LoginForTJActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginForTJActivity.class, intent).setup().get();
    }

    private static void logIn(LoginForTJActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_name_et)).setText(name);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password leaves the login screen open, as LoginTest shows, so this wait also
        // serves as the success check.
        Screens.waitFor(login::isFinishing);
    }

    /** The camera, asked for a photo, writes one where it was told; the screen it opens then. */
    private static Intent takePhoto(MainActivity main) throws Exception {
        // The camera is started for a result, and its intent carries the output Uri where the
        // photo must be written.
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no camera asked", capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing PHOTO at that path before delivering RESULT_OK acts as the camera; the result
        // carries no data, so the screen has to read the file it named.
        Files.write(new File(out.getPath()).toPath(), PHOTO);
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The publish screen is read from the application's shadow, and its filepath extra must
        // equal the camera's output path.
        Intent publish = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoadLivePublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(out.getPath(), publish.getStringExtra("filepath"));
        return publish;
    }

    private static void pullToRefresh(View list) {
        // A touch down at y 10 and an up at y 600 a hundred milliseconds later make a 590-pixel
        // downward drag with no move events between, which the list must take as a pull to
        // refresh.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    private Map<String, String> last(String kind) {
        List<Map<String, String>> all = server.stored(kind);
        // Fails with an exception if the server kept nothing of that kind.
        return all.get(all.size() - 1);
    }

    @Test
    public void liveScenesShowAndTheCameraAsksForALoginFirst() throws Exception {
        MainActivity main = home("road");
        WaterFallViewLayout scenes = scenes(main);
        assertEquals(List.of("雨后的滨海路", "南大街早高峰", "港城东大街雪后路面"), contents(scenes.getAdapter().getItems()));
        View card = scenes.getAdapter().getView(0, null, scenes);
        assertTrue(Screens.texts(card).containsAll(List.of("雨后的滨海路", "莱山区滨海路")));
        // The picture is checked through the image view's tag, which must end with the scene
        // icon's path.
        assertTrue(String.valueOf(card.findViewById(R.id.road_live_item_img).getTag()).endsWith("/icons/road_scene_1.png"));

        tapCamera(main);
        // Without a member, the camera button shows a login prompt and opens the login screen only
        // after a delay, hence the 600 ms advance before looking for it.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        later(600);
        LoginForTJActivity login = loginScreen(main);
        // Nothing else was started, so the camera did not open before the login.
        assertNull("the camera opened", shadowOf(main).getNextStartedActivity());
        logIn(login, "zhangwei", "zw123456");
        assertEquals("token-zhangwei", Variable.SETTING_USER_TOKEN);
        // the login's listener takes the photo the member asked for
        takePhoto(main);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoIsPublishedWithTextAndPlaceAndTheScenesShowItAfterARefresh() throws Exception {
        restore("1", "token-zhangwei");
        MainActivity main = home("road");
        WaterFallViewLayout scenes = scenes(main);
        tapCamera(main);
        // Built from the intent takePhoto returns, so the publish screen gets the photo's path.
        RoadLivePublishActivity publish = Robolectric.buildActivity(RoadLivePublishActivity.class, takePhoto(main)).setup().get();
        TextView place = publish.findViewById(R.id.road_publish_camera_place);
        Screens.waitFor(() -> !Variable.LOCATION_ADDRESS.isEmpty() && Variable.LOCATION_ADDRESS.contentEquals(place.getText()));
        assertEquals(1, ((BitmapDrawable) ((ImageView) publish.findViewById(R.id.road_live_publish_img)).getDrawable())
                .getBitmap().getWidth());

        // The text button reveals the content field, which stays hidden until then.
        publish.findViewById(R.id.road_live_publish_text).performClick();
        assertEquals(View.VISIBLE, publish.findViewById(R.id.road_live_publish_content_layout).getVisibility());
        ((EditText) publish.findViewById(R.id.road_live_publish_content)).setText("芝罘岛的日出");
        publish.findViewById(R.id.road_live_publish_publish).performClick();
        Screens.waitFor(publish::isFinishing);
        assertEquals("实景已发布", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = last("road_scene");
        // The scene record carries the member id, the text, and the address and coordinates taken
        // from the Variable location fields.
        assertEquals(List.of("1", "芝罘岛的日出", Variable.LOCATION_ADDRESS, Variable.LAT, Variable.LNG),
                List.of(stored.get("member_id"), stored.get("content"), stored.get("address"), stored.get("baidu_latitude"),
                        stored.get("baidu_longitude")));
        assertEquals(Base64.getEncoder().encodeToString(PHOTO), stored.get("photo"));

        // Pulling the scene list to refresh must bring four scenes, the new one first, with its
        // picture served under the road pic path ending in the record's id.
        pullToRefresh(scenes.getListView());
        Screens.waitFor(() -> scenes.getAdapter().getCount() == 4);
        RoadScenceBean first = (RoadScenceBean) scenes.getAdapter().getItem(0);
        assertEquals("芝罘岛的日出", first.getContent());
        assertTrue(first.getPic().getUrl().endsWith("/road/pic/" + stored.get("id")));
    }

    @Test
    public void removingTheAddressAsksFirstAndTheSceneGoesWithoutAPoint() throws Exception {
        restore("2", "token-lina");
        // A photo file in the app's files directory, passed as the filepath extra, lets the
        // publish screen open without the camera.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), PHOTO);
        Bundle bundle = new Bundle();
        bundle.putString("filepath", photo.getPath());
        RoadLivePublishActivity publish = open(RoadLivePublishActivity.class, Go2Util.join("road", "RoadLivePublish", null), bundle);
        TextView place = publish.findViewById(R.id.road_publish_camera_place);
        Screens.waitFor(() -> !Variable.LOCATION_ADDRESS.isEmpty() && Variable.LOCATION_ADDRESS.contentEquals(place.getText()));

        // Tapping the place asks for confirmation first; only the positive button clears it, after
        // which the text reads the no-location placeholder.
        publish.findViewById(R.id.road_live_publish_place_layout).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定要删除地址信息吗？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleFor(50);
        assertEquals("暂无定位信息", place.getText().toString());

        ((EditText) publish.findViewById(R.id.road_live_publish_content)).setText("雾天慢行");
        publish.findViewById(R.id.road_live_publish_publish).performClick();
        Screens.waitFor(publish::isFinishing);
        Map<String, String> stored = last("road_scene");
        // The scene is still sent, with an empty address, latitude and longitude.
        assertEquals(List.of("2", "雾天慢行", "", "", ""), List.of(stored.get("member_id"), stored.get("content"),
                stored.get("address"), stored.get("baidu_latitude"), stored.get("baidu_longitude")));
    }

    private static RoadTypeTwoDataList reportTabs(RoadConditionListActivity list) {
        // Lets the list's delayed load begin, then waits until the first tab is selected and its
        // title is shown.
        later(600);
        RoadTypeTwoDataList tabs = find(decor(list), RoadTypeTwoDataList.class);
        Screens.waitFor(() -> tabs.getCompColumnBarBase().getPosition() == 0 && Screens.withText(tabs, "拥堵路段") != null);
        return tabs;
    }

    private static ListViewLayout page(RoadTypeTwoDataList tabs, String title) {
        // Switches to the titled tab and lets its delayed load begin; the wait then ends on either
        // items or the no-data text, so callers can test both outcomes.
        Screens.withText(tabs, title).performClick();
        later(600);
        // The sub view is taken at the selected position, so it belongs to the tab just tapped.
        ListViewLayout page = tabs.getSubView(tabs.getPosition());
        Screens.waitFor(() -> page.getAdapter().getCount() > 0 || Screens.withText(page, "暂无数据") != null);
        return page;
    }

    @Test
    public void theReportListHasATabPerCategoryWithItsReports() {
        RoadConditionListActivity list = open(RoadConditionListActivity.class, "module://road/RoadConditionList", null);
        RoadTypeTwoDataList tabs = reportTabs(list);
        // The titles are read from the horizontal scroll view that holds the tabs, in order, one
        // per category.
        assertEquals(List.of("拥堵路段", "事故路段", "施工路段", "管制路段", "故障路段", "畅行路段"),
                Screens.texts(find(tabs, android.widget.HorizontalScrollView.class)));

        ListViewLayout jam = page(tabs, "拥堵路段");
        assertEquals(List.of("南大街往西车多，走走停停", "火车站门口排队进站的车很多", "烟台大学东门外晚高峰拥堵"),
                contents(jam.getAdapter().getItems()));
        // Row 1 must show the category badge, content, address and relative time, with the badge
        // coloured for the jam category.
        View row = jam.getAdapter().getView(1, null, jam.getListView());
        assertTrue(Screens.texts(row).containsAll(List.of("拥堵", "火车站门口排队进站的车很多", "芝罘区北马路", "25分钟前")));
        assertEquals(Color.parseColor("#F30400"),
                ((ColorDrawable) row.findViewById(R.id.road_list_item_sortname_tv).getBackground()).getColor());
        assertTrue(String.valueOf(row.findViewById(R.id.road_list_item_pic_img).getTag()).endsWith("/icons/road_report_1.png"));

        ListViewLayout breakdown = page(tabs, "故障路段");
        // The fifth tab, position 4, has no reports; its page must show the no-data text instead
        // of a failure.
        assertEquals(4, tabs.getPosition());
        assertEquals(0, breakdown.getAdapter().getCount());
        assertNotNull(Screens.withText(breakdown, "暂无数据"));
    }

    @Test
    public void withTheServerDownTheReportListFailsAndATapLoadsAgain() throws Exception {
        server.stop();
        try {
            RoadConditionListActivity list = open(RoadConditionListActivity.class, "module://road/RoadConditionList", null);
            later(600);
            // With the server down the list shows the retry text; the clickable view is that
            // text's parent.
            Screens.waitFor(() -> Screens.withText(decor(list), "加载失败，点击重试") != null);
            server = ContentServer.start();
            ((View) Screens.withText(decor(list), "加载失败，点击重试").getParent()).performClick();
            Screens.waitFor(() -> Screens.withText(decor(list), "拥堵路段") != null);
            assertNull(Screens.withText(decor(list), "加载失败，点击重试"));
        } finally {
            if (server == null) server = ContentServer.start();
        }
    }

    @Test
    public void withTheServerDownTheLastAnswersShowFromTheLocalStore() throws Exception {
        // Loading both screens once while the server answers lets the app keep those answers;
        // after the stop, the same scenes and jam reports must come back with no failure text.
        List<String> scenesShown = contents(scenes(home("road")).getAdapter().getItems());
        RoadTypeTwoDataList tabs = reportTabs(open(RoadConditionListActivity.class, "module://road/RoadConditionList", null));
        List<String> jamShown = contents(page(tabs, "拥堵路段").getAdapter().getItems());
        server.stop();
        try {
            assertEquals(scenesShown, contents(scenes(home("road")).getAdapter().getItems()));
            RoadConditionListActivity list = open(RoadConditionListActivity.class, "module://road/RoadConditionList", null);
            tabs = reportTabs(list);
            assertEquals(jamShown, contents(page(tabs, "拥堵路段").getAdapter().getItems()));
            assertNull(Screens.withText(decor(list), "加载失败，点击重试"));
        } finally {
            server = ContentServer.start();
        }
    }

    @Test
    public void aReportIsPublishedUnderThePickedCategoryAndShowsInItsTabAndOnTheMembersPage() {
        restore("1", "token-zhangwei");
        RoadPublishActivity publish = open(RoadPublishActivity.class, "module://road/RoadPublish", null);
        NoScrollGridView grid = publish.findViewById(R.id.road_publish_gridview);
        // The grid holds six categories; the first is drawn pressed and the second is not, so the
        // first is picked by default.
        Screens.waitFor(() -> grid.getAdapter().getCount() == 6);
        View jam = grid.getAdapter().getView(0, null, grid);
        assertEquals("拥堵", ((TextView) jam.findViewById(R.id.roadTagTv)).getText().toString());
        assertEquals(R.drawable.road_jam_pressed_2x,
                shadowOf(((ImageView) jam.findViewById(R.id.roadTagImg)).getDrawable()).getCreatedFromResId());
        View accident = grid.getAdapter().getView(1, null, grid);
        assertEquals(R.drawable.road_accident_2x,
                shadowOf(((ImageView) accident.findViewById(R.id.roadTagImg)).getDrawable()).getCreatedFromResId());
        TextView place = publish.findViewById(R.id.road_publish_place);
        Screens.waitFor(() -> !Variable.LOCATION_ADDRESS.isEmpty() && Variable.LOCATION_ADDRESS.contentEquals(place.getText()));

        int before = server.stored("road_report").size();
        EditText text = publish.findViewById(R.id.road_publish_et);
        // Empty and whitespace-only texts both get the say-something toast straight away.
        for (String blank : new String[]{"", "   "}) {
            text.setText(blank);
            publish.findViewById(R.id.road_publish_btn).performClick();
            assertEquals("说点什么吧!", ShadowToast.getTextOfLatestToast());
        }
        // Idling and then comparing the server's count shows that neither blank attempt sent a
        // report.
        Screens.idleFor(200);
        assertEquals(before, server.stored("road_report").size());

        text.setText("港城东大街两车剐蹭");
        // Picking the second category makes a newly built row for it show the pressed drawable.
        accident.performClick();
        assertEquals(R.drawable.road_accident_pressed_2x, shadowOf(((ImageView) grid.getAdapter().getView(1, null, grid)
                .findViewById(R.id.roadTagImg)).getDrawable()).getCreatedFromResId());
        publish.findViewById(R.id.road_publish_btn).performClick();
        Screens.waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = last("road_report");
        // Grid position 1 is sent as sort_id 2, together with the member, the text and the
        // location.
        assertEquals(List.of("1", "2", "港城东大街两车剐蹭", Variable.LOCATION_ADDRESS, Variable.LAT, Variable.LNG),
                List.of(stored.get("member_id"), stored.get("sort_id"), stored.get("content"), stored.get("address"),
                        stored.get("baidu_latitude"), stored.get("baidu_longitude")));

        RoadTypeTwoDataList tabs = reportTabs(open(RoadConditionListActivity.class, "module://road/RoadConditionList", null));
        // The new report comes first in the accident tab.
        assertEquals("港城东大街两车剐蹭", contents(page(tabs, "事故路段").getAdapter().getItems()).get(0));

        // The member's page lists that member's reports, with the new one first.
        MainActivity mine = home("roadMine");
        ListViewLayout list = mine.findViewById(R.id.mlistView);
        Screens.waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(List.of("港城东大街两车剐蹭", "两车追尾，占用左侧车道", "南大街往西车多，走走停停", "机场路一路畅通"),
                contents(list.getAdapter().getItems()));
    }

    @Test
    public void aReportWhosePlaceWasRemovedIsNotSent() {
        restore("1", "token-zhangwei");
        RoadPublishActivity publish = open(RoadPublishActivity.class, "module://road/RoadPublish", null);
        NoScrollGridView grid = publish.findViewById(R.id.road_publish_gridview);
        TextView place = publish.findViewById(R.id.road_publish_place);
        Screens.waitFor(() -> grid.getAdapter().getCount() == 6 && !Variable.LOCATION_ADDRESS.isEmpty()
                && Variable.LOCATION_ADDRESS.contentEquals(place.getText()));
        // Confirms the removal of the place before publishing.
        publish.findViewById(R.id.road_publish_place_layout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleFor(50);
        ((EditText) publish.findViewById(R.id.road_publish_et)).setText("港城东大街两车剐蹭");
        int before = server.stored("road_report").size();
        publish.findViewById(R.id.road_publish_btn).performClick();
        // A report without a place is refused on the device: the location toast shows, no request
        // arrives even after idling, and the screen stays open.
        assertEquals("请获取定位信息!", ShadowToast.getTextOfLatestToast());
        Screens.idleFor(300);
        assertEquals(before, server.stored("road_report").size());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aReusedRowShowsTheNextItemsPictureAndNoEarlierAddress() {
        RoadItemView item = new RoadItemView(RuntimeEnvironment.getApplication(), new java.util.HashMap<>());
        RoadBean first = new RoadBean();
        first.setAddress("芝罘区北马路");
        RoadBean second = new RoadBean();
        second.setImgURI("http://127.0.0.1:18080/icons/road_report_1.png");
        // Binds one item view twice, the way a list reuses a row: the second item has a picture
        // but no address.
        item.setData(0, first);
        item.setData(1, second);
        // For the second item the picture view must be visible and the address text cleared, not
        // left over from the first.
        assertEquals(View.VISIBLE, item.getHolder().findViewById(R.id.road_list_item_pic_img).getVisibility());
        assertEquals("", ((TextView) item.getHolder().findViewById(R.id.road_list_item_address_tv)).getText().toString());
    }

    @Test
    public void myReportsAskForALoginThenShowOnlyTheMembersOwnAndDeleteTheChecked() {
        MainActivity main = home("roadMine");
        ListViewLayout list = main.findViewById(R.id.mlistView);
        // Before login the login layout shows and the member layout is hidden; there is no edit
        // button, and even after idling nothing has loaded and no toast has appeared.
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.road_user_layout).getVisibility());
        assertNull(Screens.withText(decor(main), "编辑"));
        Screens.idleFor(300);
        assertEquals(0, list.getAdapter().getCount());
        assertNull(ShadowToast.getLatestToast());

        // The page's own login button opens the login screen; after the login the list fills with
        // that member's four reports.
        main.findViewById(R.id.submit_login_btn).performClick();
        logIn(loginScreen(main), "lina", "ln654321");
        Screens.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.road_user_layout).getVisibility());
        assertEquals(List.of("火车站门口排队进站的车很多", "烟台大学东门外晚高峰拥堵", "道路施工，请绕行", "马拉松比赛，滨海路临时管制"),
                contents(list.getAdapter().getItems()));

        // Edit mode shows the check box on rows, and the delete button stays hidden until a row is
        // checked.
        clickText(main, "编辑");
        View row = list.getAdapter().getView(1, null, list.getListView());
        assertEquals(View.VISIBLE, row.findViewById(R.id.road_mine_check).getVisibility());
        assertNull(Screens.withText(decor(main), "删除"));
        // Tapping the row checks its box, as a newly built view of the same position shows.
        row.performClick();
        Screens.idleFor(50);
        assertTrue(((CheckBox) list.getAdapter().getView(1, null, list.getListView()).findViewById(R.id.road_mine_check)).isChecked());
        String id = ((RoadTypeTwoBean) list.getAdapter().getItem(1)).getId();
        // Delete removes the checked report from the list and from the server's stored reports,
        // and the button then reads edit again.
        clickText(main, "删除");
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(List.of("火车站门口排队进站的车很多", "道路施工，请绕行", "马拉松比赛，滨海路临时管制"),
                contents(list.getAdapter().getItems()));
        assertTrue(server.stored("road_report").stream().noneMatch(r -> id.equals(r.get("id"))));
        assertEquals("编辑", Screens.withText(decor(main), "编辑").getText().toString());
    }
}
