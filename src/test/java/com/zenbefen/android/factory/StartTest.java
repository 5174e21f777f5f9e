/*
 * Checks what InitUtil does at the app's start: the first-install and first-open flags in
 * Variable, the stored version name, a module registered with the Weex engine, a cached user
 * restored into Variable, and the device reports that the content server stores under
 * "mobile_client". The first test reads the flags before it calls InitUtil.init itself, so they
 * come from the start done when the application was created. report and reports filter the stored
 * reports by their "insta" value. A test counts the reports before calling init again and then
 * waits for one more.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.taobao.weex.WXSDKEngine;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.lib.module.HGLCommonWeexModule;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;


/**
 * The app's start: InitUtil through BaseApplication, against the content server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    /** Waits for a device report with this insta value past the given count, and returns it. */
    private Map<String, String> report(String insta, long seen) {
        // Waits for strictly more than seen, so a report left by an earlier start is never
        // returned; the latest match is taken.
        Screens.waitFor(() -> reports(insta).size() > seen);
        List<Map<String, String>> list = reports(insta);
        return list.get(list.size() - 1);
    }

    private List<Map<String, String>> reports(String insta) {
        return server.stored("mobile_client").stream().filter(r -> insta.equals(r.get("insta"))).collect(Collectors.toList());
    }

    @Test
    public void firstStartSetsBothFlagsAndReportsTheDeviceNextStartNeither() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Variable.IS_FIRST_INSTAL);
        assertTrue(Variable.IS_FIRST_OPEN);
        assertEquals("1.0", SharedPreferenceService.getInstance(app).get("APP_VERSION_NAME", ""));
        assertEquals(HGLCommonWeexModule.class, WXSDKEngine.getModule("HGLCommonWeexModule"));
        // Insta "1" marks the report of the first start, and later starts report with "0".
        Map<String, String> first = report("1", 0);
        assertEquals("Android", first.get("program_type"));
        assertEquals("1.0", first.get("program_version"));
        assertEquals("yantai", first.get("customer_id"));

        // Counts the "0" reports before the second init so that report waits for the one this init
        // sends.
        int seen = reports("0").size();
        InitUtil.init(app);
        assertFalse(Variable.IS_FIRST_INSTAL);
        assertFalse(Variable.IS_FIRST_OPEN);
        // the location fix of the first start is stored and reported by the next one
        assertFalse(report("0", seen).get("lati").isEmpty());
    }

    @Test
    public void upgradeIsAFirstOpenButNoFirstInstall() {
        Application app = RuntimeEnvironment.getApplication();
        // A stored version name older than the current "1.0" makes the start a first open but not
        // a first install, and init overwrites the name with "1.0".
        SharedPreferenceService.getInstance(app).put("APP_VERSION_NAME", "0.9");
        InitUtil.init(app);
        assertFalse(Variable.IS_FIRST_INSTAL);
        assertTrue(Variable.IS_FIRST_OPEN);
        assertEquals("1.0", SharedPreferenceService.getInstance(app).get("APP_VERSION_NAME", ""));
    }

    @Test
    public void cachedUserIsRestoredAndReported() {
        Application app = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.setMember_id("1");
        user.setAccess_token("token-zhangwei");
        user.setMobile("13805351234");
        // The user is saved in the local database before init, which copies its id and token into
        // Variable; a later report then carries member_id "1".
        Util.getFinalDb().save(user);
        InitUtil.init(app);
        assertEquals("1", Variable.SETTING_USER_ID);
        assertEquals("token-zhangwei", Variable.SETTING_USER_TOKEN);
        Screens.waitFor(() -> reports("0").stream().anyMatch(r -> "1".equals(r.get("member_id"))));
    }

    @Test
    public void unknownTokenIsLoggedOutWhenMobileBindIsForced() {
        Application app = RuntimeEnvironment.getApplication();
        UserBean user = new UserBean();
        user.setMember_id("9");
        user.setAccess_token("token-gone");
        Util.getFinalDb().save(user);
        // The flag is static and shared, so finally clears it for the tests that follow.
        Variable.IS_FORCE_MOBILE_BIND = "1";
        try {
            InitUtil.init(app);
            // Init restores the token first; it is cleared only later, along with the saved user,
            // so the test waits instead of checking at once.
            assertEquals("token-gone", Variable.SETTING_USER_TOKEN);
            Screens.waitFor(() -> Variable.SETTING_USER_TOKEN.isEmpty());
            assertTrue(Util.getFinalDb().findAll(UserBean.class).isEmpty());
        } finally {
            Variable.IS_FORCE_MOBILE_BIND = "";
        }
    }
}
