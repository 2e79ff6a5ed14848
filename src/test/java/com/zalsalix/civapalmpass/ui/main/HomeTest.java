/*
 * Robolectric tests of the main screen on a tall w400dp-h2000dp screen, where the feed helper
 * expects all five sections to be laid out. Each test signs in against a fresh backend and
 * finishes by calling Screens.awaitAnswers. Helpers find the home fragment, wait for the feed with
 * the live pager visible, reach rows inside nested RecyclerViews, and find showing dialogs by a
 * view id they contain. Tests edit AppBackend.server.data before opening the screen to shape
 * banners, courses, posters, messages and versions. Some hold or intercept requests to control
 * when replies arrive.
 */
package com.zalsalix.civapalmpass.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.bean.CourseLiveBean;
import com.zalsalix.civapalmpass.bean.HomeInfoBean;
import com.zalsalix.civapalmpass.bean.LatestVersionIndexBean;
import com.zalsalix.civapalmpass.fragment.MainNewFragment;
import com.zalsalix.civapalmpass.fragment.MechanismFragment2;
import com.zalsalix.civapalmpass.fragment.MineFragment;
import com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity;
import com.zalsalix.civapalmpass.ui.course.CourseNewActivity;
import com.zalsalix.civapalmpass.ui.course.CourseNewDetailActivity;
import com.zalsalix.civapalmpass.utils.VersionUpdate;
import com.zalsalix.civapalmpass.view.NewCommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;

/** Home: tabs, feed, item routing, daily poster, unread dot, update check, welcome. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HomeTest {
    @Before
    public void backend() throws Exception {
        AppBackend.start();
        // Every test starts signed in as the default user, whose name and unread messages come
        // from the seed data.
        Screens.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void answered() throws Exception {
        Screens.awaitAnswers();
    }

    /**
     * Returns the first MainNewFragment among the activity's fragments, or null when none is
     * attached, as after the removal in feedAndPosterAnsweredAfterTheHomeIsClosedBuildNothing.
     */
    static MainNewFragment home(MainNewActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainNewFragment) {
                return (MainNewFragment) f;
            }
        }
        return null;
    }

    /** The feed once all five sections are bound with the live list. */
    private static RecyclerView feed(MainNewActivity main) {
        RecyclerView feed = main.findViewById(R.id.recycleview_main);
        // The live pager's visibility is the signal to wait for, because section 2 can be bound
        // before the live list arrives, as liveListAnsweredAfterTheFeedReachesItWithoutARefresh
        // shows.
        Screens.await(() -> feed.getAdapter() != null && feed.findViewHolderForAdapterPosition(4) != null
                && section(feed, 2).findViewById(R.id.viewpager_live_broadcast).getVisibility() == View.VISIBLE);
        return feed;
    }

    /**
     * Throws NullPointerException if the position has no laid-out holder, so callers wait for it
     * first.
     */
    private static View section(RecyclerView feed, int position) {
        return feed.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reaches a row of a RecyclerView nested in a section, found by the list's id. The same rule
     * holds: the row must already be laid out.
     */
    private static View row(View section, int list, int position) {
        return ((RecyclerView) section.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(View section, int list) {
        // Reads the nested list's adapter count, which counts rows whether or not they are laid
        // out.
        return ((RecyclerView) section.findViewById(list)).getAdapter().getItemCount();
    }

    private static Dialog shown(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in ShadowDialog's list, so isShowing is checked. The first
            // showing dialog that contains the view id is returned, or null if there is none.
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    private static void closeDialogs() {
        // Dismisses every dialog recorded so far, so that only the next screen's dialogs can be
        // found as showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
    }

    /** A copy of the first version with a newer code that the server marks forced; the list it was added to. */
    private static JsonArray addForcedVersion() {
        JsonArray versions = AppBackend.server.data.getAsJsonArray("versions");
        // The copy keeps every other field of seeded version 0. Only the code is set to 13 and
        // isUpdate to 1, and it is appended, so it becomes the last element.
        JsonObject forced = versions.get(0).getAsJsonObject().deepCopy();
        forced.addProperty("outterversionCode", "13");
        forced.addProperty("isUpdate", "1");
        versions.add(forced);
        return versions;
    }

    /**
     * The update and welcome tests call this before opening the screen, granting both storage
     * permissions to the application itself.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void tabsSwitchAndKeepTheirFragments() {
        MainNewActivity main = Screens.open(MainNewActivity.class);
        MainNewFragment home = home(main);
        // Visiting tab 2 and then tab 3 creates the school and mine fragments. They are found by
        // type, so the order of the manager's fragment list does not matter.
        Screens.click(main, R.id.relayout_tab02);
        Screens.click(main, R.id.relayout_tab03);
        Fragment school = null;
        Fragment mine = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            school = f instanceof MechanismFragment2 ? f : school;
            mine = f instanceof MineFragment ? f : mine;
        }
        // Tabs are hidden rather than removed: all three stay in the manager, and only the
        // selected one is visible.
        assertTrue(home.isHidden() && school.isHidden() && !mine.isHidden());
        Screens.click(main, R.id.relayout_tab01);
        // assertSame proves that going back to the first tab reuses the original home fragment
        // instead of making a new one.
        assertSame(home, home(main));
        assertTrue(!home.isHidden() && school.isHidden() && mine.isHidden());
    }

    @Test
    public void feedShowsTheServerSectionsAndRefreshReloads() {
        MainNewActivity main = Screens.open(MainNewActivity.class);
        RecyclerView feed = feed(main);
        // The banner's first child is the pager with its pages. The seed gives 3 banners, 5 menu
        // entries, 2 live courses, 2 sign-ups and 4 recommended items.
        ViewPager banner = (ViewPager) ((ViewGroup) section(feed, 0).findViewById(R.id.banner_main_layout)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(5, count(section(feed, 1), R.id.menu_rv_main));
        assertEquals(2, ((ViewPager) section(feed, 2).findViewById(R.id.viewpager_live_broadcast)).getAdapter().getCount());
        // The live state label ends with the page counter, current page over total, so 1/2 means
        // page one of the two live courses.
        assertTrue(((TextView) section(feed, 2).findViewById(R.id.txtv_live_state_type)).getText().toString().endsWith("1/2"));
        assertEquals("在线报名", ((TextView) section(feed, 3).findViewById(R.id.text_item_civa_support_title)).getText());
        assertEquals(2, count(section(feed, 3), R.id.civa_support_rv_main));
        assertEquals(4, count(section(feed, 4), R.id.civa_support_rv_main));

        JsonArray banners = AppBackend.server.data.getAsJsonObject("home").getAsJsonArray("banner");
        // A fourth banner is added on the server and onRefresh is called directly. A count of 4
        // proves the refresh asked for the home data again and rebound section 0.
        banners.add(banners.get(0).deepCopy());
        home(main).onRefresh();
        Screens.await(() -> feed.findViewHolderForAdapterPosition(0) != null && ((ViewPager) ((ViewGroup) section(feed, 0)
                .findViewById(R.id.banner_main_layout)).getChildAt(0)).getAdapter().getCount() == 4);
    }

    @Test
    public void liveListAnsweredAfterTheFeedReachesItWithoutARefresh() throws Exception {
        // A semaphore with no permits blocks the getLatelyTelecast.do request inside the
        // interceptor until the test releases it, so the feed is bound before the live reply.
        Semaphore live = new Semaphore(0);
        Runnable restore = Screens.intercept(chain -> {
            if (chain.request().url().encodedPath().endsWith("getLatelyTelecast.do")) {
                live.acquireUninterruptibly();
            }
            return chain.proceed(chain.request());
        });
        try {
            MainNewActivity main = Screens.open(MainNewActivity.class);
            RecyclerView feed = main.findViewById(R.id.recycleview_main);
            Screens.await(() -> feed.getAdapter() != null && feed.findViewHolderForAdapterPosition(4) != null);
            // While the live list is held back, the label shows its empty-state text, and section
            // 2 is already bound.
            assertEquals("暂无直播", Screens.text(section(feed, 2), R.id.txtv_live_state_type));
            // Releasing lets the held request go. feed(main) then waits for the live pager to
            // become visible without any call to onRefresh.
            live.release();
            feed(main);
            assertEquals(2, ((ViewPager) section(feed, 2).findViewById(R.id.viewpager_live_broadcast)).getAdapter().getCount());
        } finally {
            // The second release frees the request if an assertion failed before the first one.
            // restore then removes the interceptor.
            live.release();
            restore.run();
        }
    }

    @Test
    public void feedAndPosterAnsweredAfterTheHomeIsClosedBuildNothing() throws Exception {
        // POSTER_DAY 0 matches no day of the month, which runs from 1 to 31, so the poster request
        // is made when the home opens.
        PreferenceUtils.setPrefInt(RuntimeEnvironment.getApplication(), MainNewFragment.POSTER_DAY, 0);
        try (Screens.Held held = new Screens.Held(request -> request.url().encodedPath().endsWith("getHomePageInfo.do")
                || request.url().encodedPath().endsWith("getPosterForLoadingPage.do"))) {
            MainNewActivity main = Screens.open(MainNewActivity.class);
            // Both requests, the home feed and the poster, must reach the backend and be held
            // before the fragment is removed.
            Screens.await(() -> held.arrived.get() == 2);
            // the home page goes away (as when its activity finishes) before the two replies come
            main.getSupportFragmentManager().beginTransaction().remove(home(main)).commitNow();
            // Both replies are let go only after the removal, so they are handled by a fragment
            // that is no longer attached.
            held.release(2);
            Screens.await(() -> held.answered.get() == 2);
            Screens.assertNoReplyThrewIn(MainNewFragment.class);
        }
    }

    @Test
    public void feedItemsOpenTheScreensTheirDataNames() {
        MainNewActivity main = Screens.open(MainNewActivity.class);
        RecyclerView feed = feed(main);
        ViewGroup banner = (ViewGroup) ((ViewGroup) section(feed, 0).findViewById(R.id.banner_main_layout)).getChildAt(0);
        // Banner page 0 carries course 101 and opens the detail screen. Page 1 carries task 201
        // and opens the common web page with no web_from extra.
        banner.getChildAt(0).performClick();
        assertEquals("101", Screens.follow(main, CourseNewDetailActivity.class).getIntent().getStringExtra("course_id"));
        banner.getChildAt(1).performClick();
        Intent web = Screens.started(main);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("201", web.getStringExtra("taskId"));
        assertNull(web.getStringExtra("web_from"));

        // The first menu entry opens the course list with its own title and from_type 1.
        row(section(feed, 1), R.id.menu_rv_main, 0).findViewById(R.id.menu_roof).performClick();
        Intent category = Screens.started(main);
        assertEquals(CourseNewActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("直播课", category.getStringExtra("top_title"));
        assertEquals("1", category.getStringExtra("from_type"));

        ((ViewGroup) section(feed, 2).findViewById(R.id.viewpager_live_broadcast)).getChildAt(0).performClick();
        // A live page passes the whole CourseLiveBean rather than a course_id string.
        Intent live = Screens.started(main);
        assertEquals(CourseNewDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("101", ((CourseLiveBean) live.getSerializableExtra("index_live_course_detail")).getCourseId());

        // Sign-up row 1 opens the web page in offline-class mode with its bean, whose id is 502.
        row(section(feed, 3), R.id.civa_support_rv_main, 1).findViewById(R.id.pic_iv).performClick();
        Intent signUp = Screens.started(main);
        assertEquals("offlineClass", signUp.getStringExtra("web_from"));
        assertEquals("502", ((HomeInfoBean.SignUpBean) signUp.getSerializableExtra("course_bean")).getId());

        // Expected id and web_from for each recommended row: row 0 is course 102 with no web_from,
        // rows 1 and 2 are tasks 302 and 401 with web_from news and email.
        String[][] recommended = {{"102", null}, {"302", "news"}, {"401", "email"}};
        for (int i = 0; i < recommended.length; i++) {
            row(section(feed, 4), R.id.civa_support_rv_main, i).findViewById(R.id.pic_iv).performClick();
            Intent next = Screens.started(main);
            // Row 0 is a course, so its id travels under course_id, while the other rows put
            // theirs under taskId.
            assertEquals(recommended[i][0], i == 0 ? next.getStringExtra("course_id") : next.getStringExtra("taskId"));
            assertEquals(recommended[i][1], next.getStringExtra("web_from"));
        }
    }

    @Test
    public void liveCourseStartedThisAfternoonShowsAsLiveUnderItsFullName() {
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now 15 o'clock, which a 12-hour clock reads as 03
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset in hours is (15 - h + 36) % 24 - 12 for UTC hour h; adding 36 keeps the
        // dividend positive. For h = 9 it gives 6, so it is 15:00 locally. For h = 20 it gives -5,
        // also 15:00.
        TimeZone.setDefault(new SimpleTimeZone(((15 - hour + 36) % 24 - 12) * 3600000, "Afternoon"));
        try {
            // Every course begins at 13:00 today in the faked zone, so at 15:00 both live courses
            // have started. Course 101's name, which contains a slash, must show whole.
            String begin = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 13:00:00";
            for (JsonElement c : AppBackend.server.data.getAsJsonArray("courses")) {
                ((JsonObject) c).addProperty("beginDate", begin);
                if ("101".equals(((JsonObject) c).get("courseId").getAsString())) {
                    ((JsonObject) c).addProperty("courseName", "php/入门直播课");
                }
            }
            RecyclerView feed = feed(Screens.open(MainNewActivity.class));
            assertEquals("正在直播1/2", Screens.text(section(feed, 2), R.id.txtv_live_state_type));
            View page = ((ViewGroup) section(feed, 2).findViewById(R.id.viewpager_live_broadcast)).getChildAt(0);
            assertEquals("php/入门直播课", Screens.text(page, R.id.text_live_title));
        } finally {
            // TimeZone.setDefault is JVM-wide, so the original zone is put back in finally;
            // otherwise later tests would run in the faked zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void reboundLiveSectionStillAdvancesOnePagePerPeriod() {
        JsonArray courses = AppBackend.server.data.getAsJsonArray("courses");
        // A copy of course 0 with id 104 gives the live pager three pages, so one advance can be
        // told apart from two.
        JsonObject third = courses.get(0).getAsJsonObject().deepCopy();
        third.addProperty("courseId", "104");
        courses.add(third);
        RecyclerView feed = feed(Screens.open(MainNewActivity.class));
        // bound is the reference time for the timing checks: the rebind happens 2 s after it, and
        // the page is checked 9.5 s after it.
        long bound = System.currentTimeMillis();
        ViewPager live = section(feed, 2).findViewById(R.id.viewpager_live_broadcast);
        Object pages = live.getAdapter();
        assertEquals(3, live.getAdapter().getCount());
        Screens.await(() -> System.currentTimeMillis() > bound + 2000);
        // rebinds the same live holder, 2 s into the 5 s period
        feed.setItemAnimator(null);
        feed.getAdapter().notifyItemChanged(2);
        // Measuring and laying out by hand makes the rebind happen now instead of at the next
        // frame.
        feed.measure(View.MeasureSpec.makeMeasureSpec(feed.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(feed.getHeight(), View.MeasureSpec.EXACTLY));
        feed.layout(feed.getLeft(), feed.getTop(), feed.getRight(), feed.getBottom());
        assertSame(live, section(feed, 2).findViewById(R.id.viewpager_live_broadcast));
        // The rebind gives the same pager a new adapter, so the pages are rebuilt while the pager
        // view is kept.
        assertNotSame(pages, live.getAdapter());
        Screens.await(() -> System.currentTimeMillis() > bound + 9500);
        // At 9.5 s a single timer leaves page 1, whether it fires at 5 s (kept from the first
        // bind) or at 7 s (restarted by the rebind at 2 s). Two timers would fire at 5 s and 7 s
        // and reach page 2.
        assertEquals(1, live.getCurrentItem());
    }

    @Test
    public void topBannerWithoutAConfigOpensItsValueInTheWebPage() {
        JsonObject plain = new JsonObject();
        plain.addProperty("img", "files/poster.png");
        plain.addProperty("name", "寒假特惠");
        plain.addProperty("value", "winter");
        // The replaced first banner has only img, name and value, and none of the fields the other
        // banners use to name a course or task.
        AppBackend.server.data.getAsJsonObject("home").getAsJsonArray("banner").set(0, plain);
        MainNewActivity main = Screens.open(MainNewActivity.class);
        RecyclerView feed = feed(main);
        ((ViewGroup) ((ViewGroup) section(feed, 0).findViewById(R.id.banner_main_layout)).getChildAt(0)).getChildAt(0).performClick();
        Intent web = Screens.started(main);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("out", web.getStringExtra("web_from"));
        // With nothing else to route on, the banner's value, winter, is passed as load_url with
        // web_from out.
        assertEquals("winter", web.getStringExtra("load_url"));
    }

    @Test
    public void posterShowsOnceADayAndOpensItsCourse() {
        // Setting 0 makes the poster due, since no real day of the month is 0.
        PreferenceUtils.setPrefInt(RuntimeEnvironment.getApplication(), MainNewFragment.POSTER_DAY, 0);
        MainNewActivity main = Screens.open(MainNewActivity.class);
        Screens.await(() -> shown(R.id.iv_bg) != null);
        File poster = new File(main.getExternalCacheDir(), "poster/poster.png");
        // The poster image is saved under the external cache dir, and its length must equal that
        // of the file the backend serves from stubs/server/files.
        assertEquals(new File("stubs/server/files/poster.png").length(), poster.length());
        shown(R.id.iv_bg).findViewById(R.id.iv_bg).performClick();
        assertEquals("101", Screens.follow(main, CourseNewDetailActivity.class).getIntent().getStringExtra("course_id"));
        // Tapping the image opens course 101 and closes the dialog.
        assertNull(shown(R.id.iv_bg));

        feed(Screens.open(MainNewActivity.class));
        long end = System.currentTimeMillis() + 1000;
        // A second main screen on the same day gets a full feed and one more second, yet the
        // poster does not come back.
        Screens.await(() -> System.currentTimeMillis() > end);
        assertNull(shown(R.id.iv_bg));

        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // today % 28 + 1 always differs from today and stays within 1 to 28: day 28 gives 1, day 5
        // gives 6 and day 31 gives 4. The poster is therefore due again.
        PreferenceUtils.setPrefInt(main, MainNewFragment.POSTER_DAY, today % 28 + 1);
        Screens.open(MainNewActivity.class);
        Screens.await(() -> shown(R.id.iv_bg) != null);
        shown(R.id.iv_close).findViewById(R.id.iv_close).performClick();
        assertNull(shown(R.id.iv_bg));
        // Closing stores today's day of the month in POSTER_DAY, which keeps later screens on the
        // same day from showing the poster.
        assertEquals(today, PreferenceUtils.getPrefInt(main, MainNewFragment.POSTER_DAY, 0));
    }

    @Test
    public void posterWithoutACourseShowsAgainOnAnotherDay() {
        // Removing courseId from every poster checks that the once-a-day rule still shows the
        // poster on another day when it has no course.
        for (JsonElement p : AppBackend.server.data.getAsJsonArray("posters")) {
            ((JsonObject) p).remove("courseId");
        }
        PreferenceUtils.setPrefInt(RuntimeEnvironment.getApplication(), MainNewFragment.POSTER_DAY, 0);
        MainNewActivity main = Screens.open(MainNewActivity.class);
        Screens.await(() -> shown(R.id.iv_bg) != null);
        shown(R.id.iv_close).findViewById(R.id.iv_close).performClick();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        PreferenceUtils.setPrefInt(main, MainNewFragment.POSTER_DAY, today % 28 + 1);
        Screens.open(MainNewActivity.class);
        Screens.await(() -> shown(R.id.iv_bg) != null);
    }

    @Test
    public void unreadMessagesShowTheDotAndNoneHidesIt() {
        // A controller is kept so the screen can be paused and resumed later. The seeded messages
        // make msgCount 3.
        ActivityController<MainNewActivity> controller = Robolectric.buildActivity(MainNewActivity.class).setup();
        View dot = controller.get().findViewById(R.id.red_circle);
        Screens.await(() -> dot.getVisibility() == View.VISIBLE && MainNewActivity.msgCount == 3);
        for (JsonElement m : AppBackend.server.data.getAsJsonArray("messages")) {
            ((JsonObject) m).addProperty("status", "1");
        }
        // All messages are marked status 1 on the server, and pause plus resume makes the screen
        // count again. msgCount is static, so it is shared by every MainNewActivity instance.
        controller.pause().resume();
        Screens.await(() -> dot.getVisibility() == View.INVISIBLE && MainNewActivity.msgCount == 0);
    }

    @Test
    public void newerVersionOffersTheUpdateAndHandsItToTheDownloadManager() throws Exception {
        grantStorage();
        MainNewActivity main = Screens.open(MainNewActivity.class);
        // The seeded versions include a newer one that is not forced, so the dialog appears with
        // its cancel button visible.
        Screens.await(() -> shown(R.id.update_confirm) != null);
        Dialog update = shown(R.id.update_confirm);
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_cancel).getVisibility());
        update.findViewById(R.id.update_confirm).performClick();
        Screens.awaitToast("正在更新中...请稍后");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // The request's URI is the APK under the backend's base. Opening it checks that the
        // backend serves a file with at least one byte.
        String url = shadowOf(downloads.getRequest(0)).getUri().toString();
        assertEquals(AppBackend.server.base + "files/civapalmpass-12.apk", url);
        try (InputStream file = new URL(url).openStream()) {
            assertTrue(file.read() != -1);
        }
        // The dialog is closed once the download has been handed to the download manager.
        assertFalse(update.isShowing());
    }

    @Test
    public void updateIsForcedWhenTheServerSaysAndAbsentForTheSameVersion() {
        grantStorage();
        JsonArray versions = addForcedVersion();
        Screens.open(MainNewActivity.class);
        Screens.await(() -> shown(R.id.update_confirm) != null);
        // The forced copy, appended last with isUpdate 1, hides the cancel button so the update
        // cannot be declined.
        assertEquals(View.GONE, shown(R.id.update_confirm).findViewById(R.id.update_cancel).getVisibility());
        closeDialogs();

        // Removing the forced copy and version 0 leaves no newer version. isfirstlogin makes the
        // welcome dialog appear, and waiting for it shows the startup dialogs have been decided,
        // with no update among them.
        versions.remove(versions.size() - 1);
        versions.remove(0);
        PreferenceUtils.setPrefBoolean(RuntimeEnvironment.getApplication(), "isfirstlogin", true);
        Screens.open(MainNewActivity.class);
        Screens.await(() -> shown(R.id.txtv_welecome) != null);
        assertNull(shown(R.id.update_confirm));
    }

    @Test
    public void welcomeShowsOnTheFirstLoginOnly() {
        grantStorage();
        Screens.open(MainNewActivity.class);
        Screens.await(() -> shown(R.id.txtv_welecome) != null);
        Dialog welcome = shown(R.id.txtv_welecome);
        // The welcome text includes the signed-in user's name from the seed data.
        assertTrue(((TextView) welcome.findViewById(R.id.txtv_welecome)).getText().toString().contains("王小明"));
        welcome.findViewById(R.id.img_close).performClick();
        Screens.await(() -> !welcome.isShowing());

        // On a second open only the update dialog appears, so the welcome was shown once and its
        // flag was consumed.
        closeDialogs();
        Screens.open(MainNewActivity.class);
        Screens.await(() -> shown(R.id.update_confirm) != null);
        assertNull(shown(R.id.txtv_welecome));
    }

    /** Receivers registered for the download manager's completion broadcast. */
    private static int downloadReceivers() {
        // Counts the application's receivers that match ACTION_DOWNLOAD_COMPLETE, which is where
        // VersionUpdate's completion receiver would be registered.
        return shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size();
    }

    @Test
    public void forcedUpdateTappedAgainRestartsItsOneDownloadUnderOneReceiver() throws Exception {
        // The update singleton outlives each test's application: drop a receiver an earlier test
        // left registered on its own.
        Field stale = VersionUpdate.class.getDeclaredField("downCompleteReceiver");
        stale.setAccessible(true);
        // The field is cleared on the instance that newInstance returns, the same one the update
        // dialog below uses.
        stale.set(VersionUpdate.newInstance(), null);
        grantStorage();
        addForcedVersion();
        ActivityController<MainNewActivity> controller = Robolectric.buildActivity(MainNewActivity.class).setup();
        Screens.await(() -> shown(R.id.update_confirm) != null);
        View confirm = shown(R.id.update_confirm).findViewById(R.id.update_confirm);
        // The forced dialog stays open, so confirm can be tapped twice. The second tap must
        // restart the same download rather than queue another request or register a second
        // receiver.
        confirm.performClick();
        confirm.performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) controller.get().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        assertEquals(1, downloadReceivers());
        // Destroying the activity unregisters the receiver, which brings the count back to 0.
        controller.destroy();
        assertEquals(0, downloadReceivers());
    }

    @Test
    public void oldStyleUpdateDialogOpensOnTheActivityThatAsksForIt() {
        LatestVersionIndexBean bean = new LatestVersionIndexBean();
        bean.setIsUpdate("0");
        bean.setOutterversionCode("12");
        bean.setUrl(AppBackend.server.base + "files/civapalmpass-12.apk");
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // createDialogUpdate is called on the shared instance with the first activity, which is
        // then destroyed after its dialog is closed. The next call gets a second activity.
        VersionUpdate.newInstance().createDialogUpdate(first.get(), bean);
        closeDialogs();
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        VersionUpdate.newInstance().createDialogUpdate(second, bean);
        Context owner = ShadowDialog.getLatestDialog().getContext();
        // A dialog's context is usually a theme wrapper around its activity, so base contexts are
        // walked until an Activity is reached. A chain without an Activity would end in a
        // ClassCastException.
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertSame(second, owner);
    }

    @Test
    public void dialogBuiltOnAViewShowsItAndAnImageKeepsOnlyItsOwnClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View content = LayoutInflater.from(activity).inflate(R.layout.layout_update, null);
        // This builder is given an inflated view rather than a layout id, and setText must act on
        // that view.
        NewCommonDialog onView = new NewCommonDialog.Companion.Builder(activity)
                .setContentView(content)
                .setText(R.id.updateTitle, "更新提示")
                .create();
        assertEquals("更新提示", ((TextView) onView.findViewById(R.id.updateTitle)).getText().toString());

        // A one-element array lets the lambda count clicks, since a local it captures must be
        // effectively final.
        int[] closed = {0};
        NewCommonDialog poster = new NewCommonDialog.Companion.Builder(activity)
                .setContentView(R.layout.dialog_poster)
                .setOnClick(R.id.iv_close, v -> closed[0]++)
                .setImage(R.id.iv_bg, AppBackend.server.base + "files/poster.png")
                .create();
        poster.findViewById(R.id.iv_bg).performClick();
        // Clicking the image must not fire the listener set on iv_close; only the close button's
        // own click counts.
        assertEquals(0, closed[0]);
        poster.findViewById(R.id.iv_close).performClick();
        assertEquals(1, closed[0]);
    }

    @Test
    public void recreatedMainTakesBackItsTabsInsteadOfAddingMore() throws Exception {
        // an update download of an earlier test leaves VersionUpdate's receiver set, which this
        // screen's onDestroy would try to unregister from itself
        Field receiver = VersionUpdate.class.getDeclaredField("downCompleteReceiver");
        receiver.setAccessible(true);
        receiver.set(VersionUpdate.newInstance(), null);
        ActivityController<MainNewActivity> controller = Robolectric.buildActivity(MainNewActivity.class).setup();
        Screens.click(controller.get(), R.id.relayout_tab02);
        // recreate destroys the activity and builds a new one from saved state, so the fragment
        // manager restores the home and school fragments that were already added.
        controller.recreate();
        MainNewActivity main = controller.get();
        int homes = 0;
        int schools = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            homes += f instanceof MainNewFragment ? 1 : 0;
            schools += f instanceof MechanismFragment2 ? 1 : 0;
        }
        // The screen must reuse the restored fragments: exactly one home and one school fragment.
        // The mine tab was never opened, so it is not counted.
        assertEquals(1, homes);
        assertEquals(1, schools);
        Screens.click(main, R.id.relayout_tab01);
        // The restored home fragment is shown again once tab 1 is selected.
        assertFalse(home(main).isHidden());
    }
}
