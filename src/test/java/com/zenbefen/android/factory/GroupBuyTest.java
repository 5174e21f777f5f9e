/*
 * Drives the group-buying module through Robolectric. Each test builds real activities with the
 * "groupbuy" sign, runs the main looper until the stub server's answers reach the views, then
 * checks texts, colours, drawables and the intents the screens start. The helpers chain together:
 * home and detail build a screen and wait for it to settle, next and open turn the last started
 * intent into the following activity, and texts gathers every string under a window. signIn stores
 * a member through Util.saveUserInfo so the favourite, praise and phone paths run logged in. Tests
 * read server.stored for what the screens posted and Util.getFinalDb for the history rows kept
 * locally.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The group-buying module (sign groupbuy): its home with the home, flash and mine tabs, the goods
 * detail with its favourite, the comments, the browsing history and the phone change.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest extends AppTestBase {

    /**
     * Puts the "groupbuy" sign on the caller's intent, then builds the home; setup() runs create,
     * start and resume, and the short idle lets the first posted work run before the caller reads
     * views.
     */
    private static MainActivity home(Intent extras) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, extras.putExtra("sign", "groupbuy")).setup().get();
        Screens.idleFor(100);
        return main;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // Fails with a readable message, instead of a NullPointerException, when the previous
        // click started nothing.
        assertNotNull("no screen opened", intent);
        // Builds whichever class the intent names and hands it the intent itself, so its extras
        // reach the new screen; the unchecked cast lets callers assign the concrete type they
        // expect, and a wrong type fails as a ClassCastException at the caller.
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    private static <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call uses up
        // one start; a second call after a single click finds nothing and fails in open.
        return open(shadowOf(from).getNextStartedActivity());
    }

    private static ModGroupBuyStyle1GoodsDetailActivity detail(String id) throws Exception {
        ModGroupBuyStyle1GoodsDetailActivity detail = open(new Intent(RuntimeEnvironment().getApplicationContext(),
                ModGroupBuyStyle1GoodsDetailActivity.class).putExtra("sign", "groupbuy").putExtra("id", id));
        // Waits for either the goods root or the failure layout, so the helper returns both for a
        // known id and for one the server rejects, such as "999" below.
        Screens.waitFor(() -> detail.findViewById(R.id.groupbuy_detail_goods_rootview).getVisibility() == View.VISIBLE
                || detail.findViewById(com.zenbefen.android.app.yantai.R.id.loading_failure_layout).getVisibility() == View.VISIBLE);
        return detail;
    }

    private static android.app.Application RuntimeEnvironment() {
        // The application doubles as the context for the intents and adapters built in these
        // tests.
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * Tests that need a member call this before acting; the praise test calls it only after the
     * comments load, so just the later taps run logged in.
     */
    private static void signIn() {
        UserBean user = new UserBean();
        user.setMember_id("1");
        user.setAccess_token("token-zhangwei");
        user.setMobile("13805351234");
        Util.saveUserInfo(user);
    }

    private static List<String> texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    @Test
    public void homeShowsSlidesCategoriesAndGoodsAndItsTabs() throws Exception {
        MainActivity main = home(new Intent());
        View content0 = main.findViewById(com.zenbefen.android.app.yantai.R.id.base_content);
        // The action bar is the first child of base_content's parent; the group-buying home must
        // keep it GONE.
        View bar = ((android.view.ViewGroup) content0.getParent()).getChildAt(0);
        assertTrue(bar instanceof com.zenbefen.android.factory.actionbar.HogeActionBar);
        assertEquals(View.GONE, bar.getVisibility());
        TextView homeText = main.findViewById(R.id.groupbuy_home_text);
        // The active home tab is orange while the inactive flash tab is grey; the flash tab turns
        // orange once selected.
        assertEquals(Color.parseColor("#ff7200"), homeText.getCurrentTextColor());
        assertEquals(Color.parseColor("#888888"), ((TextView) main.findViewById(R.id.groupbuy_flash_text)).getCurrentTextColor());
        assertEquals(R.drawable.groupbuy_home_tab_active_2x,
                shadowOf(((ImageView) main.findViewById(R.id.groupbuy_home_img)).getDrawable()).getCreatedFromResId());

        View content = main.findViewById(R.id.groupbuy_content);
        Screens.waitFor(() -> texts(main).contains("全部分类") && texts(main).contains("海鲜双人餐"));
        List<String> shown = texts(main);
        // Only the slice from the first category to the last is compared, so texts shown before or
        // after it do not matter, but the eight categories must come in exactly this order.
        assertEquals(List.of("美食", "电影", "酒店", "休闲娱乐", "丽人", "亲子", "运动健身", "全部分类"),
                shown.subList(shown.indexOf("美食"), shown.indexOf("全部分类") + 1));
        // findSlides returns -1 until a slider exists, so this polls until one is built and holds
        // exactly two slides.
        Screens.waitFor(() -> findSlides(content) == 2);

        ListView goods = (ListView) ((android.view.ViewGroup) content).getChildAt(0);
        assertEquals(4, Screens.items(goods).size());
        // A fresh row for adapter position 1, built with no convertView; tapping it must start the
        // detail screen with id "101".
        goods.getAdapter().getView(1, null, goods).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ModGroupBuyStyle1GoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("id"));

        main.findViewById(R.id.groupbuy_flash_btn).performClick();
        Screens.waitFor(() -> texts(main).contains("星光影城"));
        assertEquals(Color.parseColor("#ff7200"), ((TextView) main.findViewById(R.id.groupbuy_flash_text)).getCurrentTextColor());
        assertTrue(texts(main).containsAll(List.of("海港渔家", "4.5分", "芝罘区/滨海广场", "海鲜双人餐", "50元代金券", "老街面馆", "莱山区")));

        main.findViewById(R.id.groupbuy_mine_btn).performClick();
        Screens.idleFor(100);
        assertTrue(texts(main).containsAll(List.of("浏览记录", "更改手机号码")));
        // Takes the first child fragment of the first top-level fragment as the page now shown;
        // the assertion after the second tap requires the same instance, so tapping the active
        // mine tab again must not replace it.
        Fragment mine = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        main.findViewById(R.id.groupbuy_mine_btn).performClick();
        Screens.idleFor(100);
        assertSame(mine, main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0));
        Screens.withText(main.getWindow().getDecorView(), "浏览记录").performClick();
        assertEquals(GroupBuyBrowsingHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * NATIVE graphics mode makes views measure and draw with real graphics, the setting under
     * which returning to the home tab is checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backOnTheHomeTabTheHomeSettlesAndShowsItsCellsAndGoods() throws Exception {
        MainActivity main = home(new Intent());
        Screens.waitFor(() -> texts(main).contains("全部分类") && texts(main).contains("海鲜双人餐"));
        main.findViewById(R.id.groupbuy_flash_btn).performClick();
        Screens.waitFor(() -> texts(main).contains("星光影城"));
        main.findViewById(R.id.groupbuy_mine_btn).performClick();
        Screens.idleFor(100);
        main.findViewById(R.id.groupbuy_home_btn).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs main-looper tasks one at a time, at most 2000, so a home that keeps posting work to
        // itself fails the assertion below instead of hanging the test.
        for (int tasks = 0; !looper.isIdle() && tasks < 2000; tasks++) looper.runOneTask();
        assertTrue("the main looper never goes idle", looper.isIdle());
        // After the home, flash and mine tabs in turn, the home must again show its categories and
        // goods.
        Screens.waitFor(() -> texts(main).containsAll(List.of("美食", "全部分类", "海鲜双人餐")));
    }

    /**
     * Depth-first search for the first SliderImageViewBase, returning its slide count; -1 means no
     * slider yet, which keeps an existing but empty slider (0) apart from a missing one.
     */
    private static int findSlides(View v) {
        if (v instanceof com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase) {
            return ((com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase) v).getSlides().size();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                int n = findSlides(((android.view.ViewGroup) v).getChildAt(i));
                if (n >= 0) return n;
            }
        }
        return -1;
    }

    @Test
    public void aCategoryCellOpensTheFlashTabWithItsMerchants() throws Exception {
        MainActivity main = home(new Intent());
        Screens.waitFor(() -> texts(main).contains("电影"));
        View cell = Screens.withText(main.getWindow().getDecorView(), "电影");
        ((View) cell.getParent()).performClick();
        // The cell starts a new MainActivity; it must list only the chosen category's merchants,
        // with the flash tab active.
        MainActivity flash = next(main);
        Screens.waitFor(() -> texts(flash).contains("星光影城"));
        assertFalse(texts(flash).contains("海港渔家"));
        assertEquals(Color.parseColor("#ff7200"), ((TextView) flash.findViewById(R.id.groupbuy_flash_text)).getCurrentTextColor());
    }

    @Test
    public void goodsDetailShowsTheGoodsAndKeepsTheVisit() throws Exception {
        ModGroupBuyStyle1GoodsDetailActivity detail = detail("101");
        Screens.waitFor(() -> texts(detail).contains("该商家的其他商品"));
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("海鲜双人餐", "蒸扇贝、辣炒蛤蜊、清蒸鲅鱼", "¥ 128", "¥ 198", "98%",
                "共3个消费评价", "海港渔家", "4.5分", "芝罘区滨海北路18号", "蒸扇贝", "2份", "¥ 38", "有效期", "每桌限用一张",
                "不与其他优惠同享", "50元代金券", "图文详情", "两位用餐,节假日通用。")));
        // The buy button stays GONE on this detail screen even though the goods loaded.
        assertEquals(View.GONE, detail.findViewById(R.id.groupbuy_detail_goods_gobuy).getVisibility());
        // The action bar is again the first child of base_content's parent; the first child of its
        // right layout must be the share button.
        android.view.ViewGroup menus = (android.view.ViewGroup) ((com.zenbefen.android.factory.actionbar.HogeActionBar) ((android.view.ViewGroup)
                detail.findViewById(com.zenbefen.android.app.yantai.R.id.base_content).getParent()).getChildAt(0)).getRightLayout();
        assertEquals(R.drawable.groupbuy_nav_share, shadowOf(((ImageView) menus.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Tapping share is only checked not to throw; nothing about its result is asserted.
        menus.getChildAt(0).performClick();
        ((View) Screens.withText(detail.getWindow().getDecorView(), "50元代金券").getParent()).performClick();
        assertEquals("102", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));

        ModGroupBuyStyle1GoodsDetailActivity other = detail("102");
        Screens.waitFor(() -> texts(other).contains("100%"));
        // Visiting "101" a second time must not add a second row: the database keeps one row per
        // goods, with ids stored as "<id>,groupbuy".
        detail("101");
        List<com.zenbefen.android.factory.bean.GoodsBean> kept = Util.getFinalDb().findAllByWhere(
                com.zenbefen.android.factory.bean.GoodsBean.class, "sign='groupbuy'");
        // Sorting makes the comparison independent of the order the rows come back in.
        assertEquals(List.of("101,groupbuy", "102,groupbuy"), kept.stream().map(b -> b.getId()).sorted().toList());
    }

    @Test
    public void historyKeepsTwentyGoodsAtMost() throws Exception {
        detail("101");
        // One real visit plus 19 saved rows make 20. Visiting "103" below would make 21, so the
        // history must drop one, and the assertion requires the dropped row to be "101", the first
        // one saved.
        for (int i = 0; i < 19; i++) {
            com.zenbefen.android.factory.bean.GoodsBean old = new com.zenbefen.android.factory.bean.GoodsBean();
            // Gives ids "90,groupbuy" through "918,groupbuy", none of which match the goods the
            // server serves.
            old.setId("9" + i + ",groupbuy");
            old.setSign("groupbuy");
            old.setIshistory("1");
            Util.getFinalDb().save(old);
        }
        detail("103");
        List<com.zenbefen.android.factory.bean.GoodsBean> kept = Util.getFinalDb().findAllByWhere(
                com.zenbefen.android.factory.bean.GoodsBean.class, "sign='groupbuy'");
        assertEquals(20, kept.size());
        assertTrue(kept.stream().noneMatch(b -> b.getId().equals("101,groupbuy")));
    }

    /**
     * Each adapter gets a filled bean at position 0 and an empty one at position 1. Position 0's
     * view is passed as convertView for position 1, so the recycled row must clear every field
     * instead of keeping the earlier values.
     */
    @Test
    public void aRecycledRowKeepsNothingOfThePreviousMerchantOrGoods() {
        com.zenbefen.android.factory.bean.SellerBean near = new com.zenbefen.android.factory.bean.SellerBean();
        near.setBusiness_name("海港渔家");
        near.setDistance("1.2");
        near.setMark("4.5");
        com.zenbefen.android.factory.adapter.GroupBuyModuleListAdapter sellers =
                new com.zenbefen.android.factory.adapter.GroupBuyModuleListAdapter(RuntimeEnvironment(), java.util.Map.of("uniqueid", "groupbuy"));
        sellers.appendData(List.of(near, new com.zenbefen.android.factory.bean.SellerBean()));
        View row = sellers.getView(1, sellers.getView(0, null, null), null);
        // Distance "1.2" and mark "4.5" from the first merchant must become empty strings, not
        // stay on the reused row.
        assertEquals("", ((TextView) row.findViewById(R.id.flash_item_distance)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.flash_item_ratnum)).getText().toString());

        com.zenbefen.android.factory.bean.GoodsBean full = new com.zenbefen.android.factory.bean.GoodsBean();
        full.setTitle("海鲜双人餐");
        full.setPromote_price("128");
        full.setOriginal_price("198");
        com.zenbefen.android.factory.adapter.GroupBuyShopGoodsAdapter goods =
                new com.zenbefen.android.factory.adapter.GroupBuyShopGoodsAdapter(RuntimeEnvironment(), "groupbuy");
        goods.appendData(List.of(full, new com.zenbefen.android.factory.bean.GoodsBean()));
        View item = goods.getView(1, goods.getView(0, null, null), null);
        // For goods, the empty bean must leave no visible text at all in the reused view.
        assertEquals(List.of(), Screens.texts(item));
    }

    @Test
    public void anUnknownGoodsShowsTheFailureViewAndATapAsksAgain() throws Exception {
        ModGroupBuyStyle1GoodsDetailActivity detail = detail("999");
        View failure = detail.findViewById(com.zenbefen.android.app.yantai.R.id.loading_failure_layout);
        assertEquals(View.VISIBLE, failure.getVisibility());
        // The tap hides the failure layout at once while the screen asks again; the server rejects
        // "999" a second time, so the layout comes back.
        failure.performClick();
        assertEquals(View.GONE, failure.getVisibility());
        Screens.waitFor(() -> failure.getVisibility() == View.VISIBLE);
    }

    /**
     * Reads the private favorView field through reflection; it is null until the detail screen
     * assigns it, which the wait on the second screen depends on.
     */
    private static ImageView favor(Activity detail) {
        try {
            Field f = ModGroupBuyStyle1GoodsDetailActivity.class.getDeclaredField("favorView");
            f.setAccessible(true);
            return (ImageView) f.get(detail);
        } catch (ReflectiveOperationException e) {
            // Turns a reflection failure into a test failure, so callers need not handle a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSignedInFavouriteIsStoredAndTakenBack() throws Exception {
        signIn();
        ModGroupBuyStyle1GoodsDetailActivity detail = detail("104");
        Screens.waitFor(() -> texts(detail).contains("双人观影套票"));
        // Tapping the favourite must toast success, leave one record in the server's collect store
        // and switch the icon to the filled drawable.
        favor(detail).performClick();
        Screens.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.stored("groupbuy_collect").size());
        assertEquals(R.drawable.groupbuy_nav_isfavor, shadowOf(favor(detail).getDrawable()).getCreatedFromResId());

        // A second detail screen for the same goods must open with the filled icon, so the
        // favourite state does not live only in the first screen.
        ModGroupBuyStyle1GoodsDetailActivity again = detail("104");
        Screens.waitFor(() -> favor(again) != null);
        assertEquals(R.drawable.groupbuy_nav_isfavor, shadowOf(favor(again).getDrawable()).getCreatedFromResId());

        // Tapping again on the first screen removes the favourite: the server store empties and
        // the icon goes back to the outline drawable.
        favor(detail).performClick();
        Screens.waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.stored("groupbuy_collect").isEmpty());
        assertEquals(R.drawable.groupbuy_nav_favor, shadowOf(favor(detail).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aSignedOutFavouriteAsksForLogin() throws Exception {
        ModGroupBuyStyle1GoodsDetailActivity detail = detail("101");
        // With no member saved, the tap must start the login screen and post nothing to the
        // server.
        favor(detail).performClick();
        Screens.idleFor(200);
        assertEquals(LoginForTJActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.stored("groupbuy_collect").isEmpty());
    }

    private static ListView comments(GroupBuyCommentActivity a) {
        return ((ListViewLayout) a.findViewById(R.id.groupbuy_comment_listView)).getListView();
    }

    @Test
    public void commentsShowByTabAndTakePraises() throws Exception {
        ModGroupBuyStyle1GoodsDetailActivity detail = detail("101");
        detail.findViewById(R.id.groupbuy_detail_goods_comment_layout).performClick();
        GroupBuyCommentActivity c = next(detail);
        ListView list = comments(c);
        Screens.waitFor(() -> Screens.items(list).size() == 3);
        assertEquals(List.of("小王", "阿丽", "老李"), Screens.column(list, R.id.comment_item_username));
        // The first comment's image badge shows its picture count as "5图".
        assertEquals("5图", Screens.column(list, R.id.list_img4_num).get(0));
        assertEquals(List.of("3", "0", "1"), Screens.column(list, R.id.comment_item_praisNum));

        signIn();
        View row = list.getAdapter().getView(3, null, list);
        row.findViewById(R.id.comment_item_prais_layout).performClick();
        // The count rises from 1 to 2 right after the tap, before the server has stored the
        // praise; a second tap brings it back to 1 and the stored praise is removed.
        assertEquals("2", Screens.column(list, R.id.comment_item_praisNum).get(2));
        Screens.waitFor(() -> server.stored("groupbuy_praise").size() == 1);
        list.getAdapter().getView(3, null, list).findViewById(R.id.comment_item_prais_layout).performClick();
        assertEquals("1", Screens.column(list, R.id.comment_item_praisNum).get(2));
        Screens.waitFor(() -> server.stored("groupbuy_praise").isEmpty());
        ((com.zenbefen.android.factory.bean.GroupBuyCommentBean) list.getAdapter().getItem(2)).setPraise_num("");
        list.getAdapter().getView(2, null, list).findViewById(R.id.comment_item_prais_layout).performClick();
        assertEquals("1", Screens.column(list, R.id.comment_item_praisNum).get(1));
        Screens.waitFor(() -> server.stored("groupbuy_praise").size() == 1);

        // Each tab reloads the list from the server: positive gives 2 comments, moderate 1 and
        // negative none, which shows the empty-data text.
        c.findViewById(R.id.groupbuy_comment_positive).performClick();
        Screens.waitFor(() -> Screens.items(list).size() == 2);
        assertEquals(List.of("小王", "老李"), Screens.column(list, R.id.comment_item_username));
        c.findViewById(R.id.groupbuy_comment_moderate).performClick();
        Screens.waitFor(() -> Screens.items(list).size() == 1);
        c.findViewById(R.id.groupbuy_comment_negitve).performClick();
        Screens.waitFor(() -> Screens.items(list).isEmpty());
        assertNotNull(Screens.withText(c.getWindow().getDecorView(), "暂无数据"));
    }

    @Test
    public void historyListsTheVisitsAndClears() throws Exception {
        GroupBuyBrowsingHistoryActivity empty = open(new Intent(RuntimeEnvironment(), GroupBuyBrowsingHistoryActivity.class)
                .putExtra("sign", "groupbuy"));
        // With no visits yet, the screen shows its empty text and no clear button.
        assertNotNull(Screens.withText(empty.getWindow().getDecorView(), "暂无浏览记录"));
        assertNull(Screens.withText(empty.getWindow().getDecorView(), "清空"));

        detail("103");
        // The short sleep keeps the two visits apart in time, so the order of the history rows is
        // fixed.
        Thread.sleep(5);
        detail("101");
        GroupBuyBrowsingHistoryActivity history = open(new Intent(RuntimeEnvironment(), GroupBuyBrowsingHistoryActivity.class)
                .putExtra("sign", "groupbuy"));
        ListView list = ((ListViewLayout) ((android.view.ViewGroup) history.findViewById(com.zenbefen.android.app.yantai.R.id.base_content)).getChildAt(0)).getListView();
        // Both visits are listed, and adapter position 1 opens goods "103".
        assertEquals(List.of("招牌牛肉面", "海鲜双人餐"), Screens.column(list, R.id.like_item_title));
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("103", shadowOf(history).getNextStartedActivity().getStringExtra("id"));

        // A history row under the "shop" sign must outlive clearing: afterwards exactly that one
        // GoodsBean row remains in the database.
        com.zenbefen.android.factory.bean.GoodsBean other = new com.zenbefen.android.factory.bean.GoodsBean();
        other.setId("101,shop");
        other.setSign("shop");
        other.setIshistory("1");
        Util.getFinalDb().save(other);
        Screens.withText(history.getWindow().getDecorView(), "清空").performClick();
        // The clear button asks for confirmation first; only the positive button empties the list
        // and hides the clear button.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("是否删除所有记录?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleFor(50);
        assertNotNull(Screens.withText(history.getWindow().getDecorView(), "暂无浏览记录"));
        assertNull(Screens.withText(history.getWindow().getDecorView(), "清空"));
        assertEquals(1, Util.getFinalDb().findAll(com.zenbefen.android.factory.bean.GoodsBean.class).size());
    }

    @Test
    public void phoneChangeSendsACodeAndStoresTheNumber() throws Exception {
        signIn();
        GroupBuyChangePhoneActivity change = open(new Intent(RuntimeEnvironment(), GroupBuyChangePhoneActivity.class)
                .putExtra("sign", "groupbuy"));
        EditText phone = change.findViewById(R.id.groupbuy_change_verified_phone);
        TextView send = change.findViewById(R.id.groupbuy_change_verified_send);
        // A seven-digit number is rejected with a format toast, and no code request reaches the
        // server.
        phone.setText("1380535");
        send.performClick();
        assertEquals("请输入正确格式的手机号", ShadowToast.getTextOfLatestToast());
        Screens.idleFor(200);
        assertTrue(server.stored("groupbuy_code").isEmpty());

        phone.setText("13605350000");
        send.performClick();
        // A valid number starts the countdown at 59 and posts one code request; the code the
        // server stored is typed back so the commit succeeds.
        Screens.waitFor(() -> "重新获取(59)".contentEquals(send.getText()) && server.stored("groupbuy_code").size() == 1);
        ((EditText) change.findViewById(R.id.groupbuy_change_verified_code)).setText(server.stored("groupbuy_code").get(0).get("code"));
        change.findViewById(R.id.groupbuy_change_commit_but).performClick();
        // A successful commit finishes the screen and stores the new number both in
        // Variable.SETTING_USER_MOBILE and in the server's member record.
        Screens.waitFor(change::isFinishing);
        assertEquals("13605350000", Variable.SETTING_USER_MOBILE);
        assertEquals("13605350000", server.stored("member").get(0).get("mobile"));
    }
}
