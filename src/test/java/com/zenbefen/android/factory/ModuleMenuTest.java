/*
 * Opens the module menu from MainActivity's action bar and checks what RightSlideListActivity
 * shows for each state of the ContentServer. This class does not extend the shared test base and
 * owns its server. A test starts one only when it wants answers and leaves it null to test a
 * server that is down, and stopServer stops whatever was started. openMenu finds the menu button
 * by its text, checks that the tap started the menu screen and builds that screen from the started
 * intent.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.app.yantai.R;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubserver.ContentServer;

/**
 * MainActivity's action bar opens the module menu, which lists the server's modules and opens a
 * module's link; with the server down it shows the failure view and retries on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleMenuTest {
    /**
     * Null until a test starts it; serverDownShowsFailureAndATapRetries begins with no server and
     * starts one partway through, and the after-hook then stops it.
     */
    private ContentServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    private RightSlideListActivity openMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View menu = Screens.withText(main.getWindow().getDecorView(), main.getString(R.string.module_menu));
        assertNotNull(menu);
        menu.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RightSlideListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RightSlideListActivity.class, intent).setup().get();
    }

    @Test
    public void menuListsTheServersModulesAndATapOpensTheModule() throws Exception {
        server = ContentServer.start();
        RightSlideListActivity menu = openMenu();
        ListView list = menu.findViewById(R.id.right_slid_layout_list);
        // The expected count is the size of the JSON array in the stub's modules.json data file,
        // read as UTF-8, so the check follows that file instead of a fixed number.
        int modules = JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/modules.json")), "UTF-8")).size();
        Screens.waitFor(() -> list.getAdapter().getCount() == modules);
        // The shadow lays out the list's rows so that getChildAt(0) returns a real row to click.
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The first module in the list opens MainActivity with the sign extra newBus.
        assertEquals("newBus", open.getStringExtra("sign"));
    }

    @Test
    public void aServerWithNoModulesGivesAnEmptyMenu() throws Exception {
        server = ContentServer.start();
        // Empties the running server's modules list through reflection, so the menu gets an answer
        // with no entries; it must then hide its progress view and show neither rows nor the
        // failure view.
        ReflectionHelpers.<List<?>>getField(server, "modules").clear();
        RightSlideListActivity menu = openMenu();
        View progress = menu.findViewById(R.id.request_layout);
        Screens.waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(0, ((ListView) menu.findViewById(R.id.right_slid_layout_list)).getAdapter().getCount());
        assertEquals(View.GONE, menu.findViewById(R.id.loading_failure_layout).getVisibility());
    }

    @Test
    public void serverDownShowsFailureAndATapRetries() throws Exception {
        RightSlideListActivity menu = openMenu();
        View failure = menu.findViewById(R.id.loading_failure_layout);
        Screens.waitFor(() -> failure.getVisibility() == View.VISIBLE);
        // With no server running, the failure view shows and the connection-error toast is the
        // latest one.
        assertEquals(menu.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());

        server = ContentServer.start();
        // Tapping the failure view once the server is up must load again, fill the list and hide
        // the failure view.
        failure.performClick();
        ListView list = menu.findViewById(R.id.right_slid_layout_list);
        Screens.waitFor(() -> list.getAdapter().getCount() >= 2);
        assertEquals(View.GONE, failure.getVisibility());
    }

    @Test
    public void withoutNetworkTheFailureSaysNoConnection() {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network info makes the app see no network at all, which must give
        // the no-connection toast instead of the connection-error one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RightSlideListActivity menu = openMenu();
        View failure = menu.findViewById(R.id.loading_failure_layout);
        Screens.waitFor(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals(menu.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
    }
}
