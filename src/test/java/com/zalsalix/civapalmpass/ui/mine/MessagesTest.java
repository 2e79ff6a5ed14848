/*
 * Exercises the message screens end to end against the fake backend, whose messages array a test
 * edits before it opens a screen. Every test starts from a fresh backend and a signed-in user.
 * Helpers read message status straight from that array and wait until the wanted RecyclerView rows
 * are bound, so a test can compare what a row shows with what the server holds. The tests cover
 * paging, tapping a message to mark it read and open its target, retrying a failed page from the
 * footer, marking all read, the empty list, and the older message screens.
 */
package com.zalsalix.civapalmpass.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.fragment.MsgFragment;
import com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity;
import com.zalsalix.civapalmpass.ui.course.CourseNewDetailActivity;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Messages: list, read one, mark all read, the older message screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MessagesTest {
    @Before
    public void backend() throws Exception {
        AppBackend.start();
        Screens.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the live array the fake server serves, so adding or removing elements here changes
     * what the screens load.
     */
    private static JsonArray messages() {
        return AppBackend.server.data.getAsJsonArray("messages");
    }

    /**
     * Scans linearly and returns null when no message has that id; the tests treat a status of "1"
     * as read.
     */
    private static String status(String messageId) {
        for (JsonElement m : messages()) {
            if (messageId.equals(((JsonObject) m).get("messageId").getAsString())) {
                return ((JsonObject) m).get("status").getAsString();
            }
        }
        return null;
    }

    /**
     * Waits until the adapter holds at least rows items and the last wanted row has a bound view
     * holder. Both checks are needed because a row can be in the data before it is laid out.
     */
    private static RecyclerView list(MyMessageOneActivity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Screens.await(() -> list.getAdapter().getItemCount() >= rows && list.findViewHolderForAdapterPosition(rows - 1) != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Returns null's itemView and throws if the row is not bound, so call it only after list()
        // has waited for that position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listPagesTheUsersMessagesAndMarksTheUnread() {
        // Seven copies of the fifth fixture message get new ids and dates 2026-11-01 to
        // 2026-11-07, giving the 5 fixture rows plus 7 copies, or the 12 rows awaited below.
        for (int i = 0; i < 7; i++) {
            JsonObject extra = messages().get(4).getAsJsonObject().deepCopy();
            extra.addProperty("messageId", "x" + i);
            extra.addProperty("createTime", "2026-11-0" + (i + 1) + " 08:00");
            messages().add(extra);
        }
        MainNewActivity main = Screens.open(MainNewActivity.class);
        Screens.click(main, R.id.iv_message);
        MyMessageOneActivity screen = Screens.follow(main, MyMessageOneActivity.class);
        RecyclerView list = list(screen, 12);
        assertEquals("直播课提醒：小学语文阅读直播课", ((TextView) row(list, 0).findViewById(R.id.tvMsgTitle)).getText());
        // Expected red-dot state of the five fixture rows in order; the three unread ones match
        // the home count of 3 checked in the mark-all-read test.
        boolean[] unread = {true, true, false, true, false};
        for (int i = 0; i < unread.length; i++) {
            assertEquals(unread[i], row(list, i).findViewById(R.id.redView).getVisibility() == View.VISIBLE);
        }
        // The last row, index 11, holding the 2026-11-01 copy shows that every added message was
        // appended after the later pages loaded.
        assertEquals("2026-11-01 08:00", ((TextView) row(list, 11).findViewById(R.id.tvTime)).getText());
    }

    @Test
    public void readingOneMarksItReadAndOpensItsCourseOrPicture() {
        MyMessageOneActivity screen = Screens.open(MyMessageOneActivity.class);
        RecyclerView list = list(screen, 5);
        // The first fixture message is a course message: tapping it must start the course detail
        // screen with its course id and its own message id, and must also mark it read on the
        // server.
        row(list, 0).performClick();
        Intent lesson = Screens.started(screen);
        assertEquals(CourseNewDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("101", lesson.getStringExtra("course_id"));
        assertEquals("m1", lesson.getStringExtra("msgId"));
        Screens.await(() -> row(list, 0).findViewById(R.id.redView).getVisibility() != View.VISIBLE);
        assertEquals("1", status("m1"));

        row(list, 1).performClick();
        CommonWebViewActivity picture = Screens.follow(screen, CommonWebViewActivity.class);
        assertTrue(picture.getIntent().getStringExtra("data").contains("报名即送学习礼包"));
        // The extra's default is true, so false proves the screen set share_enable explicitly.
        assertFalse(picture.getIntent().getBooleanExtra("share_enable", true));
        Screens.await(() -> "1".equals(status("m2")));

        // Row 3 leads to a recorded course, identified by taskId and goodsType rather than
        // course_id.
        row(list, 3).performClick();
        Intent recorded = Screens.started(screen);
        assertEquals("201", recorded.getStringExtra("taskId"));
        assertEquals("2", recorded.getStringExtra("goodsType"));
    }

    @Test
    public void messageOfAKindWithNoScreenOpensNothing() {
        // Each pair is a skipType and a courseAttribute for which the test expects no screen to
        // open.
        String[][] kinds = {{"1", "5"}, {"3", ""}};
        for (int i = 0; i < kinds.length; i++) {
            JsonObject odd = messages().get(0).getAsJsonObject().deepCopy();
            odd.addProperty("messageId", "odd" + i);
            odd.addProperty("skipType", kinds[i][0]);
            odd.addProperty("courseAttribute", kinds[i][1]);
            // The dates come out as 2026-12-30 for odd0 and 2026-12-31 for odd1.
            odd.addProperty("createTime", "2026-12-3" + i + " 08:00");
            messages().add(odd);
        }
        MyMessageOneActivity screen = Screens.open(MyMessageOneActivity.class);
        RecyclerView list = list(screen, 7);
        for (int i = 0; i < kinds.length; i++) {
            // Row i holds odd(1 - i): odd1, the later one, is on top, so row 0 is odd1 and row 1
            // is odd0.
            String id = "odd" + (kinds.length - 1 - i);
            row(list, i).performClick();
            // Waiting for the server status shows the click was handled before checking that it
            // started nothing.
            Screens.await(() -> "1".equals(status(id)));
            // Draining the main looper runs any start that might have been posted, so the null
            // check below cannot pass just by coming too early.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void aPageOfMessagesThatFailedIsAskedAgainFromTheFooter() throws Exception {
        // Ten copies dated 2026-10-10 to 2026-10-19 bring the list to 15 messages.
        for (int i = 0; i < 10; i++) {
            JsonObject extra = messages().get(4).getAsJsonObject().deepCopy();
            extra.addProperty("messageId", "x" + i);
            extra.addProperty("createTime", "2026-10-1" + i + " 08:00");
            messages().add(extra);
        }
        // With both wrappers open, the test expects the second page of each list to fail first.
        // Try-with-resources closes both wrappers when the block ends, even if an assertion fails.
        try (WalletTest.Offline offline = new WalletTest.Offline("queryMessage1", 2);
             WalletTest.Offline older = new WalletTest.Offline("queryMessage", 2)) {
            MyMessageOneActivity screen = Screens.open(MyMessageOneActivity.class);
            RecyclerView list = list(screen, 10);
            // The first 10 rows arrive, then the footer must show the load-failed text before it
            // is tapped to ask for the page again.
            Screens.await(() -> WalletTest.LOAD_FAILED.equals(WalletTest.footerText(screen, R.id.recyclerView)));
            WalletTest.tapFooter(screen, R.id.recyclerView);
            list(screen, 15);
            // Row 14, the last of 15, is the 2026-10-10 copy, so the retried page was appended in
            // full.
            assertEquals("2026-10-10 08:00", ((TextView) row(list, 14).findViewById(R.id.tvTime)).getText());

            MessageActivity olderScreen = Screens.open(MessageActivity.class);
            WalletTest.awaitLater(() -> WalletTest.LOAD_FAILED.equals(WalletTest.footerText(olderScreen, R.id.recycle)));
            WalletTest.tapFooter(olderScreen, R.id.recycle);
            // The older screen's footer must switch from the failed text to its end-of-list text
            // once the retry brings all 15 rows.
            WalletTest.awaitLater(() -> "没有更多数据".equals(WalletTest.footerText(olderScreen, R.id.recycle)));
            assertEquals(15, WalletTest.rows(olderScreen, R.id.recycle));
            assertEquals("2026-10-10 08:00", Screens.text(WalletTest.row(olderScreen, R.id.recycle, 14), R.id.message_time));
        }
    }

    @Test
    public void markAllReadClearsTheListTheHomeDotAndTheSettingsBadge() {
        MainNewActivity main = Screens.open(MainNewActivity.class);
        View dot = main.findViewById(R.id.red_circle);
        // The home dot and a count of 3 unread messages must both be in place before marking all
        // read, or the later INVISIBLE checks would prove nothing.
        Screens.await(() -> dot.getVisibility() == View.VISIBLE && MainNewActivity.msgCount == 3);
        SettingActivity setting = Screens.open(SettingActivity.class);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.tv_number).getVisibility());
        Screens.click(setting, R.id.message_rl);
        MyMessageOneActivity screen = Screens.follow(setting, MyMessageOneActivity.class);
        RecyclerView list = list(screen, 5);
        // txtv_save is the mark-all-read control on this screen; afterwards the home dot must hide
        // while the home screen stays alive.
        Screens.click(screen, R.id.txtv_save);
        Screens.await(() -> dot.getVisibility() == View.INVISIBLE);
        for (int i = 0; i < 5; i++) {
            assertEquals(View.INVISIBLE, row(list, i).findViewById(R.id.redView).getVisibility());
        }
        for (JsonElement m : messages()) {
            JsonObject o = (JsonObject) m;
            // After marking all read, a message counts as read exactly when it belongs to user
            // 10001 or is m7. Messages of other users, apart from m7, must stay unread.
            assertEquals("10001".equals(o.get("userId").getAsString()) || "m7".equals(o.get("messageId").getAsString()),
                    "1".equals(o.get("status").getAsString()));
        }
        // A freshly opened settings screen must show no unread badge either.
        assertEquals(View.INVISIBLE, Screens.open(SettingActivity.class).findViewById(R.id.tv_number).getVisibility());
    }

    @Test
    public void noMessagesShowsTheEmptyList() {
        // Iterating backwards keeps the indices still to be visited valid while elements are
        // removed.
        for (int i = messages().size() - 1; i >= 0; i--) {
            if ("10001".equals(messages().get(i).getAsJsonObject().get("userId").getAsString())) {
                messages().remove(i);
            }
        }
        MyMessageOneActivity screen = Screens.open(MyMessageOneActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Waiting for the refresh spinner to stop makes sure the empty response has been applied.
        Screens.await(() -> !((android.support.v4.widget.SwipeRefreshLayout) screen.findViewById(R.id.refreshLayout)).isRefreshing());
        // The adapter reports one item while its data is empty, because the single item is the
        // adapter's empty view.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(0, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void olderMessageScreensOpenAsWorkingScreens() {
        MessageActivity older = Screens.open(MessageActivity.class);
        RecyclerView list = older.findViewById(R.id.recycle);
        // Advances the main looper's clock by 500 ms before waiting for the five rows to load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Screens.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 5
                && list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("直播课提醒：小学语文阅读直播课", ((TextView) first.findViewById(R.id.message_tilte)).getText());
        assertTrue(((TextView) first.findViewById(R.id.message_content)).getText().toString().startsWith("您关注的直播课"));

        MyMessageActivity tabs = Screens.open(MyMessageActivity.class);
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        // The tab screen must have four pages, with the third titled "@我".
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("@我", pager.getAdapter().getPageTitle(2));
        pager.setCurrentItem(3);
        Fragment last = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        Screens.await(() -> last.getView() != null);
        // The fourth page's placeholder text shows its index, 3.
        assertEquals("3", ((TextView) last.getView().findViewById(R.id.tv)).getText());
    }

    @Test
    public void messagePlaceholderStartsStillAndItsDelayedStopSkipsALeftPage() throws Exception {
        MyMessageActivity host = Screens.open(MyMessageActivity.class);
        MsgFragment page = new MsgFragment();
        // commitNow attaches the page at once, so its view exists for the check below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) page.getView()).isRefreshing());
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A default handler collects exceptions thrown on any thread, so a crash from the delayed
        // stop shows up in the list instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            page.onRefresh();
            // Removing the page straight after onRefresh leaves the delayed stop to run against a
            // page that is gone.
            host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
            // Sleeps in real time for 2.5 seconds, so the delayed stop has time to fire before the
            // list is checked.
            Thread.sleep(2500);
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // Restores the previous handler so later tests do not keep collecting into this list.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
