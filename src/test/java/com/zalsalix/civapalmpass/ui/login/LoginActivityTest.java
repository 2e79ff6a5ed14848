/*
 * Robolectric tests of the login screen against a backend started for each test. They cover the
 * privacy popup and its acceptance flag, and input checks that refuse bad input before any
 * request. They also cover a wrong password answered with the server's message, and a right one
 * that stores token, user id and organisation name in preferences and opens MainNewActivity. The
 * server's sessions map, from token to mobile, is how the tests tell whether a login reached the
 * backend.
 */
package com.zalsalix.civapalmpass.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.PrivacyPermissionPopUpWindow;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Before
    public void backend() throws Exception {
        AppBackend.start();
    }

    /**
     * The application shadow keeps only the most recent popup, so comparing it with an earlier
     * reference shows whether a new popup was shown in between.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void privacyTermsOpenUntilAcceptedAndReopenFromTheLink() {
        LoginActivity first = Screens.open(LoginActivity.class);
        PopupWindow terms = latestPopup();
        assertTrue(terms instanceof PrivacyPermissionPopUpWindow && terms.isShowing());
        terms.getContentView().findViewById(R.id.btn_privacy_agree).performClick();
        // Accepting stores true under the preference key green. The second login screen then shows
        // no popup of its own, as the assertSame on the latest popup proves.
        assertTrue(PreferenceUtils.getPrefBoolean(first, "green", false));
        assertFalse(terms.isShowing());

        LoginActivity again = Screens.open(LoginActivity.class);
        assertSame(terms, latestPopup());
        // The privacy link opens a new popup even after the terms were accepted.
        Screens.click(again, R.id.ll_private);
        assertTrue(latestPopup() != terms && latestPopup().isShowing());
    }

    @Test
    public void missingOrShortInputIsRefusedBeforeAnyCall() {
        LoginActivity login = Screens.open(LoginActivity.class);
        Screens.click(login, R.id.login_btn);
        Screens.awaitToast("请输入账号");
        // A seven-digit number is refused for its form. Then a valid mobile with an empty password
        // is refused for the missing password.
        Screens.type(login, R.id.account_et, "1380000");
        Screens.click(login, R.id.login_btn);
        Screens.awaitToast("手机号码格式不正确");
        Screens.type(login, R.id.account_et, Screens.MOBILE);
        Screens.click(login, R.id.login_btn);
        Screens.awaitToast("请输入您的密码");
        // The button is still enabled and no session exists, so none of the three refusals
        // disabled the button or sent a login request.
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        assertTrue(AppBackend.server.sessions.isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAllowsRetry() {
        LoginActivity login = Screens.open(LoginActivity.class);
        Screens.type(login, R.id.account_et, Screens.MOBILE);
        Screens.type(login, R.id.password_et, "wrong-pass");
        Screens.click(login, R.id.login_btn);
        Screens.awaitToast("账号或密码错误");
        // Awaited rather than asserted, because the button is enabled again only after the failed
        // reply has been handled.
        Screens.await(() -> login.findViewById(R.id.login_btn).isEnabled());
        // A failed login leaves no token in preferences.
        assertNull(PreferenceUtils.getPrefString(login, "token", null));
    }

    @Test
    public void rightPasswordStoresTheProfileAndOpensMain() {
        LoginActivity login = Screens.open(LoginActivity.class);
        Screens.type(login, R.id.account_et, Screens.MOBILE);
        Screens.type(login, R.id.password_et, Screens.PASSWORD);
        Screens.click(login, R.id.login_btn);
        Screens.follow(login, MainNewActivity.class);
        // The stored token must be a key in server.sessions that maps to the mobile used, which
        // ties the app's preferences to the backend's own session.
        String token = PreferenceUtils.getPrefString(login, "token", "");
        assertEquals(Screens.MOBILE, AppBackend.server.sessions.get(token));
        assertEquals("10001", PreferenceUtils.getPrefString(login, "userId", ""));
        assertEquals("启明培训学校", PreferenceUtils.getPrefString(login, "orgname", ""));
        assertTrue(login.isFinishing());
    }
}
