/*
 * Robolectric tests of the School tab and the screens it opens, run against the fake AppBackend
 * server that is started before each test. Most tests sign in with SCHOOL_MOBILE and use
 * dashboard() to reach a filled tab on MainNewActivity. From there they click, take the started
 * intent and open SchoolDetailActivity, DataDetailActivity or CommonWebViewActivity from it.
 * Backend data is edited through AppBackend.server.data before the first screen loads.
 * Screens.intercept or Screens.Held sit in the HTTP chain to fail or hold chosen requests, and
 * each is undone in a finally block or by try-with-resources.
 */
package com.zalsalix.civapalmpass.ui.school;

import static com.zalsalix.civapalmpass.Screens.text;
import static com.zalsalix.civapalmpass.ui.search.SearchActivityTest.settle;
import static com.zalsalix.civapalmpass.ui.studycard.StudyCardTest.footer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.fragment.DataDetailFragment;
import com.zalsalix.civapalmpass.fragment.RankFragment;
import com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;
import com.zalsalix.civapalmpass.ui.mine.SchoolInfoActivity;
import com.zalsalix.civapalmpass.view.CircleStatusView;
import com.zalsalix.civapalmpass.view.RectImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;


@RunWith(RobolectricTestRunner.class)
public class SchoolTabTest {
    /**
     * Runs before every test, so each one starts with the fake backend up; tests change its data
     * only after this and before opening a screen.
     */
    @Before
    public void backend() throws Exception {
        AppBackend.start();
        Screens.clicksEnabled();
    }

    /** Lays the list out and returns the row at this position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The institution's School tab, once getSchoolInfo has filled it. */
    private MainNewActivity dashboard() {
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
        MainNewActivity main = Screens.open(MainNewActivity.class);
        Screens.click(main, R.id.relayout_tab02);
        Screens.await(() -> "育才教育学校".equals(text(main, R.id.txtv_orgName)));
        return main;
    }

    @Test
    public void dashboardShowsCountsAndTogglesTheLists() {
        MainNewActivity main = dashboard();
        // Each CircleStatusView splits its figure into txtv_value1 (the count) and txtv_value2
        // (the "/total" part); here 6 of 10 students, and the left ring shows 4, which is 10 minus
        // 6.
        assertEquals("6", text(main.findViewById(R.id.cicleStatus_student), R.id.txtv_value1));
        assertEquals("/10", text(main.findViewById(R.id.cicleStatus_student), R.id.txtv_value2));
        assertEquals("/3", text(main.findViewById(R.id.cicleStatus_school), R.id.txtv_value2));
        assertEquals("4", text(main.findViewById(R.id.cicleStatus_left), R.id.txtv_value1));
        assertEquals("2人已付费", text(main, R.id.txtv_tips));
        RecyclerView tasks = main.findViewById(R.id.recycle_school_course);
        // The task list starts collapsed to one row; course_info_show_tv expands it to both tasks,
        // and row 1 must be laid out by row() before its text can be read.
        assertEquals(1, tasks.getAdapter().getItemCount());
        Screens.click(main, R.id.course_info_show_tv);
        assertEquals(2, tasks.getAdapter().getItemCount());
        assertEquals("已完成1步 / 共4步", text(row(tasks, 1), R.id.txtv_taskDetail));
        Screens.click(main, R.id.user_info_show_tv);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_show_more).getVisibility());
    }

    @Test
    public void taskRowOpensItsWebPage() {
        MainNewActivity main = dashboard();
        row(main.findViewById(R.id.recycle_school_course), 0).findViewById(R.id.img_courseDetail).performClick();
        // The detail image on the first task row starts the web page with TASK_ID 7001 from the
        // backend data.
        Intent task = Screens.started(main);
        assertEquals("7001", task.getStringExtra(CommonWebViewActivity.TASK_ID));
        // Opening the web screen with that same intent runs its start-up on the extras the row put
        // in.
        Screens.open(CommonWebViewActivity.class, task);
    }

    @Test
    public void otherUserSeesCallUsAndDialsTheServiceNumber() {
        // Signing in without SCHOOL_MOBILE gives a user with no school, so the my-school block is
        // hidden and the not-cooperating block is shown.
        Screens.signIn(RuntimeEnvironment.getApplication());
        MainNewActivity main = Screens.open(MainNewActivity.class);
        Screens.click(main, R.id.relayout_tab02);
        assertEquals(View.GONE, main.findViewById(R.id.rlayout_my_school).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llayout_is_not_friends).getVisibility());
        // The click is repeated inside await until it starts an ACTION_DIAL intent with the
        // service number, which gives the number time to arrive from the backend.
        Screens.await(() -> {
            main.findViewById(R.id.text_no_cooperation_phone).performClick();
            Intent dial = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            return Intent.ACTION_DIAL.equals(dial.getAction()) && "tel:4008001234".equals(dial.getDataString());
        });
    }

    @Test
    public void schoolRowOpensTheStoredProfile() {
        MainNewActivity main = dashboard();
        Screens.click(main, R.id.rlayout_shool);
        // The detail screen shows the same school: its name, the balance formatted as "¥500.00元"
        // and the signed-in mobile.
        SchoolDetailActivity detail = Screens.follow(main, SchoolDetailActivity.class);
        assertEquals("育才教育学校", text(detail, R.id.txtv_orgName));
        assertEquals("¥500.00元", text(detail, R.id.txtv_accountBalance));
        assertEquals(Screens.SCHOOL_MOBILE, text(detail, R.id.txtv_phoneNum));
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
     * returns null until the pager has added the page at that position.
     */
    private static Fragment page(FragmentActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    @Test
    public void activationDetailPagesStudentsAndTeachersByTab() {
        MainNewActivity main = dashboard();
        Screens.click(main, R.id.imgv_studentDetail);
        DataDetailActivity students = Screens.follow(main, DataDetailActivity.class);
        // The student detail has four tabs; the await needs both tab 3 with 2 rows and tab 0 with
        // 10 before any row is read.
        assertEquals(4, ((android.support.design.widget.TabLayout) students.findViewById(R.id.tablayout)).getTabCount());
        Screens.await(() -> page(students, 3) != null && page(students, 0) != null
                && ((RecyclerView) page(students, 3).getView().findViewById(R.id.recycle)).getAdapter().getItemCount() == 2
                && ((RecyclerView) page(students, 0).getView().findViewById(R.id.recycle)).getAdapter().getItemCount() == 10);
        assertEquals("张小雨", text(row(page(students, 3).getView().findViewById(R.id.recycle), 0), R.id.txtv_userName));

        Screens.click(main, R.id.imgv_tearchDetail);
        DataDetailActivity teachers = Screens.follow(main, DataDetailActivity.class);
        // The teacher detail has three tabs; the pager keeps only pages next to the current one,
        // so setCurrentItem(2) is what creates the third page.
        assertEquals(3, ((android.support.design.widget.TabLayout) teachers.findViewById(R.id.tablayout)).getTabCount());
        ((ViewPager) teachers.findViewById(R.id.view_pager)).setCurrentItem(2);
        Screens.await(() -> page(teachers, 2) != null
                && page(teachers, 2).getView().findViewById(R.id.img_nodata).getVisibility() == View.VISIBLE);
        // The empty third tab shows img_nodata and must also have hidden its loading view.
        assertEquals(View.GONE, page(teachers, 2).getView().findViewById(R.id.layout_loading).getVisibility());
    }

    @Test
    public void teacherListLoadsTheNextPageWithoutAStuckProgressRow() {
        // Adds 22 activated teachers so the first tab fills a page of 20 and has more to load.
        for (int i = 0; i < 22; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("teacherId", "41" + i);
            t.addProperty("schoolId", "9001");
            t.addProperty("name", "教师" + i);
            t.addProperty("userMobile", "1370100" + (1000 + i));
            t.addProperty("sex", "男");
            t.addProperty("activated", true);
            t.addProperty("loggedIn", false);
            AppBackend.server.data.getAsJsonArray("schoolTeachers").add(t);
        }
        MainNewActivity main = dashboard();
        Screens.click(main, R.id.imgv_tearchDetail);
        DataDetailActivity teachers = Screens.follow(main, DataDetailActivity.class);
        Screens.await(() -> page(teachers, 0) != null
                && ((RecyclerView) page(teachers, 0).getView().findViewById(R.id.recycle)).getAdapter().getItemCount() == 20);
        RecyclerView list = page(teachers, 0).getView().findViewById(R.id.recycle);
        // Called only to lay the list out, which binds its rows before the load-more wait.
        row(list, 0);
        Screens.await(() -> {
            // Each turn advances the main looper 200 ms so delayed posts run; the list must settle
            // at 25 items.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return list.getAdapter().getItemCount() == 25;
        });
    }

    @Test
    public void schoolInfoCardAndRankingOfTheGivenTab() {
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
        SchoolInfoActivity info = Screens.open(SchoolInfoActivity.class);
        assertEquals("育才教育学校", text(info, R.id.school_name_tv));
        assertEquals("李育才", text(info, R.id.school_master_name_tv));
        RankFragment rank = new RankFragment();
        Bundle args = new Bundle();
        args.putInt("tab", 1);
        args.putInt("subtab", 1);
        rank.setArguments(args);
        info.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();
        RecyclerView list = rank.getView().findViewById(R.id.recycler_view);
        // getData() counts ranking entries only, not header or footer rows; row 1 is this school,
        // shown as up 2, and row 2 as down 2.
        Screens.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 3);
        assertEquals("启航艺术学校", text(row(list, 0), R.id.org_name));
        assertEquals("育才教育学校", text(row(list, 1), R.id.org_name));
        assertEquals("↑2人", text(row(list, 1), R.id.dynamic_tv));
        assertEquals("↓2人", text(row(list, 2), R.id.dynamic_tv));
    }

    @Test
    public void rankingAsksAgainForAPageThatFailed() throws Exception {
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
        JsonArray ranking = AppBackend.server.data.getAsJsonArray("orgRanking");
        // With the 3 seeded entries plus 12 copies there are 15: a first page of 10 and a second
        // page of 5.
        for (int i = 0; i < 12; i++) {
            ranking.add(ranking.get(0).deepCopy());
        }
        AtomicInteger calls = new AtomicInteger();
        Runnable restore = Screens.intercept(chain -> {
            // The counter covers every ranking request, so only the second one, the first
            // load-more, throws; the retry is the third call and goes through.
            if (chain.request().url().encodedPath().endsWith("getRankingList.do") && calls.incrementAndGet() == 2) {
                throw new IOException("network dropped");
            }
            return chain.proceed(chain.request());
        });
        try {
            RankFragment rank = new RankFragment();
            Bundle args = new Bundle();
            args.putInt("tab", 1);
            args.putInt("subtab", 1);
            rank.setArguments(args);
            SchoolInfoActivity info = Screens.open(SchoolInfoActivity.class);
            info.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();
            RecyclerView list = rank.getView().findViewById(R.id.recycler_view);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            Screens.await(() -> adapter.getData().size() == 10);
            // the load-more row asks for page 2, which fails; tapped, it asks for page 2 again
            Screens.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return "加载失败，请点我重试".equals(footer(list));
            });
            // The load-more footer is the adapter's last item, so clicking that row is tapping the
            // retry text.
            row(list, adapter.getItemCount() - 1).performClick();
            Screens.await(() -> {
                footer(list);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                // 15 is the whole list (10 plus 5), reached only if page 2 was asked for again
                // after the failure.
                return adapter.getData().size() == 15;
            });
        } finally {
            // Removing the interceptor in finally keeps a failed await from leaving the failing
            // chain in place for later tests.
            restore.run();
        }
    }

    /** The view laid out at this size and drawn on black. */
    private static Bitmap drawn(View view, int width, int height) {
        // Exact measure specs force the view to the given size; erasing to black first means any
        // pixel the view does not paint stays black.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void whiteRingIsDrawnAndRoundedCornersFollowANewSize() {
        // NATIVE graphics mode makes Canvas drawing produce real pixels, which the getPixel checks
        // need.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleStatusView ring = new CircleStatusView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.circleBgColor, "#FFFFFF").build());
        // Pixel (100, 5) is near the top centre of a 200 by 200 ring, so it is white only if the
        // ring's background colour is painted out to the edge.
        assertEquals(Color.WHITE, drawn(ring, 200, 200).getPixel(100, 5));

        RectImageView image = new RectImageView(activity);
        image.setImageDrawable(new ColorDrawable(Color.RED));
        // Drawing at 200 first and then at 100 checks that the rounded clip follows the new size:
        // at (99, 99), the corner of the smaller view, a clip kept from the 200 size would leave
        // red instead of black.
        drawn(image, 200, 200);
        assertEquals(Color.BLACK, drawn(image, 100, 100).getPixel(99, 99));
    }

    @Test
    public void activationDetailIsFilledAgainAfterARecreation() {
        MainNewActivity main = dashboard();
        Screens.click(main, R.id.imgv_tearchDetail);
        // The detail is built from the started intent so that recreate() can rebuild it; the
        // title, school name and tab count must survive that.
        ActivityController<DataDetailActivity> controller = Robolectric.buildActivity(DataDetailActivity.class, Screens.started(main)).setup();
        controller.recreate();
        DataDetailActivity teachers = controller.get();
        assertEquals("老师激活人数详情", text(teachers, R.id.txtv_title_big));
        assertEquals("育才教育学校", text(teachers, R.id.txtv_title_small));
        assertEquals(3, ((android.support.design.widget.TabLayout) teachers.findViewById(R.id.tablayout)).getTabCount());
    }

    /**
     * The adapter count includes any progress row, so 21 means 20 teachers plus the load-more row.
     */
    private static int rows(Fragment page) {
        return ((RecyclerView) page.getView().findViewById(R.id.recycle)).getAdapter().getItemCount();
    }

    @Test
    public void teacherRepliesAfterTheDetailIsClosedAreDropped() throws Exception {
        MainNewActivity main = dashboard();
        // Held keeps getTecherInfo requests from being answered; the detail is destroyed while
        // both are held, and only then are they released.
        try (Screens.Held held = new Screens.Held(request -> request.url().encodedPath().endsWith("getTecherInfo.do"))) {
            Screens.click(main, R.id.imgv_tearchDetail);
            ActivityController<DataDetailActivity> detail = Robolectric.buildActivity(DataDetailActivity.class, Screens.started(main)).setup();
            Screens.await(() -> held.arrived.get() == 2);
            detail.pause().stop().destroy();
            held.release(2);
            Screens.await(() -> held.answered.get() == 2);
            // Both replies land after destroy, and the fragment's reply handling must not throw.
            Screens.assertNoReplyThrewIn(DataDetailFragment.class);
        }
    }

    /** Gives the school 24 teachers: two pages. */
    private static void moreTeachers() {
        for (int i = 0; i < 20; i++) {
            com.google.gson.JsonObject teacher = AppBackend.server.data.getAsJsonArray("schoolTeachers").get(0).getAsJsonObject().deepCopy();
            teacher.addProperty("teacherId", "5" + i);
            AppBackend.server.data.getAsJsonArray("schoolTeachers").add(teacher);
        }
    }

    @Test
    public void teacherLoadMoreThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        moreTeachers();
        AtomicInteger secondPages = new AtomicInteger();
        Runnable restore = Screens.intercept(chain -> {
            okio.Buffer body = new okio.Buffer();
            // The body is copied into a buffer to find the page number, which the request sends as
            // the JSON string "2".
            chain.request().body().writeTo(body);
            // getAndIncrement counts every page-2 request, and only the first one, which returns
            // 0, throws.
            if (chain.request().url().encodedPath().endsWith("getTecherInfo.do") && body.readUtf8().contains("\"pageNo\":\"2\"")
                    && secondPages.getAndIncrement() == 0) {
                throw new java.io.IOException("offline");
            }
            return chain.proceed(chain.request());
        });
        try {
            DataDetailActivity teachers = teachersWithAFullPage();
            RecyclerView first = page(teachers, 0).getView().findViewById(R.id.recycle);
            // the user scrolls back up a little and down to the end again
            settle(() -> {
                first.scrollBy(0, -100);
                first.scrollBy(0, 100000);
                return secondPages.get() == 2;
            });
        } finally {
            restore.run();
        }
    }

    /** The teacher detail opened from the dashboard, once its first tab shows a full page of 20. */
    private DataDetailActivity teachersWithAFullPage() {
        MainNewActivity main = dashboard();
        Screens.click(main, R.id.imgv_tearchDetail);
        DataDetailActivity teachers = Screens.follow(main, DataDetailActivity.class);
        settle(() -> page(teachers, 0) != null && page(teachers, 0).getView() != null && rows(page(teachers, 0)) == 20);
        return teachers;
    }

    @Test
    public void teacherTabShownAgainAfterALoadMoreStartsFromItsFirstPage() {
        moreTeachers();
        DataDetailActivity teachers = teachersWithAFullPage();
        RecyclerView first = page(teachers, 0).getView().findViewById(R.id.recycle);
        // the scroll asks for page 2 (its progress row shows at once, the page 2 s later)
        settle(() -> {
            first.scrollBy(0, 100000);
            return first.getAdapter().getItemCount() == 21;
        });
        ViewPager pager = teachers.findViewById(R.id.view_pager);
        // Moving two pages away without animation drops page 0's view, because it is outside the
        // pager's neighbour range.
        pager.setCurrentItem(2, false);
        settle(() -> page(teachers, 0).getView() == null);
        pager.setCurrentItem(0, false);
        settle(() -> page(teachers, 0).getView() != null && rows(page(teachers, 0)) == 20);
        // Three seconds covers the 2 s delay of the page-2 reply started before the switch; the
        // fresh list must still hold only its first 20 rows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        settle(() -> true);
        assertEquals(20, rows(page(teachers, 0)));
    }
}
