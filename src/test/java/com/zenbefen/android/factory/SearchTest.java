/*
 * Drives the search module end to end through MainActivity opened with sign "search", talking to
 * the local ContentServer. The tests cover the home page with saved keywords, hot words and their
 * offline cache; suggestions while typing; result pages with type and time filters and paging; and
 * the keyword subscription. Helpers find views on the current activity, read the list adapters row
 * by row, and read the saved keywords straight from the FinalDb. The server clock is pinned for
 * every test so that time filters return fixed sets, and tests that stop the server restart it in
 * finally so that later tests still have it.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;

import net.tsz.afinal.db.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import stubserver.ContentServer;

/**
 * The search module (sign search, home ModSearchStyle3Fragment) opened as the module menu opens
 * it: saved keywords and hot words, suggestions while typing, results with their filters and the
 * keyword subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {
    /**
     * The activity last opened by open; every view lookup goes through it, so open must come
     * before any helper.
     */
    private MainActivity main;

    @Before
    public void fixClock() {
        // The instant is fixed in the server's own zone so that "within a day" or "within a week"
        // filters match the same items every run.
        ZoneId zone = ContentServer.clock.getZone();
        ContentServer.clock = Clock.fixed(LocalDateTime.of(2026, 12, 12, 10, 0).atZone(zone).toInstant(), zone);
    }

    @After
    public void unfixClock() {
        // The clock is put back after each test so that the pinned time does not carry into other
        // test classes.
        resetClock();
    }

    private MainActivity open(String searchText) {
        // "search" selects the search module; a search_text extra makes the module start that
        // search immediately instead of showing the history.
        Intent intent = new Intent().putExtra("sign", "search");
        if (searchText != null) intent.putExtra("search_text", searchText);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return main;
    }

    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    /**
     * isShown is false when any ancestor is hidden or the view is detached, and a null view also
     * counts as not shown.
     */
    private static boolean shown(View v) {
        return v != null && v.isShown();
    }

    private static FinalDb db() {
        return Util.getFinalDb();
    }

    private static List<String> saved() {
        List<String> out = new ArrayList<>();
        // Ordered by the id column, so the list shows save order; the tests use this order to see
        // that searching a keyword again moves it to the end.
        for (SearchHistoryBean b : db().findAll(SearchHistoryBean.class, "id")) out.add(b.getKeyword());
        return out;
    }

    /** The hot grid's rows as "left|right" (right empty when hidden). */
    private List<String> hotRows() {
        AbsListView grid = view(R.id.search3_history_hot);
        List<String> out = new ArrayList<>();
        // Each row is built fresh (null convertView). The right cell counts only when visible, so
        // a grid with an odd word count yields a last entry such as "违章|".
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            TextView second = row.findViewById(R.id.search3_history_hot_item_title_second);
            out.add(((TextView) row.findViewById(R.id.search3_history_hot_item_title_first)).getText() + "|"
                    + (second.getVisibility() == View.VISIBLE ? second.getText() : ""));
        }
        return out;
    }

    /** Taps the box (back to the history), types the keyword and presses the search key. */
    private void search(String keyword) {
        EditText box = view(R.id.search3_edittext);
        // The click comes first because it returns the screen to the history. Firing
        // IME_ACTION_SEARCH then acts like the keyboard's search key, which is what starts a
        // search and saves the keyword; setText alone only asks for suggestions.
        box.performClick();
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The suggestion rows, laid out as the screen shows them. */
    private List<View> linkRows() {
        // A RecyclerView has no child views until it is measured and laid out, so this forces a
        // fixed 480x800 layout. Only children that contain the link text count as rows.
        RecyclerView list = find(view(R.id.search3_link_layout), RecyclerView.class);
        List<View> out = new ArrayList<>();
        if (list == null || !list.isShown()) return out;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.search3_link_content) != null) out.add(list.getChildAt(i));
        }
        return out;
    }

    private List<String> linkTitles() {
        List<String> out = new ArrayList<>();
        for (View row : linkRows()) out.add(((TextView) row.findViewById(R.id.search3_link_content)).getText().toString());
        return out;
    }

    private static <T> T find(View v, Class<T> type) {
        // Depth-first and pre-order, so the root itself and earlier branches win over deeper
        // matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private ListViewLayout results() {
        // The result list exists only once the result view is in place; before a search, or after
        // going back to the history, this returns null.
        return view(R.id.listView);
    }

    private List<String> resultTitles() {
        List<String> out = new ArrayList<>();
        ListViewLayout list = results();
        if (list == null || list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((SearchResultBean) list.getAdapter().getItem(i)).getTitle());
        return out;
    }

    /** Pulls the result list up: its footer row asks for the next page. */
    private void pullUp() {
        ListView list = results().getListView();
        // The adapter's last position is the footer. Its first child is visible only while another
        // page is offered, and clicking it asks for that page.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("no more rows offered", View.VISIBLE, ((ViewGroup) footer).getChildAt(0).getVisibility());
        ((ViewGroup) footer).getChildAt(0).performClick();
    }

    private static List<String> texts(RadioGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) out.add(((RadioButton) group.getChildAt(i)).getText().toString());
        return out;
    }

    private static RadioButton button(RadioGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (text.contentEquals(((RadioButton) group.getChildAt(i)).getText())) return (RadioButton) group.getChildAt(i);
        }
        // An exact text match is required; a missing filter fails the test here instead of with a
        // null later.
        throw new AssertionError("no filter " + text);
    }

    @Test
    public void homeShowsThreeSavedKeywordsAndTheHotWordsDownEachColumnKeptForTheNextStart() throws Exception {
        // Four keywords are saved in this order; the history list will show only the first three.
        for (String k : new String[]{"天气", "公交", "夜市", "违章"}) {
            SearchHistoryBean b = new SearchHistoryBean();
            b.setKeyword(k);
            db().save(b);
        }
        open(null);
        Screens.waitFor(() -> hotRows().size() == 3);
        // The five hot words fill the left column top to bottom and then the right one, so rows =
        // ceil(5/2) = 3: row i shows word i and word i+3, and the last right cell is hidden.
        assertEquals(List.of("烟台|天气", "公交|夜市", "违章|"), hotRows());
        AbsListView grid = view(R.id.search3_history_hot);
        // Row 0 is built on the view of row 2, whose right cell was hidden; the adapter must make
        // that cell visible again.
        View reused = grid.getAdapter().getView(0, grid.getAdapter().getView(2, null, grid), grid);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.search3_history_hot_item_title_second).getVisibility());
        assertEquals(List.of("天气", "公交", "夜市"), Screens.column(view(R.id.search3_history_list), R.id.search3_history_list_item_title));
        assertTrue(Screens.texts(main.getWindow().getDecorView()).contains("热门搜索"));
        assertEquals("取消", ((TextView) view(R.id.search3_cancle)).getText().toString());
        // The hot-word answer is stored as a DBListBean under its full request address, with appid
        // and token. This cache is what the next open reads without the server.
        assertNotNull(Util.find(db(), DBListBean.class, "http://127.0.0.1:18080/search/textsearch?appid=" + com.zenbefen.android.factory.variable.Variable.ANDROID_ID + "&access_token=" + com.zenbefen.android.factory.variable.Variable.SETTING_USER_TOKEN));

        // With the server down, a second open must still fill the grid from the cache. finally
        // restarts the server even if the assertions fail.
        server.stop();
        try {
            open(null);
            // There is no change to wait for here, so the looper just runs for a fixed time before
            // checking.
            Screens.idleFor(300);
            assertEquals(List.of("烟台|天气", "公交|夜市", "违章|"), hotRows());
            assertTrue(shown(view(R.id.search3_history_hot_tv)));
        } finally {
            server = ContentServer.start();
        }
    }

    @Test
    public void aTapOnAHotWordOrASavedKeywordRunsItsSearchAndDeleteRemovesAKeyword() {
        SearchHistoryBean b = new SearchHistoryBean();
        b.setKeyword("夜市");
        db().save(b);
        open(null);
        Screens.waitFor(() -> hotRows().size() == 3);
        AbsListView grid = view(R.id.search3_history_hot);
        // Row 1's left word is "公交"; tapping it puts the word in the box, runs its search (13
        // results) and appends it after the saved "夜市".
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.search3_history_hot_item_title_first).performClick();
        Screens.waitFor(() -> resultTitles().size() == 13);
        assertEquals("公交", ((EditText) view(R.id.search3_edittext)).getText().toString());
        assertEquals(List.of("夜市", "公交"), saved());

        view(R.id.search3_edittext).performClick();
        Screens.waitFor(() -> Screens.column(view(R.id.search3_history_list), R.id.search3_history_list_item_title).size() == 2);
        ListView history = view(R.id.search3_history_list);
        // History row 0 is "夜市". Searching it again moves it after "公交" in the saved order.
        history.getAdapter().getView(0, null, history).performClick();
        Screens.waitFor(() -> resultTitles().equals(List.of("海滨广场冬季夜市开放")));
        assertEquals(List.of("公交", "夜市"), saved());

        view(R.id.search3_edittext).performClick();
        Screens.waitFor(() -> Screens.column(view(R.id.search3_history_list), R.id.search3_history_list_item_title).equals(List.of("公交", "夜市")));
        ListView list = view(R.id.search3_history_list);
        // The delete button of row 1 removes "夜市" from both the list and the database.
        list.getAdapter().getView(1, null, list).findViewById(R.id.search3_history_list_item_delete).performClick();
        Screens.waitFor(() -> Screens.column(view(R.id.search3_history_list), R.id.search3_history_list_item_title).equals(List.of("公交")));
        assertEquals(List.of("公交"), saved());
    }

    @Test
    public void typingListsTheMatchingTitlesATapOpensTheItemNoMatchShowsNoDataAndClearHidesAll() {
        open(null);
        EditText box = view(R.id.search3_edittext);
        // Typing without pressing the search key lists matching titles only; nothing is saved, as
        // the end of this test confirms.
        box.setText("烟台港");
        Screens.waitFor(() -> linkTitles().equals(List.of("烟台港新开两条外贸航线")));
        assertTrue(shown(view(R.id.search3_clear)));
        // An article suggestion opens NewsDetailStyle1Activity with the item's id.
        linkRows().get(0).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailStyle1Activity.class.getName(), article.getComponent().getClassName());
        assertEquals("101", article.getStringExtra("id"));

        box.setText("公交线路调整通知（2）");
        // The full-width parentheses must match as typed. This item belongs to the bus module, so
        // the tap opens MainActivity with sign newBus plus its id and content_fromid.
        Screens.waitFor(() -> linkTitles().equals(List.of("烟台公交线路调整通知（2）")));
        linkRows().get(0).performClick();
        Intent module = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("newBus", module.getStringExtra("sign"));
        assertEquals("1031", module.getStringExtra("id"));
        assertEquals("301", module.getStringExtra("content_fromid"));

        box.setText("火星");
        Screens.waitFor(() -> shown(view(R.id.search3_link_nodata)));
        assertTrue(linkTitles().isEmpty());

        // Clearing empties the box, hides the clear button, the suggestions and the no-data view,
        // and brings back the hot grid.
        view(R.id.search3_clear).performClick();
        assertEquals("", box.getText().toString());
        assertFalse(shown(view(R.id.search3_clear)));
        assertFalse(shown(view(R.id.search3_link_layout)));
        assertFalse(shown(view(R.id.search3_link_nodata)));
        assertTrue(shown(view(R.id.search3_history_hot)));
        assertTrue(saved().isEmpty());
    }

    @Test
    public void aKeywordWithSpacesOrAnAmpersandGivesItsSuggestionsAndResults() {
        open(null);
        EditText box = view(R.id.search3_edittext);
        box.setText("违章 服务");
        // The space must reach the server intact for this title to be suggested.
        Screens.waitFor(() -> linkTitles().equals(List.of("违章查询服务升级")));
        search("违章 ");
        Screens.waitFor(() -> resultTitles().equals(List.of("违章查询服务升级", "违章停车集中整治开始")));

        box.performClick();
        box.setText("违章&停车");
        Screens.waitFor(() -> shown(view(R.id.search3_link_nodata)));
        // If the ampersand were not encoded, the keyword would be cut to "违章", which has matches;
        // the empty view therefore shows that the whole text was sent.
        search("违章&停车");
        Screens.waitFor(() -> results() != null && Screens.withText(results(), "暂无数据") != null);
        assertTrue(resultTitles().isEmpty());
    }

    @Test
    public void theResultViewMadeAgainShowsOneSetOfFilters() {
        open(null);
        search("烟台");
        Screens.waitFor(() -> resultTitles().size() == 20);
        // The result fragment lives in the child manager of the activity's first fragment.
        // Detaching and attaching it rebuilds its view, which must not add the filter buttons a
        // second time.
        FragmentManager fm = main.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
        Fragment result = fm.findFragmentById(R.id.search3_fragment_layout);
        fm.beginTransaction().detach(result).commitNow();
        fm.beginTransaction().attach(result).commitNow();
        Screens.waitFor(() -> resultTitles().size() == 20);
        assertEquals(List.of("全部", "新闻", "公交", "违章"), texts(view(R.id.search_result_type_rg)));
        assertEquals(List.of("全部时间", "一天内", "一周内", "一月内"), texts(view(R.id.search_result_time_rg)));
    }

    @Test
    public void theSearchKeySavesOnceShowsTheFiltersAndPagesAndAFilterReloads() {
        open(null);
        search("烟台");
        Screens.waitFor(() -> resultTitles().size() == 20);
        RadioGroup types = view(R.id.search_result_type_rg);
        RadioGroup times = view(R.id.search_result_time_rg);
        assertEquals(List.of("全部", "新闻", "公交", "违章"), texts(types));
        assertEquals(List.of("全部时间", "一天内", "一周内", "一月内"), texts(times));
        // The selected first button of each group is drawn in the highlight colour 0xFFDC3C38.
        assertEquals(0xFFDC3C38, ((RadioButton) types.getChildAt(0)).getCurrentTextColor());
        assertEquals(0xFFDC3C38, ((RadioButton) times.getChildAt(0)).getCurrentTextColor());
        assertEquals("烟台港新开两条外贸航线", resultTitles().get(0));
        assertEquals(List.of("烟台"), saved());

        // Pages hold 20 rows: a pull reaches 40, and the next pull only shows the "no more" toast
        // and hides the footer's first child.
        pullUp();
        Screens.waitFor(() -> resultTitles().size() == 40);
        pullUp();
        Screens.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40, resultTitles().size());
        assertEquals(View.GONE, ((ViewGroup) results().getListView().getAdapter().getView(
                results().getListView().getAdapter().getCount() - 1, null, results().getListView())).getChildAt(0).getVisibility());

        // Choosing the bus type reloads from page one with the 13 bus items.
        button(types, "公交").performClick();
        Screens.waitFor(() -> resultTitles().size() == 13);
        assertTrue(resultTitles().stream().allMatch(t -> t.startsWith("烟台公交线路调整通知")));
        view(R.id.search_result_filter_tv).performClick();
        assertTrue(shown(view(R.id.search_result_time_layout)));
        // Under the pinned clock, "within a week" narrows the bus items to these three.
        button(times, "一周内").performClick();
        Screens.waitFor(() -> resultTitles().equals(List.of("烟台公交线路调整通知（1）", "烟台公交线路调整通知（2）", "烟台公交线路调整通知（3）")));

        search("公交");
        Screens.waitFor(() -> resultTitles().size() == 13);
        search("烟台");
        Screens.waitFor(() -> resultTitles().size() == 20);
        // Each keyword is saved once, and the latest search puts "烟台" last.
        assertEquals(List.of("公交", "烟台"), saved());
    }

    @Test
    public void aSearchTextParameterOpensItsResults() {
        open("违章");
        Screens.waitFor(() -> resultTitles().equals(List.of("违章查询服务升级", "违章停车集中整治开始")));
        assertEquals("违章", ((EditText) view(R.id.search3_edittext)).getText().toString());
        assertEquals(List.of("违章"), saved());
    }

    @Test
    public void anEmptyBoxSearchesNothingAndNoMatchShowsTheEmptyViewWhoseTapGoesBackToTheHistory() {
        open(null);
        Screens.waitFor(() -> hotRows().size() == 3);
        // An empty box starts no search: no result view appears and nothing is saved.
        search("");
        Screens.idleFor(300);
        assertNull(results());
        assertTrue(saved().isEmpty());

        search("火星");
        Screens.waitFor(() -> results() != null && Screens.withText(results(), "暂无数据") != null);
        assertTrue(resultTitles().isEmpty());
        assertEquals(List.of("火星"), saved());

        ((View) Screens.withText(results(), "暂无数据").getParent()).performClick();
        Screens.waitFor(() -> results() == null && hotRows().size() == 3);
        assertTrue(view(R.id.search3_edittext).isFocused());
    }

    @Test
    public void subscribeStoresTheKeywordAsAColumnAndASecondTapRemovesIt() {
        open(null);
        search("夜市");
        Screens.waitFor(() -> resultTitles().size() == 1);
        TextView subscribe = view(R.id.search_dy);
        assertTrue(shown(subscribe));
        assertEquals("+ 订阅", subscribe.getText().toString());

        // Subscribing stores one TagBean with the keyword and sign "news"; a second tap deletes
        // it, and the label switches back each time.
        subscribe.performClick();
        List<TagBean> columns = db().findAll(TagBean.class);
        assertEquals(1, columns.size());
        assertEquals("夜市", columns.get(0).getKeyword());
        assertEquals("news", columns.get(0).getSign());
        assertEquals("取消订阅", subscribe.getText().toString());

        subscribe.performClick();
        assertTrue(db().findAll(TagBean.class).isEmpty());
        assertEquals("+ 订阅", subscribe.getText().toString());
    }

    @Test
    public void withoutTheServerTheResultsShowTheFailureViewAndATapThereLoadsThemAgain() throws Exception {
        open(null);
        // The server is stopped after the home page loaded, so only the search request fails and
        // the failure view appears.
        server.stop();
        try {
            search("烟台");
            Screens.waitFor(() -> results() != null && shown(results().getmFailureLayout()));
            assertTrue(resultTitles().isEmpty());
        } finally {
            server = ContentServer.start();
        }
        // A tap on the failure view retries now that the server is back, loading the first 20 rows
        // and the type filters.
        results().getmFailureLayout().performClick();
        Screens.waitFor(() -> resultTitles().size() == 20);
        assertFalse(shown(results().getmFailureLayout()));
        assertEquals(List.of("全部", "新闻", "公交", "违章"), texts(view(R.id.search_result_type_rg)));
    }
}
