package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbefen.android.factory.bean.BusSearchDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertTrue(names(list).isEmpty());

        box.setText("1");
        Screens.waitFor(() -> names(list).containsAll(List.of("1路", "10路", "17路")));
        list.performItemClick(null, names(list).indexOf("10路"), 0);
        Intent line = shadowOf(search).getNextStartedActivity();
        assertEquals(BusDetailActivity.class.getName(), line.getComponent().getClassName());
        assertEquals("110", line.getStringExtra("line_id"));
        box.setText("火车");
        Screens.waitFor(() -> names(list).equals(List.of("火车站")));

        list.performItemClick(null, 0, 0);
        Intent station = shadowOf(search).getNextStartedActivity();
        assertEquals(BusStationDetailActivity.class.getName(), station.getComponent().getClassName());
        assertEquals("火车站", station.getStringExtra("station_name"));

        box.setText("");
        Screens.waitFor(() -> names(list).equals(List.of("火车站", "10路")));
        box.setText("没有的站");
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
        assertTrue(search.isFinishing());
        BusSearchDataBean picked = (BusSearchDataBean) shadowOf(search).getResultIntent().getSerializableExtra("location");
        assertEquals("大悦城", picked.getPlaceName());
        assertTrue(picked.getStartlatitude() > 37);
    }
}
