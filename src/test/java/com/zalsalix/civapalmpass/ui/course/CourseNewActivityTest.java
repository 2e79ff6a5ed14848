/*
 * Robolectric tests for CourseNewActivity, the course list reached from the home grid, run against
 * AppBackend with the default user signed in. Helpers open a category by from_type and wait for
 * its row count, count the list adapter's rows, and simulate the pull-up that loads more. The
 * tests follow home to list to detail to the live player and narrow the list by catalogue tag and
 * by the type popup. They check which screen and extras each category's first row opens, that
 * paging stops once every row is shown, and that a failed load-more request is retried.
 */
package com.zalsalix.civapalmpass.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.bean.CourseNewBean;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;
import com.zalsalix.civapalmpass.ui.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;


@RunWith(RobolectricTestRunner.class)
public class CourseNewActivityTest {
    @Before
    public void backend() throws Exception {
        AppBackend.start();
        Screens.signIn(RuntimeEnvironment.getApplication());
    }

    /** Opens a home category as the home grid does and waits for its catalogue and first page. */
    private static CourseNewActivity category(String typeId, int rows) {
        CourseNewActivity list = Screens.open(CourseNewActivity.class,
                new Intent().putExtra("top_title", "课程").putExtra("from_type", typeId));
        Screens.await(() -> rows(list) == rows);
        return list;
    }

    /**
     * Returns 0 until the adapter is set, so a wait can start before the first reply arrives.
     */
    private static int rows(CourseNewActivity activity) {
        ListView list = activity.findViewById(R.id.listv_tag_four_content);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    @Test
    public void homeCategoryLeadsToItsLiveClass() {
        MainNewActivity main = Screens.open(MainNewActivity.class);
        RecyclerView feed = main.findViewById(R.id.recycleview_main);
        // Position 1 of the home feed holds the menu grid; its first item is clicked only after
        // that holder is bound and its grid has children.
        Screens.await(() -> feed.findViewHolderForAdapterPosition(1) != null && ((RecyclerView) feed
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.menu_rv_main)).getChildCount() > 0);
        ((RecyclerView) feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.menu_rv_main))
                .getChildAt(0).findViewById(R.id.menu_roof).performClick();
        CourseNewActivity list = Screens.follow(main, CourseNewActivity.class);
        Screens.await(() -> rows(list) == 3);
        ((ListView) list.findViewById(R.id.listv_tag_four_content)).performItemClick(null, 0, 0);
        CourseNewDetailActivity detail = Screens.follow(list, CourseNewDetailActivity.class);
        // The picture is tapped only after the detail title has loaded; the GenseeLive log then
        // names #70001.
        Screens.await(() -> Screens.text(detail, R.id.text_course_detail_title).length() > 0);
        Screens.click(detail, R.id.rlayout_course_detail_pic);
        assertTrue(Courses.logged("GenseeLive").contains("#70001"));
    }

    @Test
    public void catalogueFilterNarrowsTheListAndSearchOpens() {
        CourseNewActivity list = category("1", 3);
        RecyclerView tags = list.findViewById(R.id.recyclerview_course_type_tag);
        // Category 1 shows three tag chips; the third narrows the list to one row.
        Screens.await(() -> tags.getChildCount() == 3);
        tags.getChildAt(2).findViewById(R.id.menu_roof).performClick();
        Screens.await(() -> rows(list) == 1);

        Screens.click(list, R.id.llayout_choic_type);
        // The type chooser is a PopupWindow, so its list is found through the application shadow's
        // latest popup. Picking item 1 gives two rows and the label 学科教学.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) pop.findViewById(R.id.listv_pop_course_type)).performItemClick(null, 1, 1);
        Screens.await(() -> rows(list) == 2);
        assertEquals("学科教学", Screens.text(list, R.id.text_choic_type));

        Screens.click(list, R.id.iv_search);
        assertEquals(SearchActivity.class.getName(), Screens.started(list).getComponent().getClassName());
    }

    @Test
    public void rowsOpenTheScreenTheirCourseAttributeNames() {
        // Category 1's first row opens the native detail screen with course 101 serialized as
        // course_list.
        CourseNewActivity live = category("1", 3);
        ((ListView) live.findViewById(R.id.listv_tag_four_content)).performItemClick(null, 0, 0);
        Intent detail = Screens.started(live);
        assertEquals(CourseNewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((CourseNewBean.CourseNewInfoBean) detail.getSerializableExtra("course_list")).getCourseId());
        // Each row lists from_type, the expected taskId, goodsType and web_from. For example,
        // category 4 opens CommonWebViewActivity with taskId 401, goodsType 4 and web_from email.
        // Category 5 lists one row and the others list two.
        String[][] web = {{"2", "201", "2", null}, {"3", "301", null, "news"}, {"4", "401", "4", "email"},
                {"5", null, null, "offlineClass"}};
        for (String[] row : web) {
            CourseNewActivity list = category(row[0], "5".equals(row[0]) ? 1 : 2);
            ((ListView) list.findViewById(R.id.listv_tag_four_content)).performItemClick(null, 0, 0);
            Intent h5 = Screens.started(list);
            assertEquals(CommonWebViewActivity.class.getName(), h5.getComponent().getClassName());
            assertEquals(row[1], h5.getStringExtra("taskId"));
            assertEquals(row[2], h5.getStringExtra("goodsType"));
            assertEquals(row[3], h5.getStringExtra("web_from"));
        }
    }

    @Test
    public void pagingStopsAtTheEnd() throws InterruptedException {
        // Thirteen copies of course index 3 get ids 210 to 222 ("2" + (10 + i)), giving category 2
        // fifteen rows in all. That means 10 on the first page and 5 after one pull, and a further
        // pull must leave 15.
        JsonArray courses = AppBackend.server.data.getAsJsonArray("courses");
        for (int i = 0; i < 13; i++) {
            JsonObject more = courses.get(3).getAsJsonObject().deepCopy();
            more.addProperty("courseId", "2" + (10 + i));
            courses.add(more);
        }
        CourseNewActivity list = category("2", 10);
        pullUp(list);
        Screens.await(() -> rows(list) == 15);
        pullUp(list);
        assertEquals(15, rows(list));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        JsonArray courses = AppBackend.server.data.getAsJsonArray("courses");
        for (int i = 0; i < 13; i++) {
            JsonObject more = courses.get(3).getAsJsonObject().deepCopy();
            more.addProperty("courseId", "2" + (10 + i));
            courses.add(more);
        }
        // Only the second getTCourseManageList.do call, the first load-more, throws.
        AtomicInteger calls = new AtomicInteger();
        Runnable restore = Screens.intercept(chain -> {
            if (chain.request().url().encodedPath().endsWith("getTCourseManageList.do") && calls.incrementAndGet() == 2) {
                throw new IOException("network dropped");
            }
            return chain.proceed(chain.request());
        });
        // restore runs in finally so the interceptor never outlives this test.
        try {
            CourseNewActivity list = category("2", 10);
            pullUp(list);
            // Waiting for the second call makes sure the failed load-more happened; the next pull
            // still reaching 15 rows needs the page that failed.
            Screens.await(() -> calls.get() == 2);
            pullUp(list);
            Screens.await(() -> rows(list) == 15);
        } finally {
            restore.run();
        }
    }

    /** Scrolls to the last row and pulls up, then waits out the screen's load-more delay and the reply. */
    private static void pullUp(CourseNewActivity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listv_tag_four_content);
        // The list is moved to its last row and given 100 ms so the scroll settles before the
        // pull.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_layout_tag_four_content);
        // The screen posts its first-load spinner; here the loopback reply can beat the first frame
        // that runs that post, leaving it on (a pull-down would clear it), and a spinner blocks load-more.
        refresh.setRefreshing(false);
        // The gesture presses at y 400 and releases at y 100 on the refresh layout, an upward drag
        // of 300 pixels.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 100, 0));
        // 1600 ms of looper time covers the load-more delay; the real 500 ms sleep lets the HTTP
        // reply arrive off the main thread, and the final idle runs what that reply posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
