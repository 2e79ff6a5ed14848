/*
 * Robolectric tests of the school news page and the paged online sign-up list, each run as the
 * default user after AppBackend.start(). The news tests hand SchoolNewsActivity a course bean
 * holding only an id, plus a name in one test, and wait for the content the backend returns. One
 * description contains percent and hash signs that must reach the WebView unchanged. The sign-up
 * tests append copies of a seeded row to the server's signOnLine list, then keep scrolling to the
 * end until the adapter reaches the expected count. One of them makes the third load-more request
 * fail through an interceptor and counts the calls that follow.
 */
package com.zalsalix.civapalmpass.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.bean.CourseNewBean;
import com.zalsalix.civapalmpass.bean.SignOnLineBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;


@RunWith(RobolectricTestRunner.class)
public class SchoolNewsAndSignOnLineTest {
    @Before
    public void backend() throws Exception {
        AppBackend.start();
        // Signing in during setup means every test here runs as the default user, with no screen
        // opened yet.
        Screens.signIn(RuntimeEnvironment.getApplication());
    }

    @Test
    public void schoolNewsShowsTheArticle() {
        CourseNewBean.CourseNewInfoBean item = new CourseNewBean.CourseNewInfoBean();
        item.setCourseId("301");
        item.setCourseName("寒假招生方案解读");
        SchoolNewsActivity news = Screens.open(SchoolNewsActivity.class,
                new Intent().putExtra(SchoolNewsActivity.KEY_COURSE_INFO, item));
        // The content text is the course name joined to the server's description. Waiting for the
        // whole string proves the detail reply, not just the intent's bean, was bound.
        Screens.await(() -> Screens.text(news, R.id.text_news_content).equals("寒假招生方案解读：课程详细介绍"));
        assertEquals("寒假招生方案解读", Screens.text(news, R.id.text_news_title));
        // The expected day is worked out from the epoch millis 1765000000000 in the JVM's default
        // zone rather than written out, because the calendar day of one instant differs between
        // zones.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1765000000000L)),
                Screens.text(news, R.id.text_news_time));
    }

    @Test
    public void newsDescriptionWithPercentAndHashReachesThePageWhole() {
        for (JsonElement course : AppBackend.server.data.getAsJsonArray("courses")) {
            if ("301".equals(course.getAsJsonObject().get("courseId").getAsString())) {
                // The description is edited on the server row before the screen opens, so the
                // detail request returns the text with both the percent sign and the hash.
                course.getAsJsonObject().addProperty("courseDesc", "报名率100%，见#附件");
            }
        }
        CourseNewBean.CourseNewInfoBean item = new CourseNewBean.CourseNewInfoBean();
        item.setCourseId("301");
        SchoolNewsActivity news = Screens.open(SchoolNewsActivity.class,
                new Intent().putExtra(SchoolNewsActivity.KEY_COURSE_INFO, item));
        Screens.await(() -> Screens.text(news, R.id.text_news_content).equals("报名率100%，见#附件"));
        WebView page = news.findViewById(R.id.webView_news_content);
        // This check reads what was passed to loadDataWithBaseURL. It proves the sentence reached
        // the WebView body whole, not only the TextView checked above.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<body>\n报名率100%，见#附件</body>"));
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        JsonArray signUps = AppBackend.server.data.getAsJsonArray("signOnLine");
        // Nineteen copies of row 1 get the ids 60 through 618, which makes the list long enough to
        // need several load-more requests.
        for (int i = 0; i < 19; i++) {
            JsonObject more = signUps.get(1).getAsJsonObject().deepCopy();
            more.addProperty("id", "6" + i);
            signUps.add(more);
        }
        AtomicInteger calls = new AtomicInteger();
        Runnable restore = Screens.intercept(chain -> {
            // The third call to getMoreOnlineEnlist.do throws an IOException before it reaches the
            // server, and the caller sees it as a failed request. The counter goes on counting
            // every call after that.
            if (chain.request().url().encodedPath().endsWith("getMoreOnlineEnlist.do") && calls.incrementAndGet() == 3) {
                throw new IOException("network dropped");
            }
            return chain.proceed(chain.request());
        });
        try {
            SignOnLineActivity screen = Screens.open(SignOnLineActivity.class);
            RecyclerView rv = screen.findViewById(R.id.rv);
            // Each pass scrolls to the last item so that the list asks for the next page. This
            // repeats until the adapter holds 23 items.
            Screens.await(() -> {
                rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
                return rv.getAdapter().getItemCount() == 23;
            });
            // Four calls to getMoreOnlineEnlist.do show that the failed page was asked for once
            // more, neither skipped nor requested twice over.
            assertEquals(4, calls.get());
        } finally {
            // The interceptor is removed in finally, so a failed assertion does not leave it
            // dropping requests in later tests.
            restore.run();
        }
    }

    @Test
    public void signUpsLoadPageByPageAndOpenTheOfflineClass() {
        JsonArray signUps = AppBackend.server.data.getAsJsonArray("signOnLine");
        // Nine copies of row 1 get the ids 60 through 68. With the seeded rows, the adapter ends
        // at 13 items once paging stops.
        for (int i = 0; i < 9; i++) {
            JsonObject more = signUps.get(1).getAsJsonObject().deepCopy();
            more.addProperty("id", "6" + i);
            signUps.add(more);
        }
        SignOnLineActivity screen = Screens.open(SignOnLineActivity.class);
        RecyclerView rv = screen.findViewById(R.id.rv);
        Screens.await(() -> {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return rv.getAdapter().getItemCount() == 13;
        });
        // The last position, 12, shows the no-more-data text in its second child. The holder is
        // looked up again on every pass, because it can be null until that row is laid out.
        Screens.await(() -> rv.findViewHolderForAdapterPosition(12) != null && "没有更多数据".equals(
                Courses.text(((ViewGroup) rv.findViewHolderForAdapterPosition(12).itemView).getChildAt(1))));

        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is scrolled back and row 0 is awaited before it is clicked.
        rv.scrollToPosition(0);
        Screens.await(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = Screens.started(screen);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("offlineClass", web.getStringExtra("web_from"));
        // Row 0 is the seeded entry with id 501. It opens the common web page in offline-class
        // mode, with the whole bean passed under course_bean.
        assertEquals("501", ((SignOnLineBean.SignDetailBean) web.getSerializableExtra("course_bean")).getId());
    }
}
