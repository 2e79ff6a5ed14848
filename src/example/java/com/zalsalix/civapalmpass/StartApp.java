/*
 * Runs the app's launch under Robolectric as one JUnit test and prints each screen it reaches as
 * an indented tree of visible views. main runs the test and turns its outcome into an exit code.
 * The test points the app at the backend, opens the welcome screen, waits for it to start another
 * activity and then opens that activity with the same intent. show lays each window out at a fixed
 * size before print walks it, and adds the latest popup if it is still showing.
 */
package com.zalsalix.civapalmpass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalsalix.civapalmpass.ui.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command: runs the app from its launcher screen under Robolectric, against the backend
 * (see AppBackend), and prints what each screen shows until the welcome countdown has moved on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(StartApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        // Exit code 0 when the test passed, 1 otherwise, after each failure's stack trace has gone
        // to stderr.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + AppBackend.start());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();
        show(welcome);
        Intent next = null;
        // Polls every 100 ms for at most 10 seconds of wall-clock time; if nothing was started by
        // then, next stays null and the following line throws, which fails the test.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            // Runs what the main looper has queued, so a start that the welcome screen posts is
            // carried out here and recorded by its shadow.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
        }
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        show(Robolectric.buildActivity(screen, next).setup().visible().get());
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        print(root, "");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("-- over it: " + popup.getClass().getSimpleName());
            print(popup.getContentView(), "");
        }
    }

    private static void print(View v, String indent) {
        // A hidden or gone view is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
