/*
 * Robolectric tests drive the community screens against a stub content server that is restarted
 * empty before each test. Helpers start the home activity with the extra "sign" set to "community"
 * and follow its links through Go2Util. Each new screen is rebuilt from the intent the previous
 * screen started. They find the first visible ListView in a view tree, tap its footer "more" row,
 * and run the main looper forward in time. The tests check what the screens show, which screens
 * they open, and the rows the server keeps in its "bbs_care" and "bbs_silenced" stores after
 * follow and mute actions.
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
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityItemView0;
import com.zenbefen.android.factory.views.CommunityItemView1;
import com.zenbefen.android.factory.views.CommunityItemView2;
import com.zenbefen.android.factory.views.CommunityItemViewAdapter;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ContentServer;

/**
 * The community module (sign community): the home's columns and forums, a forum page with its posts
 * and follow mark, the followed forums, a member's page and muting a member.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends AppTestBase {

    /** A fresh server for each test, with nothing stored. */
    @Before
    public void freshServer() throws Exception {
        // A stop that throws RuntimeException is swallowed, so a new server is still started even
        // when the previous one cannot be stopped cleanly.
        try {
            server.stop();
        } catch (RuntimeException ignored) {
        }
        server = ContentServer.start();
    }

    @After
    public void dropLoginCallBack() {
        // The login callback is a static field, so clearing it after each test keeps a callback
        // left by one test from firing in the next.
        Variable.LOGIIN_CALLBACK = null;
    }

    /** A forum list's rows: a section header as [title], a forum as its title. */
    private static List<String> rows(Activity screen) {
        // Rows are built fresh through getView with no recycled view, so the count and each row's
        // text come straight from the adapter's current data.
        ListView list = list(screen);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView header = row.findViewById(R.id.bbs_item_header);
            // A row without the header view is not a forum row, for example a footer, and is
            // skipped.
            if (header == null) continue;
            // A row whose header is visible adds only the bracketed header text, so a section
            // reads as "[title]" followed by the titles of the rows after it.
            out.add(header.getVisibility() == View.VISIBLE ? "[" + header.getText() + "]"
                    : ((TextView) row.findViewById(R.id.bbs_item_title)).getText().toString());
        }
        return out;
    }

    /** Taps the list's "more" row, which is drawn only when scrolled to. */
    private static void more(ListView list) {
        // The adapter's last position is the footer view, whose first child is the "more" text;
        // its visibility is checked before the tap, because tapping a hidden row would prove
        // nothing.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        TextView row = (TextView) footer.getChildAt(0);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
    }

    private static PopupWindow popup() {
        // Returns the popup most recently shown in the application, which is the one a preceding
        // tap opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void later(long millis) {
        // Moves the paused main looper's clock forward by the given time and runs every task
        // posted for that window, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Signs in as a member of the server's data, as the start restores a cached member. */
    private static void signIn(String id, String token) {
        // Only the member id and access token are set, and they are saved as the cached member
        // that screens read when they are created.
        UserBean user = new UserBean();
        user.setMember_id(id);
        user.setAccess_token(token);
        Util.saveUserInfo(user);
    }

    private static MainActivity home() {
        // setup() takes the activity through create, start and resume; the 300 ms idle then lets
        // work posted after startup run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("sign", "community")).setup().get();
        later(300);
        return main;
    }

    /** Opens a link from the screen as the app does, and creates the screen it starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> open(Activity from, String link) throws Exception {
        // The three trailing arguments are passed empty and null, so only the link decides which
        // screen is started.
        Go2Util.goTo(from, link, "", "", null);
        return next(from);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
        // The started intent is taken off the activity's queue, so each call returns the next
        // intent not yet consumed.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", intent);
        // The class is looked up by the intent's component name at runtime, which is why the
        // returned controller needs an unchecked cast to the caller's type.
        return (ActivityController<T>) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    private static List<ListView> lists(View root) {
        List<ListView> out = new ArrayList<>();
        // A subtree that is not visible is skipped whole, so a list in a hidden tab or page is
        // never returned.
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof ListView) out.add((ListView) root);
        if (root instanceof ViewGroup) {
            // Children are visited depth first in child order, so list() gets the first visible
            // ListView in layout order; it throws IndexOutOfBoundsException when there is none.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(lists(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** The shown list of the screen. */
    private static ListView list(Activity screen) {
        return lists(screen.getWindow().getDecorView()).get(0);
    }

    private static List<String> column(Activity screen, int id) {
        return Screens.column(list(screen), id);
    }

    private static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, String text) {
        TextView view = Screens.withText(root(screen), text);
        assertNotNull("no " + text, view);
        view.performClick();
    }

    private static ActivityController<CommunityForDetailsActivity> forum(MainActivity from, String id) throws Exception {
        ActivityController<CommunityForDetailsActivity> forum = open(from, "module://community/CommunityForDetails?id=" + id);
        later(200);
        // The wait ends when the title block is visible and the adapter holds more than three
        // entries, header and footer views included.
        Screens.waitFor(() -> forum.get().findViewById(R.id.module_title_content_layout).getVisibility() == View.VISIBLE
                && list(forum.get()).getAdapter().getCount() > 3);
        return forum;
    }

    @Test
    public void homeShowsTheColumnsAsTabsWithTheirForumsPagedAndOpensAForum() throws Exception {
        MainActivity main = home();
        // The tab title appears only after the columns have loaded, so the wait holds the
        // assertions below until they have.
        Screens.waitFor(() -> Screens.withText(root(main), "小区生活") != null);
        assertNotNull(Screens.withText(root(main), "社区"));
        assertTrue(Screens.texts(root(main)).containsAll(List.of("生活", "交通", "美食")));
        // The first page holds 20 forums; "more" loads the next page and the wait expects 23, so
        // the second page adds 3 and index 22 is its last forum.
        assertEquals(20, column(main, R.id.bbs_item_title).size());
        more(list(main));
        Screens.waitFor(() -> column(main, R.id.bbs_item_title).size() == 23);
        assertEquals("便民信息", column(main, R.id.bbs_item_title).get(22));

        click(main, "交通");
        Screens.waitFor(() -> column(main, R.id.bbs_item_title).equals(List.of("路况播报", "公交地铁")));
        // Position getHeaderViewsCount() is the first forum row after any header views; tapping it
        // starts the forum detail screen for forum "24".
        list(main).getAdapter().getView(list(main).getHeaderViewsCount(), null, list(main)).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityForDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("24", intent.getStringExtra("id"));
    }

    @Test
    public void homeComesBackWithItsTitleAndTabsWhenTheSystemRecreatesIt() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("sign", "community")).setup();
        later(300);
        // recreate() destroys the activity and builds a new one, as the system does on a
        // configuration change, so the title and tabs must be restored on the new instance.
        main.recreate();
        later(300);
        Screens.waitFor(() -> Screens.withText(root(main.get()), "小区生活") != null);
        assertNotNull(Screens.withText(root(main.get()), "社区"));
    }

    @Test
    public void aTabTappedOnAReturnBeforeTheTabsReloadShowsItsForums() throws Exception {
        MainActivity first = home();
        Screens.waitFor(() -> Screens.withText(root(first), "小区生活") != null);
        // With the server stopped, the second home screen can only show tabs that were kept from
        // the first home screen's load.
        server.stop();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("sign", "community")).setup();
        later(300);
        Screens.waitFor(() -> Screens.withText(root(main.get()), "交通") != null);
        // Pausing and resuming stands for returning to the screen; the server starts again only
        // afterwards, so the tab tap is what loads its forums.
        main.pause().resume();
        server = ContentServer.start();
        click(main.get(), "交通");
        Screens.waitFor(() -> column(main.get(), R.id.bbs_item_title).equals(List.of("路况播报", "公交地铁")));
    }

    @Test
    public void aPostOfAnUnknownRowStyleTakesThePlainRowsType() {
        CommunityItemViewAdapter adapter = new CommunityItemViewAdapter(RuntimeEnvironment.getApplication(), new java.util.HashMap<>());
        CommunityDataBean post = new CommunityDataBean();
        // Row style "3" is given to a post whose style the adapter does not lay out specially, and
        // the assertion expects plain view type 0.
        post.setCss_id("3");
        adapter.appendData(new ArrayList<>(List.of(post)));
        assertEquals(0, adapter.getItemViewType(0));
    }

    @Test
    public void homeWithTheServerDownShowsKeptTabsOrTheFailureViewThatRetries() throws Exception {
        server.stop();
        try {
            MainActivity down = home();
            View failure = down.findViewById(R.id.loading_failure_layout);
            // With no server and nothing kept yet, the home screen falls back to its failure view,
            // and a tap on that view reloads.
            Screens.waitFor(() -> failure.getVisibility() == View.VISIBLE);
            server = ContentServer.start();
            failure.performClick();
            Screens.waitFor(() -> Screens.withText(root(down), "小区生活") != null);
            assertEquals(View.GONE, failure.getVisibility());
        } finally {
            // The finally block stops the server again even if an assertion fails, so the second
            // home screen below always starts with the server down.
            server.stop();
        }
        // This screen loads with the server down but still shows the tabs kept from the retry
        // above, and the failure view stays gone.
        MainActivity kept = home();
        Screens.waitFor(() -> Screens.withText(root(kept), "小区生活") != null);
        assertTrue(Screens.texts(root(kept)).containsAll(List.of("生活", "交通", "美食")));
        assertEquals(View.GONE, kept.findViewById(R.id.loading_failure_layout).getVisibility());
        // The server is started again so the test ends with a running server.
        server = ContentServer.start();
    }

    @Test
    public void forumPageShowsItsHeaderAndPostsInTheirRowStylesPagedAndFiltered() throws Exception {
        CommunityForDetailsActivity forum = forum(home(), "1").get();
        assertEquals("小区生活", text(forum, R.id.module_title_content_name));
        // The first count, zero here, becomes "1" after a follow in the test below; the second
        // count, "23", equals the number of posts after paging.
        assertEquals("0", text(forum, R.id.module_title_content_brief_text1));
        assertEquals("23", text(forum, R.id.module_title_content_brief_text2));
        assertEquals(R.drawable.community_module_right_add,
                shadowOf(forum.findViewById(R.id.module_title_content_right_img).getBackground()).getCreatedFromResId());
        ListView list = list(forum);
        int header = list.getHeaderViewsCount();
        assertEquals(20, list.getAdapter().getCount() - header - list.getFooterViewsCount());
        // The first three posts use three different row classes, one per row style, and only the
        // second one shows its pictures row.
        assertTrue(list.getAdapter().getView(header, null, list) instanceof CommunityItemView0);
        assertTrue(list.getAdapter().getView(header + 1, null, list) instanceof CommunityItemView1);
        assertTrue(list.getAdapter().getView(header + 2, null, list) instanceof CommunityItemView2);
        assertEquals(View.VISIBLE, list.getAdapter().getView(header + 1, null, list).findViewById(R.id.view_item_1_pics_ll).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(header, null, list).findViewById(R.id.view_item_1_pics_ll).getVisibility());
        more(list);
        Screens.waitFor(() -> Screens.column(list, R.id.view_item_content).size() == 23);

        // The arrow after the forum name marks the filter button; after each choice the button
        // shows the chosen filter's name.
        click(forum, "小区生活 ▾");
        PopupWindow pop = popup();
        Screens.withText(pop.getContentView(), "热帖").performClick();
        // The hot filter gives 6 posts and the essence filter gives 5, each checked through its
        // status text; "全部" returns to the unfiltered first page of 20.
        Screens.waitFor(() -> Screens.column(list, R.id.view_item_content).size() == 6);
        assertTrue(Screens.column(list, R.id.view_item_status).stream().allMatch(s -> s.startsWith("热")));
        assertNotNull(Screens.withText(root(forum), "热帖 ▾"));
        click(forum, "热帖 ▾");
        Screens.withText(popup().getContentView(), "精华帖").performClick();
        Screens.waitFor(() -> Screens.column(list, R.id.view_item_content).size() == 5);
        assertTrue(Screens.column(list, R.id.view_item_status).stream().allMatch(s -> s.endsWith("精")));
        click(forum, "精华帖 ▾");
        Screens.withText(popup().getContentView(), "全部").performClick();
        Screens.waitFor(() -> Screens.column(list, R.id.view_item_content).size() == 20);
        assertNotNull(Screens.withText(root(forum), "小区生活 ▾"));
    }

    @Test
    public void forumFollowMarkFollowsAndUnfollowsWhenSignedInAndAsksForLoginWhenNot() throws Exception {
        MainActivity main = home();
        CommunityForDetailsActivity out = forum(main, "1").get();
        // When signed out, tapping the follow mark shows a toast and opens the login screen 600 ms
        // later, and nothing reaches the server.
        out.findViewById(R.id.module_title_content_right_layout).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        later(600);
        assertEquals(LoginForTJActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.stored("bbs_care").isEmpty());

        signIn("1", "token-zhangwei");
        // The forum is opened again after signing in, because the sign-in only takes effect on a
        // screen created after it.
        CommunityForDetailsActivity forum = forum(main, "1").get();
        View mark = forum.findViewById(R.id.module_title_content_right_layout);
        mark.performClick();
        Screens.waitFor(() -> "1".equals(text(forum, R.id.module_title_content_brief_text1)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.community_module_right_added,
                shadowOf(forum.findViewById(R.id.module_title_content_right_img).getBackground()).getCreatedFromResId());
        // The server keeps one follow row: member 1, follow type "1", target forum 1; unfollowing
        // removes it, leaving the store empty.
        assertEquals(List.of(Map.of("id", "1", "member_id", "1", "care_type", "1", "uorf_id", "1")), server.stored("bbs_care"));
        mark.performClick();
        Screens.waitFor(() -> "0".equals(text(forum, R.id.module_title_content_brief_text1)));
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.community_module_right_add,
                shadowOf(forum.findViewById(R.id.module_title_content_right_img).getBackground()).getCreatedFromResId());
        assertTrue(server.stored("bbs_care").isEmpty());
    }

    @Test
    public void followedForumsListFollowedThenRecommendedAndShowAForumFollowedOnReturn() throws Exception {
        signIn("1", "token-zhangwei");
        MainActivity main = home();
        ActivityController<CommunityBBSAttentionActivity> attention = open(main, "module://community/CommunityBBSAttention");
        later(400);
        Screens.waitFor(() -> !rows(attention.get()).isEmpty());
        // Member 1 follows no forum yet, so only the recommended section is listed, with three
        // forums.
        assertEquals(List.of("[推荐版块]", "邻里互助", "路况播报", "烟台美食"), rows(attention.get()));

        // The followed-forums screen is stopped rather than destroyed, so on restart it must
        // reload to show the follow made in the meantime.
        attention.pause().stop();
        CommunityForDetailsActivity forum = forum(main, "1").get();
        forum.findViewById(R.id.module_title_content_right_layout).performClick();
        Screens.waitFor(() -> "1".equals(text(forum, R.id.module_title_content_brief_text1)));
        attention.restart().start().resume();
        later(400);
        Screens.waitFor(() -> rows(attention.get()).size() == 6);
        // After the return the followed section comes first with forum 1, ahead of the unchanged
        // recommended section: two headers and four forums, six rows.
        assertEquals(List.of("[关注版块]", "小区生活", "[推荐版块]", "邻里互助", "路况播报", "烟台美食"), rows(attention.get()));
    }

    @Test
    public void memberPageShowsTheMemberAndFollowsAnotherMember() throws Exception {
        signIn("1", "token-zhangwei");
        MainActivity main = home();
        CommunityHomePageActivity own = (CommunityHomePageActivity) open(main, "module://community/CommunityHomePage?user_id=1").get();
        Screens.waitFor(() -> "张伟".equals(text(own, R.id.homepage_title_name)));
        // On one's own page the labels read "my" and the counts come from the server: 0 followed,
        // 0 fans, 12 posts, 12 replies.
        assertEquals(List.of("关注的人", "(0)", "我的粉丝", "(0)", "我的发帖", "(12)", "我的回帖", "(12)"), List.of(
                text(own, R.id.homepage_function_name02), text(own, R.id.homepage_function_count02),
                text(own, R.id.homepage_function_name03), text(own, R.id.homepage_function_count03),
                text(own, R.id.homepage_function_name04), text(own, R.id.homepage_function_count04),
                text(own, R.id.homepage_function_name05), text(own, R.id.homepage_function_count05)));
        assertEquals(View.VISIBLE, own.findViewById(R.id.homepage_rl01).getVisibility());
        // On one's own page the block at rl01 is shown and the bottom follow bar is hidden; on
        // another member's page it is the other way round.
        assertEquals(View.GONE, own.findViewById(R.id.homepage_bottom_rl).getVisibility());

        CommunityHomePageActivity other = (CommunityHomePageActivity) open(main, "module://community/CommunityHomePage?user_id=2").get();
        Screens.waitFor(() -> "李娜".equals(text(other, R.id.homepage_title_name)));
        assertEquals("他的粉丝", text(other, R.id.homepage_function_name03));
        assertEquals(View.GONE, other.findViewById(R.id.homepage_rl01).getVisibility());
        TextView button = other.findViewById(R.id.homepage_bottom_add);
        assertEquals("+  关注", button.getText().toString());
        // Following member 2 raises their fan count from (0) to (1), and a second tap unfollows,
        // returning it to (0) and leaving no follow row stored.
        button.performClick();
        Screens.waitFor(() -> "已关注".contentEquals(button.getText()));
        assertEquals("(1)", text(other, R.id.homepage_function_count03));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        button.performClick();
        Screens.waitFor(() -> "+  关注".contentEquals(button.getText()));
        assertEquals("(0)", text(other, R.id.homepage_function_count03));
        assertTrue(server.stored("bbs_care").isEmpty());
    }

    @Test
    public void memberPageFollowButtonAsksForLoginWhenSignedOutAndHidesOnOnesOwnPageAfterIt() throws Exception {
        CommunityHomePageActivity page = (CommunityHomePageActivity) open(home(), "module://community/CommunityHomePage?user_id=1").get();
        Screens.waitFor(() -> "张伟".equals(text(page, R.id.homepage_title_name)));
        // Signed out, even member 1's page uses the "他的" labels, because no member is signed in to
        // match it.
        assertEquals("他的粉丝", text(page, R.id.homepage_function_name03));
        page.findViewById(R.id.homepage_bottom_add).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        later(600);
        LoginForTJActivity login = (LoginForTJActivity) next(page).get();
        assertTrue(server.stored("bbs_care").isEmpty());

        ((TextView) login.findViewById(R.id.login_name_et)).setText("zhangwei");
        ((TextView) login.findViewById(R.id.login_pwd_et)).setText("zw123456");
        // After a successful login the login screen finishes and the page hides its follow bar,
        // since the viewer is now member 1, and the login callback is cleared.
        login.findViewById(R.id.login_btn).performClick();
        Screens.waitFor(login::isFinishing);
        assertEquals(View.GONE, page.findViewById(R.id.homepage_bottom_rl).getVisibility());
        assertNull(Variable.LOGIIN_CALLBACK);
    }

    /**
     * Opens the mute screen for member 2 in forum 1; the username is shown in the screen's prompt
     * and the name is a link.
     */
    private static final String GAG = "module://community/CommunityGag?userId=2&forum_id=1&username=李娜";

    /** Opens the custom row's time picker and picks hours and minutes. */
    private static void pickSpan(CommunityGagActivity gag, int hours, int minutes) {
        // The custom-span row opens a popup whose second child holds the number pickers; the first
        // picker is left unchanged, the second takes hours and the third minutes.
        gag.findViewById(R.id.gag_layout_defined).performClick();
        PopupWindow time = popup();
        assertTrue(time.isShowing());
        List<NumberPicker> wheels = new ArrayList<>();
        ViewGroup row = (ViewGroup) ((ViewGroup) time.getContentView()).getChildAt(1);
        for (int i = 0; i < row.getChildCount(); i++) if (row.getChildAt(i) instanceof NumberPicker) wheels.add((NumberPicker) row.getChildAt(i));
        wheels.get(1).setValue(hours);
        wheels.get(2).setValue(minutes);
        Screens.withText(time.getContentView(), "确定").performClick();
    }

    @Test
    public void muteTakesAPresetOrAPickedSpanAndItsNameOpensTheMemberPage() throws Exception {
        signIn("1", "token-zhangwei");
        MainActivity main = home();
        CommunityGagActivity gag = (CommunityGagActivity) open(main, GAG).get();
        TextView name = gag.findViewById(R.id.gag_username_tv);
        assertEquals("禁言用户：李娜，请选择禁言时长", name.getText().toString());
        ((Spanned) name.getText()).getSpans(0, name.length(), ClickableSpan.class)[0].onClick(name);
        Intent page = shadowOf(gag).getNextStartedActivity();
        assertEquals(CommunityHomePageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2", page.getStringExtra("user_id"));

        // A custom span is picked first, but tapping preset row 2 afterwards replaces it, so 2880
        // minutes, 48 hours, is sent instead of 330.
        pickSpan(gag, 5, 30);
        gag.findViewById(R.id.gag_layout_2).performClick();
        click(gag, "完成");
        Screens.waitFor(gag::isFinishing);
        assertEquals("禁言成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2880", server.stored("bbs_silenced").get(0).get("minutes"));

        CommunityGagActivity picked = (CommunityGagActivity) open(main, GAG).get();
        pickSpan(picked, 5, 30);
        // With only the custom span picked, 5 hours and 30 minutes are shown as days, hours and
        // minutes, and sent as 5 × 60 + 30 = 330 minutes.
        assertEquals("0天5小时30分钟", ((TextView) picked.findViewById(R.id.gag_defined_time)).getText().toString());
        click(picked, "完成");
        Screens.waitFor(picked::isFinishing);
        Map<String, String> stored = server.stored("bbs_silenced").get(1);
        // The second stored mute records forum 1, muted member 2, muting member 1 and the 330
        // minutes.
        assertEquals(List.of("1", "2", "1", "330"), List.of(stored.get("forum_id"), stored.get("user_id"), stored.get("by"), stored.get("minutes")));
    }

    @Test
    public void muteFromAMemberWhoDoesNotManageTheForumIsRefused() throws Exception {
        signIn("2", "token-lina");
        // Member 2 tries to mute member 1 in forum 1; the test expects the screen to stay open,
        // nothing to be stored and no toast to be shown.
        CommunityGagActivity gag = (CommunityGagActivity) open(home(), "module://community/CommunityGag?userId=1&forum_id=1&username=张伟").get();
        click(gag, "完成");
        // The looper is idled so that any reply to the mute request has time to arrive before the
        // checks.
        Screens.idleFor(500);
        assertFalse(gag.isFinishing());
        assertTrue(server.stored("bbs_silenced").isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
