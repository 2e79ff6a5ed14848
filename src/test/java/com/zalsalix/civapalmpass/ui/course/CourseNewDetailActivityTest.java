/*
 * Robolectric tests of the course detail screen against the backend that AppBackend.start() brings
 * up before each test. Each test signs in, opens a course by id through Courses.detail, and checks
 * the bound text views, the log output and the backend's rows. One test checks course 103's fields
 * and the link its share action logs. One edits the seeded course row first so course 103 is
 * ended. One follows a tap on the picture area through three cases: a free course enters the live
 * room, a course above the user's level is refused with a toast, and the school account is sent to
 * checkout.
 */
package com.zalsalix.civapalmpass.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.ui.pay.PayBalanceActivity;
import com.zalsalix.civapalmpass.utils.UrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseNewDetailActivityTest {
    @Before
    public void backend() throws Exception {
        // Each test reads or edits AppBackend.server.data, so the backend has to exist before
        // anything is signed in or opened.
        AppBackend.start();
    }

    @Test
    public void detailShowsTheCourseAndSharesItsLink() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        CourseNewDetailActivity detail = Courses.detail("103");
        // These values come from the seeded course 103 once the detail reply is bound; the price
        // is shown as the decimal string 199.0, not as a whole number.
        assertEquals("校长管理高级直播课", Screens.text(detail, R.id.text_course_detail_title));
        assertEquals("上课时间：12月28日 14:00", Screens.text(detail, R.id.text_course_detail_time));
        assertEquals("199.0", Screens.text(detail, R.id.text_course_price));
        assertEquals("V3以上合作校用户专享", Screens.text(detail, R.id.text_cooperation));
        assertEquals("课程正在进行", Screens.text(detail, R.id.text_course_state));
        Screens.click(detail, R.id.iv_share);
        // The share link is UrlUtils.SHARE_URL followed by query parameters for the terminal, the
        // signed-in user id 10001 and the course id 103. It is only visible here in what was
        // logged under the OnekeyShare tag.
        assertTrue(Courses.logged("OnekeyShare").contains(
                "url=" + UrlUtils.SHARE_URL + "terminalType=android&uId=10001&courseId=103"));
    }

    @Test
    public void endedCourseWithoutAReplayKeepsItsLivePrice() {
        // The state is changed on the server's row before the screen opens, so the detail request
        // returns course 103 with state 2. Matching on courseId leaves every other seeded course
        // unchanged.
        for (com.google.gson.JsonElement course : AppBackend.server.data.getAsJsonArray("courses")) {
            if ("103".equals(course.getAsJsonObject().get("courseId").getAsString())) {
                course.getAsJsonObject().addProperty("state", "2");
            }
        }
        Screens.signIn(RuntimeEnvironment.getApplication());
        CourseNewDetailActivity detail = Courses.detail("103");
        assertEquals("课程已结束", Screens.text(detail, R.id.text_course_state));
        assertEquals("199.0", Screens.text(detail, R.id.text_course_price));
        assertEquals("V3以上合作校用户专享", Screens.text(detail, R.id.text_cooperation));
        // No toast at all means an ended course with no replay opens quietly, with the live price
        // and cooperation label kept as they were.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void liveClassOpensWhenFreeIsRefusedBelowItsLevelAndIsOrderedWhenPaid() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        // Course 101 is open to the default user, so the tap enters the live room, and the log
        // line under GenseeLive carries the user's display name.
        Screens.click(Courses.detail("101"), R.id.rlayout_course_detail_pic);
        assertTrue(Courses.logged("GenseeLive").contains("live.gensee.test #70001 as 王小明"));
        Screens.click(Courses.detail("103"), R.id.rlayout_course_detail_pic);
        // The default account is below course 103's level, so the same tap ends in the low-level
        // toast, and no room for course 103 appears in the log.
        Screens.awaitToast(RuntimeEnvironment.getApplication().getString(R.string.course_low_level_toast));
        assertFalse(Courses.logged("GenseeLive").contains("#70003"));

        // Signing in again with the school account switches users before the detail is opened, so
        // the same tap on course 103 now places an order instead.
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
        CourseNewDetailActivity detail = Courses.detail("103");
        Screens.click(detail, R.id.rlayout_course_detail_pic);
        Intent pay = Screens.started(detail);
        // The order is read after the tap because Courses.last returns the last row of the orders
        // list. Its orderNo must equal the courseOrderNum extra handed to PayBalanceActivity.
        JsonObject order = Courses.last("orders");
        assertEquals(PayBalanceActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.get("orderNo").getAsString(), pay.getStringExtra("courseOrderNum"));
        assertEquals("1", order.get("goodsType").getAsString());
    }
}
