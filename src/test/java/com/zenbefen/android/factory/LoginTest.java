/*
 * Drives the login and registration screens through Robolectric against the server held in the
 * inherited server field. Screens open the way the app opens them: a link goes to Go2Util.goTo,
 * and the test builds whatever activity that started. Fields are then filled and buttons clicked
 * by view id. Results are read from three places: the static Variable fields for the logged-in
 * member, the UserBean rows in the local FinalDb store, and the records the server kept under a
 * kind such as login or mobile_code. Answers arrive asynchronously, so every assertion after
 * Screens.waitFor depends on that condition having come true.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Password login from the bus personal page, mobile code login and mobile registration.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    /** Opens the link the way the app does and starts the screen it leads to. */
    private static <T extends Activity> T open(Class<T> screen, String link, Bundle bundle) {
        Application app = RuntimeEnvironment.getApplication();
        Go2Util.goTo(app, link, "", "", bundle);
        // The started intent is taken from the application's shadow and replayed into the built
        // activity, so the screen receives the same extras and bundle the app would pass; the
        // class check fails at once when the link leads to another screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RegisterForNewActivity openRegister(int type) {
        Bundle bundle = new Bundle();
        // A type of 0 or below puts no "opration_type" key at all, and the registration test
        // relies on that to get the plain register form; with 3 the next button reads the
        // verify-login text, as the code login test asserts.
        if (type > 0) bundle.putInt("opration_type", type);
        return open(RegisterForNewActivity.class, "module://user/RegisterForNew", bundle);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private List<String> codesFor(String mobile) {
        // Keeps the code of each record the server stored for this number, in the order of its
        // stored list; sendCode takes the last element.
        return server.stored("mobile_code").stream().filter(c -> mobile.equals(c.get("address")))
                .map(c -> c.get("code")).collect(Collectors.toList());
    }

    /** Asks for a code on the screen and answers the code that the server sent. */
    private String sendCode(RegisterForNewActivity screen, String mobile) {
        // Counting first makes the wait below ignore codes from earlier requests: with one code
        // already kept for the number, it waits for a second and returns list index 1. Requiring
        // the code-sent toast as well means the screen has handled the answer, not only the
        // server.
        int before = codesFor(mobile).size();
        type(screen, R.id.user_name_et, mobile);
        screen.findViewById(R.id.user_send_code).performClick();
        Screens.waitFor(() -> codesFor(mobile).size() > before
                && screen.getString(R.string.user_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        List<String> codes = codesFor(mobile);
        return codes.get(codes.size() - 1);
    }

    @Test
    public void passwordLoginFromThePersonalPageShowsTheMemberAndKeepsTheNameButNotThePassword() {
        // The home screen is paused and stopped while the login screen is in front and restarted
        // afterwards, so the personal page must show the member after going through that life
        // cycle.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.menu_personal).performClick();
        Screens.idleFor(100);
        TextView name = main.findViewById(R.id.bus_usercenter_user_name);
        // Before any login the name view shows the login prompt, and tapping it is what opens the
        // login screen.
        assertEquals("请登录", name.getText().toString());
        name.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginForTJActivity.class.getName(), intent.getComponent().getClassName());
        home.pause().stop();

        LoginForTJActivity login = Robolectric.buildActivity(LoginForTJActivity.class, intent).setup().get();
        type(login, R.id.login_name_et, "lina");
        type(login, R.id.login_pwd_et, "ln654321");
        login.findViewById(R.id.login_btn).performClick();
        Screens.waitFor(login::isFinishing);
        // Success is read from the static fields the app keeps for the current member, in the
        // order id, display name, token.
        assertEquals(List.of("2", "李娜", "token-lina"),
                List.of(Variable.SETTING_USER_ID, Variable.SETTING_USER_NAME, Variable.SETTING_USER_TOKEN));
        // The token is also kept in the first UserBean row of the local database, beyond the
        // static fields.
        assertEquals("token-lina", Util.getFinalDb().findAll(UserBean.class).get(0).getAccess_token());

        home.restart().start().resume();
        TextView points = main.findViewById(R.id.bus_usercenter_user_account);
        // Both the name and the points line must update; waiting on both keeps the test from
        // passing when only the name has arrived.
        Screens.waitFor(() -> "李娜".contentEquals(name.getText()) && "当前积分:860".contentEquals(points.getText()));

        // A second login screen built from the same intent must prefill the last name used and
        // leave the password field empty.
        LoginForTJActivity again = Robolectric.buildActivity(LoginForTJActivity.class, intent).setup().get();
        assertEquals(List.of("lina", ""), List.of(text(again, R.id.login_name_et), text(again, R.id.login_pwd_et)));
    }

    @Test
    public void aPasswordWithAnAmpersandAndAPlusLogsItsMemberIn() {
        // The password carries & and +, which have meaning in form-encoded requests; the login
        // succeeds only if both characters reach the server unchanged.
        server.addMember(Map.of("member_id", "3", "member_name", "wangfang", "nick_name", "王芳", "mobile", "13605350000",
                "password", "wf&12+34", "avatar", "", "access_token", "token-wangfang", "graname", "普通会员"));
        LoginForTJActivity login = open(LoginForTJActivity.class, Go2Util.join("user", "LoginForTJ", null), null);
        type(login, R.id.login_name_et, "wangfang");
        type(login, R.id.login_pwd_et, "wf&12+34");
        login.findViewById(R.id.login_btn).performClick();
        Screens.waitFor(login::isFinishing);
        assertEquals("token-wangfang", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void anEmptyPasswordSendsNothingAndBackLeavesNoOneLoggedIn() {
        LoginForTJActivity login = open(LoginForTJActivity.class, Go2Util.join("user", "LoginForTJ", null), null);
        type(login, R.id.login_name_et, "zhangwei");
        login.findViewById(R.id.login_btn).performClick();
        // With no password the screen must stop at the hint toast; idling gives any request time
        // to go out, and the server's empty login list shows that none did.
        Screens.idleFor(300);
        assertEquals(login.getString(R.string.pwd_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(server.stored("login").isEmpty());

        // The back text button closes the screen without logging anyone in, so the token stays
        // empty.
        Screens.withText(login.getWindow().getDecorView(), "返回").performClick();
        assertTrue(login.isFinishing());
        assertEquals("", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void aWrongPasswordLogsNoOneIn() {
        LoginForTJActivity login = open(LoginForTJActivity.class, Go2Util.join("user", "LoginForTJ", null), null);
        type(login, R.id.login_name_et, "zhangwei");
        type(login, R.id.login_pwd_et, "ln654321");
        login.findViewById(R.id.login_btn).performClick();
        // Waiting until the server has recorded the attempt, then idling, lets the refusal be
        // handled, so the open screen and empty token reflect a refused login rather than one
        // still in flight.
        Screens.waitFor(() -> !server.stored("login").isEmpty());
        Screens.idleFor(300);
        assertFalse(login.isFinishing());
        assertEquals("", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void aCodeSentToAMembersNumberLogsThatMemberInAndClosesTheLoginScreens() {
        LoginForTJActivity login = open(LoginForTJActivity.class, Go2Util.join("user", "LoginForTJ", null), null);
        // The password login screen stays open beneath the code login screen; a successful code
        // login must finish both.
        RegisterForNewActivity screen = openRegister(3);
        assertEquals(screen.getString(R.string.user_verify_login), text(screen, R.id.register_next_btn));
        String code = sendCode(screen, "13905355678");
        TextView send = screen.findViewById(R.id.user_send_code);
        // After a send, the button shows a countdown in seconds and is disabled while it runs.
        Screens.waitFor(() -> send.getText().toString().matches("\\d+秒后重发"));
        assertFalse(send.isEnabled());
        assertFalse(screen.isFinishing());

        type(screen, R.id.user_code_et, code);
        screen.findViewById(R.id.register_next_btn).performClick();
        // Waits on the token, then checks that both screens are finishing and that the saved row
        // belongs to member id 2.
        Screens.waitFor(() -> "token-lina".equals(Variable.SETTING_USER_TOKEN));
        assertTrue(screen.isFinishing() && login.isFinishing());
        List<UserBean> kept = Util.getFinalDb().findAll(UserBean.class);
        assertEquals("2", kept.get(0).getMember_id());
    }

    @Test
    public void aNewNumberGetsACodeThatPassesTheServersCheckAndATakenNumberClosesRegistration() {
        RegisterForNewActivity screen = openRegister(0);
        // Without the type key the screen is the registration form, whose second text on screen is
        // the register title.
        assertEquals(screen.getString(R.string.user_register), Screens.texts(screen.getWindow().getDecorView()).get(1));
        String code = sendCode(screen, "13700000001");
        // Appending a digit makes the code wrong, and the server's error text is expected as a
        // toast; the toast count taken afterwards lets the correct attempt prove it shows no
        // further toast.
        type(screen, R.id.user_code_et, code + "9");
        screen.findViewById(R.id.register_next_btn).performClick();
        Screens.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        int toasts = ShadowToast.shownToastCount();

        type(screen, R.id.user_code_et, code);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        screen.findViewById(R.id.register_next_btn).performClick();
        // With the right code the check passes with nothing visible here: no new toast, no screen
        // started, and the form stays open.
        Screens.idleFor(500);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        // A number the server already holds as a member ends registration at the send step: the
        // screen finishes with the already-registered toast and no code is stored for it.
        RegisterForNewActivity taken = openRegister(0);
        type(taken, R.id.user_name_et, "13805351234");
        taken.findViewById(R.id.user_send_code).performClick();
        Screens.waitFor(taken::isFinishing);
        assertEquals(taken.getString(R.string.user_mobile_registed), ShadowToast.getTextOfLatestToast());
        assertTrue(codesFor("13805351234").isEmpty());
    }

    @Test
    public void noCodeGoesToWhatIsNoMobileNumberOrToANumberNoMemberHoldsForCodeLogin() {
        RegisterForNewActivity screen = openRegister(3);
        // A seven-digit number is refused on the device with the wrong-mobile toast before any
        // request, as the empty code list shows.
        type(screen, R.id.user_name_et, "1380535");
        screen.findViewById(R.id.user_send_code).performClick();
        Screens.idleFor(300);
        assertEquals(screen.getString(R.string.user_mobile_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(server.stored("mobile_code").isEmpty());

        // A well-formed number that no member holds is refused for code login: the screen finishes
        // with the not-registered message, and again no code is stored.
        type(screen, R.id.user_name_et, "13700000002");
        screen.findViewById(R.id.user_send_code).performClick();
        Screens.waitFor(screen::isFinishing);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertTrue(server.stored("mobile_code").isEmpty());
    }

    @Test
    public void aScreenThatWaitsForTheLoginHearsTheCancelAndTheSuccess() {
        List<LoginEvent.LOGIN_STATE> heard = new ArrayList<>();
        // Any object with an onEventMainThread(LoginEvent) method can be registered with
        // LoginUtil; this one records each state it hears, in order.
        Object waiting = new Object() {
            @SuppressWarnings("unused")
            public void onEventMainThread(LoginEvent event) {
                heard.add(event.getState());
            }
        };
        LoginUtil.getInstance(RuntimeEnvironment.getApplication()).register(waiting);
        try {
            LoginForTJActivity login = open(LoginForTJActivity.class, Go2Util.join("user", "LoginForTJ", null), null);
            // Backing out of the login screen delivers exactly one event, the cancel.
            Screens.withText(login.getWindow().getDecorView(), "返回").performClick();
            assertEquals(List.of(LoginEvent.LOGIN_STATE.LOGIN_CANCEL), heard);

            login = open(LoginForTJActivity.class, Go2Util.join("user", "LoginForTJ", null), null);
            type(login, R.id.login_name_et, "zhangwei");
            type(login, R.id.login_pwd_et, "zw123456");
            login.findViewById(R.id.login_btn).performClick();
            // A successful password login adds the success event as the second one heard.
            Screens.waitFor(() -> heard.size() == 2);
            assertEquals(LoginEvent.LOGIN_STATE.LOGIN_SUCCESS, heard.get(1));
            assertTrue(login.isFinishing());
        } finally {
            // Unregistering in finally removes the listener even when an assertion fails, so
            // logins in later tests are not added to this list.
            LoginUtil.getInstance(RuntimeEnvironment.getApplication()).unregister(waiting);
        }
    }
}
