/*
 * Drives the ticket wallet, ticket check and sign-up screens through Robolectric against
 * AppBackend. The tests edit its server.data arrays in place to change what the next request
 * returns. Each test signs in through Screens, opens or follows screens, and waits with
 * Screens.await or the local later helper, which also lets delayed loads run. Interceptors from
 * intercept make a chosen endpoint fail or wait, and each test that adds one removes it in
 * finally. Dialog and sheet state is read through ShadowDialog and the fragment tagged
 * check_course.
 */
package com.zalsalix.civapalmpass.ui.cardpack;

import static com.zalsalix.civapalmpass.Screens.text;
import static com.zalsalix.civapalmpass.ui.school.SchoolTabTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;


@RunWith(RobolectricTestRunner.class)
public class CardPackTest {
    /**
     * Runs before each test: a fresh backend, and ButterKnife clicks re-enabled so a debounce left
     * by an earlier test cannot swallow this test's clicks.
     */
    @Before
    public void backend() throws Exception {
        AppBackend.start();
        Screens.clicksEnabled();
    }

    /**
     * Returns the live JsonObject from the server's tickets array. Reading it shows what a request
     * changed, and editing it changes what the server answers. An unknown id fails the test.
     */
    private static JsonObject ticket(String ticketId) {
        for (JsonElement e : AppBackend.server.data.getAsJsonArray("tickets")) {
            if (ticketId.equals(e.getAsJsonObject().get("ticketId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(ticketId);
    }

    /** The text of the latest dialog_common_pay dialog; "" while another dialog is in front. */
    private static String dialogText() {
        // The null check lets await lambdas keep polling this while some other dialog is on top.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.txtv_common_dialog_content);
        return content == null ? "" : content.getText().toString();
    }

    /** The Mine tab of the app's start screen. */
    private static MainNewActivity mine() {
        MainNewActivity main = Screens.open(MainNewActivity.class);
        Screens.click(main, R.id.relayout_tab03);
        return main;
    }

    @Test
    public void cardPackListsTheUsersTicketsPageByPage() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        // Ten copies of ticket 880003, with ids 770000 to 770009, make the list longer than one
        // page.
        for (int i = 0; i < 10; i++) {
            JsonObject more = ticket("880003").deepCopy();
            more.addProperty("ticketId", "77000" + i);
            AppBackend.server.data.getAsJsonArray("tickets").add(more);
        }
        MainNewActivity main = mine();
        Screens.click(main, R.id.rlayout_my_cardpacks);
        MyTicketActivity pack = Screens.follow(main, MyTicketActivity.class);
        // Lets the screen's delayed first load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = pack.findViewById(R.id.card_pack_rv);
        // The count includes the load-more row, so 11 is a full page of 10 tickets plus that row.
        Screens.await(() -> list.getAdapter().getItemCount() == 11 && list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("春季线下研学班·北京场", text(first, R.id.ticket_item_name_tv));
        assertEquals("有效期：2027-03-01 - 2027-03-02", text(first, R.id.valid_period_tv));
        assertEquals("去使用", text(first, R.id.status_tv));
        assertEquals("已使用", text(list.getChildAt(1), R.id.status_tv));
        // Bringing the end into view asks for the next page. Each pass idles 500 ms so that
        // delayed load runs, and a count of 14 shows more rows arrived.
        list.scrollToPosition(10);
        Screens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return list.getAdapter().getItemCount() == 14;
        });
    }

    @Test
    public void ticketDetailShowsValidityPriceOrderAndQr() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        MyTicketActivity pack = Screens.open(MyTicketActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = pack.findViewById(R.id.card_pack_rv);
        // More than two laid-out children guarantees the second row exists before it is clicked.
        Screens.await(() -> list.getChildCount() > 2);
        list.getChildAt(1).performClick();
        TicketDetailActivity detail = Screens.follow(pack, TicketDetailActivity.class);
        assertEquals("120.00", text(detail.getWindow().getDecorView(), R.id.price_tv));
        assertEquals("2027.03.01—2027.03.02", text(detail.getWindow().getDecorView(), R.id.validity_tv));
        assertEquals("订单号：K202612010001", text(detail.getWindow().getDecorView(), R.id.order_num_tv));
        assertEquals("已使用", text(detail.getWindow().getDecorView(), R.id.status_tv));
        ImageView qr = detail.findViewById(R.id.qrcode_iv);
        Screens.await(() -> qr.getDrawable() != null);
    }

    /** Staff on the Mine tab: notice, "don't show again", type the code, pick a session, use it. */
    @Test
    public void checkingATicketUsesItForTheChosenSession() {
        // Signs in the institution account, whose Mine tab has the scan button used below.
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
        MainNewActivity main = mine();
        Screens.click(main, R.id.imgv_mine_scan);
        // The first scan shows a notice; the assertion after the click shows that this button
        // stores isNoAgain as true.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_cancle).performClick();
        assertTrue(PreferenceUtils.getPrefBoolean(main, "isNoAgain", false));
        CaptureNewActivity capture = Screens.follow(main, CaptureNewActivity.class);

        View session = check(capture, "880001").getView();
        RecyclerView sessions = session.findViewById(R.id.course_rv);
        // The sheet offers three sessions for this ticket; picking the second must record 50112 on
        // the server.
        assertEquals(3, sessions.getAdapter().getItemCount());
        sessions.getChildAt(1).performClick();
        session.findViewById(R.id.btn_confirm).performClick();
        // Polls the server's copy until the use request has marked the ticket used.
        Screens.await(() -> "1".equals(ticket("880001").get("status").getAsString()));
        assertEquals("50112", ticket("880001").get("usedSession").getAsString());
        Screens.await(() -> dialogText().startsWith("恭喜！验证成功！"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_sure).performClick();
        // Confirming the success dialog finishes the capture screen.
        Screens.await(capture::isFinishing);

        // With isNoAgain stored, a second scan starts the capture screen directly; a notice in
        // front would make follow time out.
        Screens.click(main, R.id.imgv_mine_scan);
        Screens.follow(main, CaptureNewActivity.class);
    }

    @Test
    public void usedOrUnknownTicketIsRefusedWithTheServersMessage() {
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
        CaptureNewActivity capture = Screens.open(CaptureNewActivity.class);
        Screens.type(capture, R.id.et_capture_code, "880002");
        Screens.click(capture, R.id.btn_capture_check);
        Screens.awaitToast("该门票已使用");
        Screens.type(capture, R.id.et_capture_code, "123456");
        Screens.click(capture, R.id.btn_capture_check);
        Screens.awaitToast("门票不存在");

        // used elsewhere while the sheet was open: the second use is refused
        View session = check(capture, "880004").getView();
        ((RecyclerView) session.findViewById(R.id.course_rv)).getChildAt(0).performClick();
        // The ticket turns used on the server after the sheet opened and before confirm, so the
        // use request meets an already used ticket.
        ticket("880004").addProperty("status", "1");
        session.findViewById(R.id.btn_confirm).performClick();
        Screens.await(() -> dialogText().startsWith("验证失败！"));
        // The refused use records no session.
        assertEquals("", ticket("880004").get("usedSession").getAsString());
    }

    /**
     * Types the code, presses check, and waits until the fragment tagged check_course exists and
     * has a view; both can come later than the click.
     */
    private static DialogFragment check(Activity capture, String code) {
        Screens.type(capture, R.id.et_capture_code, code);
        Screens.click(capture, R.id.btn_capture_check);
        DialogFragment[] sheet = new DialogFragment[1];
        Screens.await(() -> (sheet[0] = (DialogFragment) ((CaptureNewActivity) capture).getSupportFragmentManager()
                .findFragmentByTag("check_course")) != null && sheet[0].getView() != null);
        return sheet[0];
    }

    private interface Step {
        void run() throws IOException;
    }

    /** Puts step before each request to a path ending so (Screens.intercept); the Runnable takes it away. */
    private static Runnable intercept(String path, Step step) throws Exception {
        return Screens.intercept(chain -> {
            if (chain.request().url().encodedPath().endsWith(path)) {
                step.run();
            }
            return chain.proceed(chain.request());
        });
    }

    /** The result dialogs shown so far (dialog_common_pay with a result text). */
    private static List<Dialog> results() {
        // getShownDialogs also lists dismissed dialogs, so this count only grows during a test.
        List<Dialog> results = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView content = d.findViewById(R.id.txtv_common_dialog_content);
            if (content != null && content.getText().toString().startsWith("恭喜！验证成功！")
                    || content != null && content.getText().toString().startsWith("验证失败！")) {
                results.add(d);
            }
        }
        return results;
    }

    @Test
    public void ticketConfirmedTwiceLeavesOneResultAndAClosedSheetShowsNone() throws Exception {
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
        CaptureNewActivity capture = Screens.open(CaptureNewActivity.class);
        DialogFragment first = check(capture, "880001");
        View session = first.getView();
        ((RecyclerView) session.findViewById(R.id.course_rv)).getChildAt(1).performClick();
        // Two confirms on the same sheet, with the looper idled between them. Both replies give
        // result dialogs, but only one may be left showing.
        session.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        session.findViewById(R.id.btn_confirm).performClick();
        Screens.await(() -> results().size() == 2);
        assertEquals(1, results().stream().filter(Dialog::isShowing).count());
        // Dismissed so the second part starts with nothing in front; results() still counts these
        // two.
        results().forEach(Dialog::dismiss);
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // A one-permit gate: while the test holds the permit, the use request waits in the
        // interceptor. Once it is released, acquire-then-release lets every later call pass.
        Semaphore open = new Semaphore(1);
        Runnable restore = intercept("ticket/use.do", () -> {
            open.acquireUninterruptibly();
            open.release();
        });
        // Records any uncaught exception on this thread instead of letting it end the run, so a
        // crash from the late reply can be asserted on; the old handler returns in finally.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            DialogFragment sheet = check(capture, "880003");
            ((RecyclerView) sheet.getView().findViewById(R.id.course_rv)).getChildAt(0).performClick();
            // Taking the permit before confirm holds the use request in the interceptor.
            open.acquire();
            sheet.getView().findViewById(R.id.btn_confirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Cancel closes the sheet while the use request is still held.
            sheet.getView().findViewById(R.id.btn_cancel).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            open.release();
            // After release, a one-second wait gives the late reply time to reach the closed
            // sheet; still two results means it showed none.
            long end = System.currentTimeMillis() + 1000;
            Screens.await(() -> System.currentTimeMillis() > end);
            assertNull(crash[0]);
            assertEquals(2, results().size());
        } finally {
            // Releases again so an interceptor thread cannot stay blocked if an assertion failed
            // while the permit was held.
            open.release();
            Thread.currentThread().setUncaughtExceptionHandler(handler);
            restore.run();
        }
    }

    /** Idles the looper in steps so the screen's delayed loads run, until the condition holds. */
    private static void later(BooleanSupplier done) {
        Screens.await(() -> {
            // Advances the looper clock 100 ms per pass so postDelayed loads come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    /** What the load-more row at the end of the list says (laid out, so it may ask for a page). */
    private static String footer(RecyclerView list) {
        // The last adapter position is the load-more row; scrolling to it lays it out, and child 1
        // of that row holds its text.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        return ((TextView) ((ViewGroup) row(list, last)).getChildAt(1)).getText().toString();
    }

    private static int rows(RecyclerView list) {
        // Counts data items only, unlike getItemCount, which also counts the load-more or empty
        // view.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Sign-ups paged 10 at a time: a failed page is asked again, an empty page ends, none left shows the empty view. */
    @Test
    public void signUpsRecoverFromAFailedPageEndOnAnEmptyOneAndEmptyOnARefresh() throws Exception {
        Screens.signIn(RuntimeEnvironment.getApplication());
        JsonArray signUps = AppBackend.server.data.getAsJsonArray("signUps");
        // Nineteen copies of the first entry fill the first two pages.
        for (int i = 0; i < 19; i++) {
            signUps.add(signUps.get(0).deepCopy());
        }
        // Set between steps to make apply/list.do fail with no network, and cleared to let it
        // succeed again.
        AtomicBoolean down = new AtomicBoolean();
        Runnable restore = intercept("apply/list.do", () -> {
            if (down.get()) {
                throw new IOException("no network");
            }
        });
        try {
            MySignUpActivity activity = Screens.open(MySignUpActivity.class);
            RecyclerView list = activity.findViewById(R.id.sign_up_rv);
            SwipeRefreshLayout spinner = activity.findViewById(R.id.refresh_layout_my_sign_up);
            later(() -> rows(list) == 10 && !spinner.isRefreshing());

            down.set(true);
            // footer scrolls to the end and asks for page two, which fails while down is set and
            // leaves the retry text.
            later(() -> "加载失败，请点我重试".equals(footer(list)));
            down.set(false);
            // Row 10 is the load-more row; clicking it asks for the failed page again.
            row(list, 10).performClick();
            later(() -> footer(list) != null && rows(list) == 20);

            // With one entry fewer, the next page comes back empty, so the footer switches to its
            // end text while the 20 rows stay.
            signUps.remove(0);
            later(() -> "没有更多数据".equals(footer(list)));
            assertEquals(20, rows(list));

            down.set(true);
            // A refresh that fails keeps the rows already shown.
            activity.onRefresh();
            later(() -> !spinner.isRefreshing());
            assertEquals(20, rows(list));
            down.set(false);

            // Removes every sign-up of user 10001, going backwards so a removal does not shift
            // entries still to be checked.
            for (int i = signUps.size() - 1; i >= 0; i--) {
                if ("10001".equals(signUps.get(i).getAsJsonObject().get("userId").getAsString())) {
                    signUps.remove(i);
                }
            }
            activity.onRefresh();
            later(() -> rows(list) == 0 && !spinner.isRefreshing());
            // No data rows but one adapter item: the empty view.
            assertEquals(1, list.getAdapter().getItemCount());
        } finally {
            restore.run();
        }
    }

    @Test
    public void cardPackAsksAgainForAFailedPageAndEndsOnAnEmptyOne() throws Exception {
        Screens.signIn(RuntimeEnvironment.getApplication());
        JsonArray tickets = AppBackend.server.data.getAsJsonArray("tickets");
        for (int i = 0; i < 20; i++) {
            JsonObject more = ticket("880003").deepCopy();
            // Twenty copies with ids 770010 to 770029 fill two pages.
            more.addProperty("ticketId", "7700" + (10 + i));
            tickets.add(more);
        }
        AtomicBoolean down = new AtomicBoolean();
        Runnable restore = intercept("ticket/list.do", () -> {
            if (down.get()) {
                throw new IOException("no network");
            }
        });
        try {
            MyTicketActivity pack = Screens.open(MyTicketActivity.class);
            RecyclerView list = pack.findViewById(R.id.card_pack_rv);
            later(() -> rows(list) == 10);

            down.set(true);
            later(() -> "加载失败，请点我重试".equals(footer(list)));
            down.set(false);
            // Clicking the retry row asks for the failed page again.
            row(list, 10).performClick();
            later(() -> footer(list) != null && rows(list) == 20);

            for (int i = 0; i < 3; i++) {
                // Dropping the last three tickets leaves the next page empty, which ends the list
                // at 20 rows.
                tickets.remove(tickets.size() - 1);
            }
            later(() -> "没有更多数据".equals(footer(list)));
            assertEquals(20, rows(list));
        } finally {
            restore.run();
        }
    }
}
