package com.zenbefen.android.factory;

import com.zenbefen.android.factory.util.Util;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

import stubserver.ContentServer;

/**
 * A test class with the content server replacement running on its configured port; each test ends
 * logged out.
 */
public abstract class AppTestBase {
    protected static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // There is one server per test class: it starts before the first test and stops after the
        // last.
        server = ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Fixes the server's time of day, today, at hour:minute. */
    static void clockAt(int hour, int minute) {
        ZoneId zone = ContentServer.clock.getZone();
        // This keeps today's date in the server's zone and only sets the time. For example,
        // clockAt(10, 0) gives 10:00 today.
        ContentServer.clock = Clock.fixed(LocalDate.now(zone).atTime(hour, minute).atZone(zone).toInstant(), zone);
    }

    static void resetClock() {
        // This goes back to the running system clock and keeps the same zone.
        ContentServer.clock = Clock.system(ContentServer.clock.getZone());
    }

    @After
    public void logOut() {
        // Saving no user logs out, so every test starts without a member whatever the one before
        // did.
        Util.saveUserInfo(null);
    }
}
