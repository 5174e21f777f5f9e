package com.zenbefen.android.factory;

import com.zenbefen.android.factory.util.Util;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubserver.ContentServer;

/**
 * A test class with the content server replacement running on its configured port; each test ends
 * logged out.
 */
public abstract class AppTestBase {
    protected static ContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ContentServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void logOut() {
        Util.saveUserInfo(null);
    }
}
