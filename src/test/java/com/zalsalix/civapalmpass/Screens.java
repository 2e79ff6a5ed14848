package com.zalsalix.civapalmpass;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.fragment.MainNewFragment;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.utils.UserDataSetting;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Test helpers: run the app's looper while its network work finishes, and read what it shows. */
public final class Screens {
    public static final String MOBILE = "13800000001";
    public static final String PASSWORD = "abc123";
    public static final String SCHOOL_MOBILE = "13800000002";

    private Screens() {
    }

    /** Idles the main looper until the condition holds, letting io threads run (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * ButterKnife ignores clicks until a click it took posts its re-enable; one posted on a view that
     * never runs it (from an earlier test in this JVM) would leave every later bound click ignored.
     */
    public static void clicksEnabled() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /** Waits for the activity to start another one and returns its intent (the system's permission request aside). */
    public static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
        return next[0];
    }

    /** Opens the screen that `from` started, checking it is the expected one. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = started(from);
        assertNotNull(intent.getComponent());
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Waits for a toast with exactly this text. */
    public static void awaitToast(String text) {
        await(() -> ShadowToast.showedToast(text));
    }

    /** The text that a TextView in the activity, or under a view, shows. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the seeded user in: a session on the backend stand-in and the app's stored profile. */
    public static String signIn(Context context) {
        return signIn(context, MOBILE);
    }

    /** Signs in the seeded account with this mobile (13800000002 is the institution account). */
    public static String signIn(Context context, String mobile) {
        String token = UUID.randomUUID().toString();
        AppBackend.server.sessions.put(token, mobile);
        JsonObject u = AppBackend.server.users.get(mobile);
        UserDataSetting.INSTANCE.setUserData(context, s(u, "userId"), token, s(u, "username"), mobile,
                s(u, "orgName"), s(u, "address"), s(u, "picUrl"), s(u, "lawPerson"), s(u, "accountBalance"),
                s(u, "cardNum"), s(u, "email"), s(u, "level"), s(u, "status"));
        // today's poster counts as seen, so that it doesn't cover the dialogs a test waits for
        PreferenceUtils.setPrefInt(context, MainNewFragment.POSTER_DAY, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        return token;
    }

    /** Puts this interceptor before the app's requests (to fail or hold them); the returned task takes it out again. */
    public static Runnable intercept(Interceptor interceptor) throws Exception {
        Retrofit.Builder builder = retrofit();
        OkHttpClient client = (OkHttpClient) builder.build().callFactory();
        builder.client(client.newBuilder().addInterceptor(interceptor).build());
        RequestUtils.changeApi(AppBackend.server.base);
        return () -> {
            builder.client(client);
            RequestUtils.changeApi(AppBackend.server.base);
        };
    }

    private static Retrofit.Builder retrofit() throws Exception {
        Field field = RequestUtils.class.getDeclaredField("builder");
        field.setAccessible(true);
        return (Retrofit.Builder) field.get(null);
    }

    /**
     * Waits until the app's requests are answered and the main looper has handled their replies:
     * a third of a second with no request in flight and nothing posted, so that no reply reaches
     * the next test.
     */
    public static void awaitAnswers() throws Exception {
        Dispatcher calls = ((OkHttpClient) retrofit().build().callFactory()).dispatcher();
        long[] quietSince = {System.currentTimeMillis()};
        await(() -> {
            if (calls.runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() > quietSince[0] + 300;
        });
    }

    /** Requests that a test picks out, by what they ask for. */
    public interface Match {
        boolean test(okhttp3.Request request) throws java.io.IOException;
    }

    /** Holds the matching requests until released, counting those that came and those answered. */
    public static final class Held implements AutoCloseable {
        public final AtomicInteger arrived = new AtomicInteger();
        public final AtomicInteger answered = new AtomicInteger();
        private final Semaphore gate = new Semaphore(0);
        private final Runnable restore;

        public Held(Match which) throws Exception {
            restore = intercept(chain -> {
                if (!which.test(chain.request())) {
                    return chain.proceed(chain.request());
                }
                arrived.incrementAndGet();
                gate.acquireUninterruptibly();
                try {
                    return chain.proceed(chain.request());
                } finally {
                    answered.incrementAndGet();
                }
            });
        }

        /** Lets this many held requests go on. */
        public void release(int requests) {
            gate.release(requests);
        }

        @Override
        public void close() {
            gate.release(10);
            restore.run();
        }
    }

    /** After half a second more, no reply's callback has thrown from this class (CommonsSubscriber logs such a reply). */
    public static void assertNoReplyThrewIn(Class<?> type) {
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CommonsSubscriber")) {
            for (StackTraceElement at : item.throwable == null ? new StackTraceElement[0] : item.throwable.getStackTrace()) {
                assertFalse(String.valueOf(item.throwable), at.getClassName().startsWith(type.getName()));
            }
        }
    }

    private static String s(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
