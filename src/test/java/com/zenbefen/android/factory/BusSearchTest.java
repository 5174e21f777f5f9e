/*
 * Exercises the line, station and place search screen under Robolectric, opened with the same
 * extras the bus search tab uses. Typed keywords show server matches, picking a match opens its
 * detail screen and records it in history, and an empty box or a keyword with no matches shows
 * that history instead. With needResult set, the screen instead returns the picked place to its
 * caller and finishes. A separate check drives BusSearchAdapter directly to confirm that recycled
 * rows show their own item.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.BusSearchAdapter;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.stream.Collectors;


/**
 * Line and station search (BusSearchActivity), opened as the bus search tab opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class BusSearchTest extends AppTestBase {
    private BusSearchActivity open(boolean needResult) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusSearchActivity.class)
                .putExtra("sign", "newBus").putExtra("needResult", needResult);
        return Robolectric.buildActivity(BusSearchActivity.class, intent).setup().get();
    }

    private static List<String> names(ListView list) {
        // Labels each row by its line name if it is non-empty, else its station name, else its
        // place name, so one list holds all three kinds of result.
        return Screens.<BusSearchDataBean>items(list).stream()
                .map(b -> b.getLinename() != null && !b.getLinename().isEmpty() ? b.getLinename()
                        : b.getStationName() != null ? b.getStationName() : b.getPlaceName())
                .collect(Collectors.toList());
    }

    @Test
    public void keywordShowsServerMatchesAPickIsSavedAndNoMatchOrClearedBoxShowsHistory() {
        BusSearchActivity search = open(false);
        EditText box = search.findViewById(R.id.et_bus_search);
        ListView list = search.findViewById(R.id.bus_search_list);
        // A fresh screen with no saved history shows an empty list.
        assertTrue(names(list).isEmpty());

        box.setText("1");
        // Matches arrive asynchronously from the server; containsAll holds even if the server
        // returns more lines.
        Screens.waitFor(() -> names(list).containsAll(List.of("1路", "10路", "17路")));
        list.performItemClick(null, names(list).indexOf("10路"), 0);
        Intent line = shadowOf(search).getNextStartedActivity();
        assertEquals(BusDetailActivity.class.getName(), line.getComponent().getClassName());
        // The picked line's id, 110 for 10路, goes to the line detail as line_id.
        assertEquals("110", line.getStringExtra("line_id"));
        box.setText("火车");
        Screens.waitFor(() -> names(list).equals(List.of("火车站")));

        list.performItemClick(null, 0, 0);
        Intent station = shadowOf(search).getNextStartedActivity();
        assertEquals(BusStationDetailActivity.class.getName(), station.getComponent().getClassName());
        // A station opens its detail by name rather than by id.
        assertEquals("火车站", station.getStringExtra("station_name"));

        box.setText("");
        // Clearing the box brings back history, newest first: 火车站 was picked after 10路.
        Screens.waitFor(() -> names(list).equals(List.of("火车站", "10路")));
        box.setText("没有的站");
        // Waits long enough for any answer to arrive; a keyword with no match leaves the history
        // on screen instead of an empty list.
        Screens.idleFor(500);
        assertEquals(List.of("火车站", "10路"), names(list));
    }

    @Test
    public void placeSearchShowsSuggestionsAndReturnsThePick() {
        BusSearchActivity search = open(true);
        EditText box = search.findViewById(R.id.et_bus_search);
        ListView list = search.findViewById(R.id.bus_search_list);
        box.setText("大悦");
        Screens.waitFor(() -> names(list).contains("大悦城"));
        list.performItemClick(null, names(list).indexOf("大悦城"), 0);
        // In result mode, a pick finishes the screen and returns the place under "location", with
        // its coordinates filled in.
        assertTrue(search.isFinishing());
        BusSearchDataBean picked = (BusSearchDataBean) shadowOf(search).getResultIntent().getSerializableExtra("location");
        assertEquals("大悦城", picked.getPlaceName());
        assertTrue(picked.getStartlatitude() > 37);
    }

    @Test
    public void longPressOnAHistoryRowAsksAndTakesThePress() {
        BusSearchDataBean line = new BusSearchDataBean();
        line.setType(2);
        line.setLinename("10路");
        // A saved type-2 line shows up as a history row when the screen opens.
        Util.getFinalDb().save(line);
        ListView list = open(false).findViewById(R.id.bus_search_list);
        // Returning true means the long press is consumed, so no plain click follows it.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private static BusSearchDataBean row(int type, boolean collected, String line, boolean direct) {
        BusSearchDataBean bean = new BusSearchDataBean();
        bean.setType(type);
        bean.setCollected(collected);
        bean.setLinename(line);
        // A row without a line name becomes a station row named 火车站.
        bean.setStationName(line == null ? "火车站" : null);
        // The direct flag sets both the direct and fast marks, so one row checks both badges.
        bean.setIdDirect(direct);
        bean.setIsFast(direct);
        return bean;
    }

    /** The row of item to, reusing the row of item from where a list would: for the same view type. */
    private static View recycle(BusSearchAdapter adapter, int from, View row, int to, ListView list) {
        // Hands the old row back as the convert view only when both positions share a view type,
        // as ListView would. Otherwise the adapter gets null and must inflate a fresh row.
        return adapter.getView(to, adapter.getItemViewType(from) == adapter.getItemViewType(to) ? row : null, list);
    }

    @Test
    public void recycledRowsShowTheirOwnItem() {
        BusSearchAdapter adapter = new BusSearchAdapter(RuntimeEnvironment.getApplication(), null);
        // Rows 0 to 2 are type 2: a collected station, a collected line and an uncollected line.
        // Rows 3 and 4 are type 3, plain and direct/fast.
        adapter.appendData(List.of(row(2, true, null, false), row(2, true, "10路", false), row(2, false, "1路", false),
                row(3, false, null, false), row(3, false, null, true)));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        View station = adapter.getView(0, null, list);
        View line = recycle(adapter, 0, station, 1, list);
        // A station row reused for a collected line must show the line info block.
        assertEquals(View.VISIBLE, line.findViewById(R.id.bus_transfer_collect_line_info).getVisibility());
        View history = recycle(adapter, 1, line, 2, list);
        // A collected line's row reused for an uncollected history line must show that line's own
        // name.
        assertEquals("1路", ((TextView) history.findViewById(R.id.tv_line_name)).getText().toString());
        // A plain type-3 row reused for a direct, fast one must turn both badges visible.
        View fast = recycle(adapter, 3, adapter.getView(3, null, list), 4, list);
        assertEquals(View.VISIBLE, fast.findViewById(R.id.bus_transfer_isdirect).getVisibility());
        assertEquals(View.VISIBLE, fast.findViewById(R.id.bus_transfer_isfast).getVisibility());
    }
}
