/*
 * Drives the welcome screen under Robolectric against a fresh fake backend and checks which screen
 * it starts next. A helper builds the screen from a given launch intent, taps the skip view and
 * returns the intent it started. The tests vary only whether a user is signed in and whether the
 * launch carries a course deep link, whose courseAttribute picks the course screen.
 */
package com.zalsalix.civapalmpass.ui.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity;
import com.zalsalix.civapalmpass.ui.course.CourseNewDetailActivity;
import com.zalsalix.civapalmpass.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Runs before every test, so each test starts from the backend's initial data.
     */
    @Before
    public void backend() throws Exception {
        AppBackend.start();
    }

    private static Intent skip(Intent launch) {
        // setup() carries the activity through its lifecycle to resumed before the skip view is
        // clicked.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        welcome.findViewById(R.id.tv_jump).performClick();
        return Screens.started(welcome);
    }

    @Test
    public void skipWithoutStoredUserOpensLogin() {
        Intent next = skip(new Intent());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Opening the login screen with the captured intent checks that it can start from what the
        // welcome screen sent.
        Screens.open(LoginActivity.class, next);
    }

    @Test
    public void storedUserLandsOnMainAfterTheCountdown() {
        // Signing in before the activity is built lets the welcome screen find a stored user.
        // There is no skip tap here, so the start asserted below comes from the countdown alone.
        Screens.signIn(RuntimeEnvironment.getApplication());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = Screens.started(welcome);
        assertEquals(MainNewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deepLinkOpensTheCourseByItsAttribute() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        // courseAttribute=1 leads to the course detail screen, with only the course id passed on.
        Intent system = skip(new Intent(Intent.ACTION_VIEW,
                Uri.parse("civa://course?courseId=c7&courseAttribute=1")));
        assertEquals(CourseNewDetailActivity.class.getName(), system.getComponent().getClassName());
        assertEquals("c7", system.getStringExtra("course_id"));

        // courseAttribute=3 leads to the web view instead, and the name, description and attribute
        // are all forwarded as string extras.
        Intent single = skip(new Intent(Intent.ACTION_VIEW,
                Uri.parse("civa://course?courseId=c8&courseAttribute=3&courseName=Art&courseDesc=Colours")));
        assertEquals(CommonWebViewActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("c8", single.getStringExtra("course_id"));
        assertEquals("Art", single.getStringExtra("coursename"));
        assertEquals("Colours", single.getStringExtra("coursedesc"));
        assertEquals("3", single.getStringExtra("courseattribute"));
    }
}
