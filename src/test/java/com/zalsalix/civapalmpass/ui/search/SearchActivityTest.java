/*
 * Robolectric tests of SearchActivity: the search box, the result tabs, the recent-search chips
 * kept through MyDbUtil, load-more paging and replies that arrive after the screen closes. Before
 * each test the fake backend is started, MyDbUtil's static is cleared and a default user signs in.
 * search fires the IME search action, tab brings a pager page up and returns its list, and rows
 * reads the adapter's data items. Interceptors fail the first page-2 request or hold replies, and
 * are undone in finally or try-with-resources. settle and tab are public, and SchoolTabTest uses
 * settle.
 */
package com.zalsalix.civapalmpass.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.bean.SearchBean;
import com.zalsalix.civapalmpass.fragment.SearchFragment;
import com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity;
import com.zalsalix.civapalmpass.ui.course.CourseNewDetailActivity;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;
import com.zalsalix.civapalmpass.utils.MyDbUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;


@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Before
    public void backend() throws Exception {
        AppBackend.start();
        // MyDbUtil keeps its dao in a static; each test has a new application and database.
        Field dao = MyDbUtil.class.getDeclaredField("myDbUtil");
        dao.setAccessible(true);
        dao.set(null, null);
        Screens.signIn(RuntimeEnvironment.getApplication());
    }

    /** Like Screens.await, but lets frames (layout, pager pages) run too. */
    public static void settle(BooleanSupplier condition) {
        Screens.await(() -> {
            // At 50 ms per turn, a reply delayed 2 s needs about 40 turns of the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static void search(SearchActivity screen, String word) {
        EditText box = screen.findViewById(R.id.mEtSearch);
        // onEditorAction hands the action to the box's editor-action listener, the same path as
        // pressing search on the keyboard.
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The result list of the tab at this index. */
    public static RecyclerView tab(SearchActivity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.mViewPager);
        // The pager's adapter may be null before the first search; the wait covers that.
        settle(() -> pager.getAdapter() != null);
        pager.setCurrentItem(index);
        // The wait on this fragment's view only ends if getItem returns the instance the pager
        // attached, not a new fragment.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        settle(() -> page.getView() != null);
        return page.getView().findViewById(R.id.recyclerView);
    }

    @SuppressWarnings("unchecked")
    public static List<SearchBean.ContentBean.SearchResultBean> rows(RecyclerView list) {
        // getData() holds result items only, so empty views and load-more rows are not counted,
        // unlike getItemCount().
        return ((BaseQuickAdapter<SearchBean.ContentBean.SearchResultBean, ?>) list.getAdapter()).getData();
    }

    private static SearchActivity reopen() {
        return Screens.open(SearchActivity.class);
    }

    private static ViewGroup chips(SearchActivity screen) {
        return screen.findViewById(R.id.mRecentLayout);
    }

    @Test
    public void searchFromHomeFillsTheTabsPageByPageAndOpensResults() {
        // Two more course copies give the keyword 12 results: a page of 10, then 2 on scrolling to
        // the end, with "602" last at index 11.
        for (String id : new String[]{"601", "602"}) {
            JsonObject extra = AppBackend.server.data.getAsJsonArray("courses").get(0).getAsJsonObject().deepCopy();
            extra.addProperty("courseId", id);
            AppBackend.server.data.getAsJsonArray("courses").add(extra);
        }
        MainNewActivity main = Screens.open(MainNewActivity.class);
        Screens.click(main, R.id.layout_search);
        SearchActivity screen = Screens.follow(main, SearchActivity.class);
        search(screen, "简介");

        RecyclerView all = tab(screen, 0);
        settle(() -> rows(all).size() == 10);
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        settle(() -> rows(all).size() == 12);
        assertEquals("602", rows(all).get(11).getCourseId());
        all.scrollToPosition(0);
        settle(() -> all.findViewHolderForAdapterPosition(0) != null);
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first course result starts CourseNewDetailActivity with course_id "101".
        Intent detail = Screens.started(screen);
        assertEquals(CourseNewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("course_id"));

        RecyclerView articles = tab(screen, 1);
        settle(() -> rows(articles).size() == 2 && articles.findViewHolderForAdapterPosition(0) != null);
        assertEquals("寒假招生方案解读", rows(articles).get(0).getCourseName());
        articles.findViewHolderForAdapterPosition(0).itemView.performClick();
        // An article result starts the web screen with web_from "news" and its taskId.
        Intent web = Screens.started(screen);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("news", web.getStringExtra("web_from"));
        assertEquals("301", web.getStringExtra("taskId"));

        tab(screen, 0);
        // A second word refills the tabs: 5 results in the first tab and none in the second, so
        // old rows are replaced rather than appended.
        search(screen, "直播课");
        settle(() -> rows(all).size() == 5);
        settle(() -> rows(tab(screen, 1)).isEmpty());
    }

    @Test
    public void emptyWordIsRefusedAndAHotWordWithoutResultsShowsTheEmptyView() {
        SearchActivity screen = reopen();
        // An empty word shows no results and writes no history entry.
        search(screen, "");
        assertEquals(View.GONE, screen.findViewById(R.id.mLayoutResult).getVisibility());
        assertTrue(MyDbUtil.getInstance().queryAllRecent().isEmpty());

        ((ViewGroup) screen.findViewById(R.id.mHotLayout)).getChildAt(0).performClick();
        assertEquals("EEC", ((TextView) screen.findViewById(R.id.mEtSearch)).getText().toString());
        RecyclerView all = tab(screen, 0);
        Fragment page = ((FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.mViewPager)).getAdapter()).getItem(0);
        settle(() -> answered(page));
        assertTrue(rows(all).isEmpty());
        // The hot word's search has no rows, so the list's only child is the empty view.
        settle(() -> all.getChildCount() == 1 && all.getChildAt(0).findViewById(R.id.ivEmpty) != null);
        assertEquals("EEC", MyDbUtil.getInstance().queryAllRecent().get(0).getText());
    }

    /** The fragment has had its (short) last page: isAll is set when the reply arrives. */
    private static boolean answered(Fragment page) {
        try {
            Field isAll = SearchFragment.class.getDeclaredField("isAll");
            isAll.setAccessible(true);
            return (boolean) isAll.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void historyKeepsTheTenNewestAndShowsThemNewestFirstOnReopening() {
        SearchActivity screen = reopen();
        // After 11 searches the 10 newest are kept, "词11" down to "词2", and repeating "词5" moves
        // it to the front rather than adding a second copy, which gives the expected order.
        for (int i = 1; i <= 11; i++) {
            search(screen, "词" + i);
        }
        search(screen, "词5");
        SearchActivity again = reopen();
        ViewGroup shown = chips(again);
        assertEquals(10, shown.getChildCount());
        String[] expected = {"词5", "词11", "词10", "词9", "词8", "词7", "词6", "词4", "词3", "词2"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) shown.getChildAt(i)).getText().toString());
        }

        // Chip 1 is "词11", and tapping it runs a search for that word.
        shown.getChildAt(1).performClick();
        assertEquals("词11", again.getMSearchString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.mLayoutResult).getVisibility());
    }

    @Test
    public void deleteIconEmptiesTheHistoryAndTheChips() {
        search(reopen(), "语文");
        SearchActivity screen = reopen();
        assertEquals(1, chips(screen).getChildCount());
        // The delete icon clears the chips, the header and the stored rows; reopening shows that
        // nothing comes back.
        Screens.click(screen, R.id.mIvDelete);
        assertEquals(0, chips(screen).getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.mRecentHeader).getVisibility());
        assertTrue(MyDbUtil.getInstance().queryAllRecent().isEmpty());
        assertEquals(0, chips(reopen()).getChildCount());
    }

    private static boolean searchOf(okhttp3.Request request, String page) throws IOException {
        okio.Buffer body = new okio.Buffer();
        request.body().writeTo(body);
        // A null page matches a search request for any page; otherwise the body must carry that
        // page number as a JSON string.
        return request.url().encodedPath().endsWith("searchTCourseManageListByKey.do")
                && (page == null || body.readUtf8().contains("\"pageNo\":\"" + page + "\""));
    }

    @Test
    public void loadMoreThatFailsAsksForTheSamePageAgain() throws Exception {
        for (String id : new String[]{"601", "602"}) {
            JsonObject extra = AppBackend.server.data.getAsJsonArray("courses").get(0).getAsJsonObject().deepCopy();
            extra.addProperty("courseId", id);
            AppBackend.server.data.getAsJsonArray("courses").add(extra);
        }
        AtomicInteger failed = new AtomicInteger();
        Runnable restore = Screens.intercept(chain -> {
            // Only the first page-2 request fails; failed ends at 2 because exactly one more
            // page-2 request is made and succeeds.
            if (searchOf(chain.request(), "2") && failed.getAndIncrement() == 0) {
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        });
        try {
            SearchActivity screen = reopen();
            search(screen, "简介");
            RecyclerView all = tab(screen, 0);
            settle(() -> rows(all).size() == 10);
            settle(() -> {
                // Scrolling to the end on every turn lets the list ask for page 2 again after the
                // failure.
                all.scrollToPosition(all.getAdapter().getItemCount() - 1);
                return rows(all).size() == 12;
            });
            assertEquals("602", rows(all).get(11).getCourseId());
            assertEquals(2, failed.get());
        } finally {
            restore.run();
        }
    }

    @Test
    public void replyAfterTheSearchIsClosedIsDropped() throws Exception {
        // Held keeps the search reply back until the activity is destroyed, so it is handled after
        // close without SearchFragment throwing.
        try (Screens.Held held = new Screens.Held(request -> searchOf(request, null))) {
            ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
            search(screen.get(), "简介");
            tab(screen.get(), 0);
            Screens.await(() -> held.arrived.get() == 1);
            screen.pause().stop().destroy();
            held.release(1);
            Screens.await(() -> held.answered.get() == 1);
            Screens.assertNoReplyThrewIn(SearchFragment.class);
        }
    }
}
