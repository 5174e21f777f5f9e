/*
 * Checks, under Robolectric, the shared helpers the app's screens depend on. These are reading
 * configuration paths and building API addresses, turning links into started activities, judging
 * whether an answer is valid, storing favourite lines, formatting line names, and reporting a
 * failed request. Each test drives a helper directly and asserts on its return value, on the
 * intents recorded by the shadowed activity, or on the rows left in the database.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.util.BusUtil;
import com.zenbefen.android.factory.util.CollectUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The rules the jobs rest on: configuration paths and API addresses, links, answer validation,
 * favourites, line names, and a failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppTestBase {

    @Test
    public void configurationReadsSlashPathsAndBuildsApiAddressesOnTheServerSetting() {
        // getMultiValue walks slash-separated keys into the nested module map. A path that goes
        // past a string leaf or names a missing key returns the given default.
        Map<String, String> module = ConfigureUtils.getModuleData("newBus");
        assertEquals("com.zenbefen.android.factory.BusTypeTwoFragment", ConfigureUtils.getMultiValue(module, "fragment", ""));
        assertEquals("bus/station_nearby", ConfigureUtils.getMultiValue(module, "api/station_nearby", ""));
        assertEquals("dflt", ConfigureUtils.getMultiValue(module, "api/station_nearby/deeper", "dflt"));
        assertEquals("dflt", ConfigureUtils.getMultiValue(module, "attrs/missing", "dflt"));

        // The token is set first because, as the endsWith check shows, getUrl appends it as
        // access_token.
        Variable.SETTING_USER_TOKEN = "t1";
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member", Collections.singletonMap("k", "火车 站"));
        // The address is the configured server, then the API path, then a query that opens with
        // appid.
        assertTrue(url, url.startsWith(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "server", "") + "userInfo/m_member?appid="));
        // Extra parameters come after access_token, percent-encoded as UTF-8, with the space
        // written as %20 rather than '+'.
        assertTrue(url, url.endsWith("&access_token=t1&k=%E7%81%AB%E8%BD%A6%20%E7%AB%99"));
    }

    @Test
    public void linksOpenModulesAndScreensOfThisAppOnly() {
        // A bare set-up activity serves as the starting point; its shadow records started intents
        // instead of launching them.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A link that joins only a module sign opens MainActivity with that sign as the "sign"
        // extra.
        Go2Util.goTo(from, Go2Util.join("newBus", "", null), "", "", null);
        Intent module = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("newBus", module.getStringExtra("sign"));

        Bundle bundle = new Bundle();
        bundle.putString("line_id", "110");
        Map<String, String> params = new HashMap<>();
        params.put("bus", "10路");
        // The first argument is not a link, so the second one is used; both the link's parameters
        // and the bundle's entries end up as extras of the intent.
        Go2Util.goTo(from, "not a link", Go2Util.join("newBus", "BusDetail", params), "", bundle);
        Intent screen = shadowOf(from).getNextStartedActivity();
        assertEquals(BusDetailActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("10路", screen.getStringExtra("bus"));
        assertEquals("110", screen.getStringExtra("line_id"));

        // Neither an unknown screen of a known module nor an outside web address starts anything.
        // The single null check covers both calls, because any started intent would still be
        // queued.
        Go2Util.goTo(from, Go2Util.join("newBus", "NoSuchScreen", null), "", "", null);
        Go2Util.goTo(from, "", "https://example.org/page", "", null);
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void answersAreInvalidWhenEmptyOrAnErrorObject() {
        // An empty answer and a top-level object carrying ErrorCode are invalid. ErrorCode inside
        // an array item does not count, and an object without it is valid.
        assertFalse(ValidateHelper.isHogeValidData(null, ""));
        assertFalse(ValidateHelper.isHogeValidData(null, "{\"ErrorCode\":\"NO_LOGIN\",\"ErrorText\":\"x\"}"));
        assertTrue(ValidateHelper.isHogeValidData(null, "[{\"ErrorCode\":\"a field of an item\"}]"));
        assertTrue(ValidateHelper.isHogeValidData(null, "{\"data\":[]}"));
    }

    @Test
    public void aLineIsAFavouriteOncePerDirectionAndHistoryIsNone() {
        // A history row (type 2) for the same line and direction sits in the same table, and
        // isLineSave must not count it as a favourite.
        FinalDb db = Util.getFinalDb();
        BusSearchDataBean history = new BusSearchDataBean();
        history.setType(2);
        history.setLinename("10路");
        history.setLineDirect("1");
        db.save(history);
        assertFalse(CollectUtil.isLineSave(db, "10路", "1"));

        BusSearchDataBean line = new BusSearchDataBean();
        line.setLinename("10路");
        line.setLineDirect("1");
        // saveLine reports true only when no favourite exists yet for that name and direction; the
        // repeat returns false, and the other direction stays unsaved.
        assertTrue(CollectUtil.saveLine(db, line));
        assertFalse(CollectUtil.saveLine(db, line));
        assertFalse(CollectUtil.isLineSave(db, "10路", "2"));
        CollectUtil.delLine(db, line);
        assertFalse(CollectUtil.isLineSave(db, "10路", "1"));
        // delLine removes only the favourite, so the history row is the one row left.
        assertEquals(1, db.findAll(BusSearchDataBean.class).size());
    }

    @Test
    public void lineNamesGetTheirSuffixAfterTheLastDigit() {
        // "路" goes in right after the last digit: in "K12夜" the last digit is '2', giving "K12" +
        // "路" + "夜". A name that already holds "路" is unchanged, and a name with no digit gets it
        // at the end.
        assertEquals("K12路夜", BusUtil.subLine("K12夜"));
        assertEquals("10路", BusUtil.subLine("10路"));
        assertEquals("1路,K2路,旅游路", BusUtil.subLines("1,K2,旅游"));
        // With an empty entry between commas, the whole string comes back as given.
        assertEquals("1,,2", BusUtil.subLines("1,,2"));
    }

    @Test
    public void aFailedRequestReachesTheErrorListener() {
        // Both listeners write to the same reference; the success path adds a prefix so that an
        // unexpected answer shows up in the failure message.
        AtomicReference<String> error = new AtomicReference<>();
        DataRequestUtil.getInstance(null).request(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "server", "") + "no/such/api",
                response -> error.set("answered: " + response), error::set);
        // The answer is delivered on the main looper, so the wait has to keep running it, for at
        // most ten seconds.
        Screens.waitFor(() -> error.get() != null);
        assertTrue(error.get(), error.get().contains("404"));
    }
}
