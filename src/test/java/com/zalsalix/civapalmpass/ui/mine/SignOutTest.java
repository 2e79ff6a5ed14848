/*
 * Checks the two ways a session ends: the settings screen's log-out confirmation, and a call that
 * the backend refuses because its session was dropped. Both must end at LoginActivity with the
 * stored user data cleared.
 */
package com.zalsalix.civapalmpass.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.ui.login.LoginActivity;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
    @Before
    public void backend() throws Exception {
        AppBackend.start();
    }

    @Test
    public void logOutEndsTheSessionAndClearsTheStoredUser() {
        String token = Screens.signIn(RuntimeEnvironment.getApplication());
        SettingActivity setting = Screens.open(SettingActivity.class);
        Screens.click(setting, R.id.log_out_tv);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Pressing the button with id dialog_cancle is what confirms log-out here; afterwards the
        // token's server session is gone, the stored userId is empty and the dialog is closed.
        confirm.findViewById(R.id.dialog_cancle).performClick();
        Screens.follow(setting, LoginActivity.class);
        assertFalse(AppBackend.server.sessions.containsKey(token));
        assertEquals("", PreferenceUtils.getPrefString(setting, "userId", ""));
        assertFalse(confirm.isShowing());
    }

    @Test
    public void callRefusedWith0031SignsOutToLogin() {
        String token = Screens.signIn(RuntimeEnvironment.getApplication());
        // Dropping the session on the server makes the main screen's first call be refused, which
        // must route to login and clear the stored token.
        AppBackend.server.sessions.remove(token);
        MainNewActivity main = Screens.open(MainNewActivity.class);
        Screens.follow(main, LoginActivity.class);
        assertEquals("", PreferenceUtils.getPrefString(main, "token", ""));
    }
}
