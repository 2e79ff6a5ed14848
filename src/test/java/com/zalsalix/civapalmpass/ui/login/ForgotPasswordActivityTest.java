/*
 * Robolectric tests of the forgot-password screen against the backend started before each test.
 * The reset test reads the SMS code the backend stored for the mobile. It checks that mismatched
 * passwords are refused with a toast, then proves the reset by failing a login with the old
 * password and reaching the main screen with the new one. A second test clicks the service number
 * until the server's number arrives and a dial intent carries it.
 */
package com.zalsalix.civapalmpass.ui.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    @Before
    public void backend() throws Exception {
        AppBackend.start();
    }

    /**
     * Opens a fresh login screen for each attempt and returns it, leaving the caller to await a
     * toast or follow to the next screen.
     */
    private static LoginActivity tryLogin(String password) {
        LoginActivity login = Screens.open(LoginActivity.class);
        Screens.type(login, R.id.account_et, Screens.MOBILE);
        Screens.type(login, R.id.password_et, password);
        Screens.click(login, R.id.login_btn);
        return login;
    }

    @Test
    public void resetPasswordWithTheSmsCode() {
        ForgotPasswordActivity forgot = Screens.open(ForgotPasswordActivity.class);
        Screens.type(forgot, R.id.account_et, Screens.MOBILE);
        Screens.click(forgot, R.id.verification_tv);
        // The code is sent asynchronously, so the test waits until server.codes holds the mobile;
        // reading it earlier would type null.
        Screens.await(() -> AppBackend.server.codes.containsKey(Screens.MOBILE));
        Screens.type(forgot, R.id.verification_et, AppBackend.server.codes.get(Screens.MOBILE));
        Screens.type(forgot, R.id.set_new_password_et, "newpass8");
        Screens.type(forgot, R.id.confirm_new_password_et, "newpass9");
        Screens.click(forgot, R.id.confirm_btn);
        // The mismatch is refused on the screen, and the same screen stays open so the confirm
        // field can be corrected and submitted again.
        Screens.awaitToast("设置密码与确认密码不一致");
        Screens.type(forgot, R.id.confirm_new_password_et, "newpass8");
        Screens.click(forgot, R.id.confirm_btn);
        Screens.awaitToast("修改成功");
        assertTrue(forgot.isFinishing());

        // After the reset, Screens.PASSWORD must be refused with the server's wrong-credentials
        // toast.
        tryLogin(Screens.PASSWORD);
        Screens.awaitToast("账号或密码错误");
        Screens.follow(tryLogin("newpass8"), MainNewActivity.class);
    }

    @Test
    public void serviceNumberFromTheServerOpensTheDialer() {
        ForgotPasswordActivity forgot = Screens.open(ForgotPasswordActivity.class);
        // The number comes from a server reply, so the click and the check are repeated inside
        // await until a dial intent for tel:4008001234 is started.
        Screens.await(() -> {
            forgot.findViewById(R.id.txtv_forget_phone_servie).performClick();
            Intent dial = shadowOf(forgot).getNextStartedActivity();
            return Intent.ACTION_DIAL.equals(dial.getAction()) && "tel:4008001234".equals(dial.getDataString());
        });
        // runs ButterKnife's posted re-enable, else its static debounce ignores clicks in later tests
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
