/*
 * Exercises the wallet, its record histories, the member-level screen and the level bar view, and
 * supplies list helpers that other tests import. rows counts adapter data; row and footer lay a
 * RecyclerView out at 1080x4000 so that holders exist; footerText and tapFooter drive the
 * load-more row. Offline installs a request interceptor that fails chosen calls of one endpoint
 * and can hold them on a semaphore until released; close releases any held call and removes the
 * interceptor. addRecords appends backend records so that histories span several pages.
 */
package com.zalsalix.civapalmpass.ui.mine;

import static com.zalsalix.civapalmpass.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalsalix.civapalmpass.APPApplication;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.view.HorizontalTextSeekBar;
import com.zalsalix.civapalmpass.view.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;


@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Before
    public void backend() throws Exception {
        AppBackend.start();
    }

    /** Like Screens.await, but lets the screens' delayed posts (refresh, load more) come due. */
    public static void awaitLater(BooleanSupplier condition) {
        // Each poll first advances the main looper's clock by 200 ms, so handler posts delayed
        // within that window come due between checks.
        Screens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    public static int rows(android.app.Activity screen, int recycler) {
        // Counts the adapter's data list, not its item count, so header and load-more rows are
        // left out; the cast assumes a BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(recycler)).getAdapter()).getData().size();
    }

    /** The row at this position of a list, laid out on a tall screen. */
    public static View row(android.app.Activity screen, int recycler, int position) {
        RecyclerView list = screen.findViewById(recycler);
        // Measures and lays out at exactly 1080x4000 so that enough rows bind; for a position that
        // was not laid out, findViewHolderForAdapterPosition returns null and reading itemView
        // then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The load-more row at the end of a list, laid out on a tall screen, or null when there is none. */
    public static View footer(android.app.Activity screen, int recycler) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(recycler)).getAdapter();
        // An empty adapter gives null; otherwise view type 0 at the last position is taken as an
        // ordinary data row, and any other type as the load-more row. Laying the list out through
        // row binds that footer, which is what makes the list ask for its next page.
        int last = adapter.getItemCount() - 1;
        return last < 0 || adapter.getItemViewType(last) == 0 ? null : row(screen, recycler, last);
    }

    /** What the load-more row says, or null when there is none. */
    public static String footerText(android.app.Activity screen, int recycler) {
        View footer = footer(screen, recycler);
        // The footer's message is read from the second child of its root view group.
        return footer == null ? null : ((TextView) ((ViewGroup) footer).getChildAt(1)).getText().toString();
    }

    /** Taps the load-more row that says its page failed, and lays the list out so that it asks again. */
    public static void tapFooter(android.app.Activity screen, int recycler) {
        // The click acts on the failed footer; the second footer call lays the list out again, so
        // the rebound footer asks for the page anew.
        footer(screen, recycler).performClick();
        footer(screen, recycler);
    }

    /**
     * Footer text shown after a page load fails, compared by footerText's callers.
     */
    public static final String LOAD_FAILED = "加载失败，请点我重试";

    /** While open, the calls of an endpoint with these numbers (the first is 1) fail as if offline. */
    public static final class Offline implements AutoCloseable {
        /**
         * Removes the interceptor; close runs it after releasing the gate.
         */
        private final Runnable restore;
        /**
         * The gate each failing call takes and gives back before throwing. It starts with one
         * permit, so failures pass at once until hold() swaps in an empty one; it is volatile
         * because the interceptor reads it on whichever thread runs the call.
         */
        private volatile Semaphore hold = new Semaphore(1);

        public Offline(String endpoint, Integer... failing) throws Exception {
            List<Integer> calls = Arrays.asList(failing);
            // Numbers only matching calls, from 1: because of the &&, other endpoints never
            // advance the count. With failing 1 and 3, calls 2 and 4 proceed.
            AtomicInteger count = new AtomicInteger();
            restore = Screens.intercept(chain -> {
                if (chain.request().url().encodedPath().endsWith("/" + endpoint + ".do")
                        && calls.contains(count.incrementAndGet())) {
                    // The field is read once, so a later hold() does not change the gate this call
                    // waits on. Releasing right after acquiring passes the permit on to the next
                    // waiting call.
                    Semaphore gate = hold;
                    gate.acquireUninterruptibly();
                    gate.release();
                    throw new IOException("网络不可用");
                }
                return chain.proceed(chain.request());
            });
        }

        /** Failing calls wait until the returned gate is released. */
        public Semaphore hold() {
            // Gives a gate with no permits; failing calls that start after this block until the
            // returned semaphore is released.
            return hold = new Semaphore(0);
        }

        /** Runs the step and waits for the screen to show the failure it brings. */
        public static void failing(Runnable step) {
            // Counts the toasts shown before the step and waits for one more, which is how these
            // screens show a failure.
            int toasts = ShadowToast.shownToastCount();
            step.run();
            awaitLater(() -> ShadowToast.shownToastCount() > toasts);
        }

        @Override
        public void close() {
            // The gate is released first, so a call still held there throws and ends; only then is
            // the interceptor removed.
            hold.release();
            restore.run();
        }
    }

    private static void addRecords(String list, String name, int count) {
        // Each record belongs to user 10001 on account "4", with amount 10.0 + i, order numbers
        // T0, T1 and so on, and a time that varies with i; the given field holds the record's
        // name.
        for (int i = 0; i < count; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("userId", "10001");
            r.addProperty("amount", 10.0 + i);
            r.addProperty("payAccount", "4");
            r.addProperty("time", "2026-12-1" + i + " 09:00:00");
            r.addProperty("orderNumber", "T" + i);
            r.addProperty("orderNo", "T" + i);
            r.addProperty(name, "充值");
            AppBackend.server.data.getAsJsonArray(list).add(r);
        }
    }

    @Test
    public void walletShowsBalanceAndTheLastThreeRecordsPerTab() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        // no profile yet: the balance shows once the wallet's own load has built its lists again
        APPApplication.getInstance().setUserDetailBean(null);
        PersonAccountActivity wallet = Screens.open(PersonAccountActivity.class);
        Screens.await(() -> wallet.findViewById(R.id.text_account_money_how) != null
                && rows(wallet, R.id.recycle_account_recharge_list) == 3);
        assertEquals("200.00", text(wallet, R.id.text_account_money_how));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.text_account_more).getVisibility());

        // the link follows whichever list answered last, so the wait is for the spent list's answer
        Screens.click(wallet, R.id.text_account_remark_had_spend);
        Screens.await(() -> rows(wallet, R.id.recycle_account_buy_list) == 3
                && wallet.findViewById(R.id.text_account_more).getVisibility() == View.GONE);

        // Changes the server balance and posts "refresh" on the default EventBus; the wallet must
        // reload and show the new value.
        AppBackend.server.users.get(Screens.MOBILE).addProperty("accountBalance", "260.00");
        EventBus.getDefault().post("refresh");
        Screens.await(() -> "260.00".equals(text(wallet, R.id.text_account_money_how)));

        Screens.click(wallet, R.id.text_account_remark_recharge);
        Screens.await(() -> wallet.findViewById(R.id.text_account_more).getVisibility() == View.VISIBLE);
        // The more link passes type "1" for recharges and account_type "4"; the recharge button
        // passes account "4" under key_account_typ.
        Screens.click(wallet, R.id.text_account_more);
        Intent more = Screens.started(wallet);
        assertEquals(RechargeHistoryActivityNew.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("type"));
        assertEquals("4", more.getStringExtra("account_type"));
        Screens.click(wallet, R.id.btn_now_recharge);
        assertEquals("4", Screens.started(wallet).getStringExtra("key_account_typ"));
    }

    @Test
    public void historyPagesThroughTheRecordsOfOneAccount() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        // Nine added recharges plus four already seeded: page 1 shows ten rows, and calling
        // onLoadMoreRequested directly brings the last three, 13 in all.
        addRecords("recharges", "itemName", 9);
        Intent intent = new Intent().putExtra("type", "1").putExtra("account_type", "4");
        RechargeHistoryActivityNew history = Screens.open(RechargeHistoryActivityNew.class, intent);
        awaitLater(() -> rows(history, R.id.recycleview_account_history) == 10);
        history.onLoadMoreRequested();
        awaitLater(() -> rows(history, R.id.recycleview_account_history) == 13);

        // The older list screen with type "2" shows three spend records, and BuyHistoryActivity
        // must open without finishing.
        RechargeHistoryActivity older = Screens.open(RechargeHistoryActivity.class,
                new Intent().putExtra("type", "2").putExtra("account_type", "4"));
        Screens.await(() -> ((ListView) older.findViewById(R.id.listv_recharge)).getAdapter() != null);
        assertEquals(3, ((ListView) older.findViewById(R.id.listv_recharge)).getAdapter().getCount());
        assertFalse(Screens.open(BuyHistoryActivity.class).isFinishing());
    }

    @Test
    public void olderRechargeHistoryShowsRecordNamesWithAllTheirLetters() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        for (JsonElement r : AppBackend.server.data.getAsJsonArray("recharges")) {
            ((JsonObject) r).addProperty("itemName", "App充值");
        }
        RechargeHistoryActivity older = Screens.open(RechargeHistoryActivity.class,
                new Intent().putExtra("type", "1").putExtra("account_type", "4"));
        ListView list = older.findViewById(R.id.listv_recharge);
        Screens.await(() -> list.getAdapter() != null);
        assertEquals("App充值", text(list.getAdapter().getView(0, null, list), R.id.text_item_course_name));
    }

    @Test
    public void historyAsksAgainForAPageThatFailed() throws Exception {
        Screens.signIn(RuntimeEnvironment.getApplication());
        addRecords("recharges", "itemName", 9);
        addRecords("spends", "goodsName", 9);
        // page 2 of either list fails as if offline until the test goes back online
        AtomicBoolean offline = new AtomicBoolean();
        Runnable restore = Screens.intercept(chain -> {
            // The request body is copied into a buffer only to look for pageNo "2"; the call then
            // proceeds with the original request.
            okio.Buffer body = new okio.Buffer();
            chain.request().body().writeTo(body);
            String path = chain.request().url().encodedPath();
            if (path.matches(".*/(rechargeHistory|buyHistory)\\.do") && body.readUtf8().contains("\"pageNo\":\"2\"")
                    && offline.get()) {
                throw new IOException("网络不可用");
            }
            return chain.proceed(chain.request());
        });
        try {
            // Type "1" lists recharges and "2" spends. Page 1 shows ten rows either way, and after
            // the retry the totals differ: 13 recharges against 12 spends.
            for (String type : new String[]{"1", "2"}) {
                offline.set(true);
                RechargeHistoryActivityNew history = Screens.open(RechargeHistoryActivityNew.class,
                        new Intent().putExtra("type", type).putExtra("account_type", "4"));
                Screens.await(() -> rows(history, R.id.recycleview_account_history) == 10);
                // laid out whole, the list's footer asks for page 2, which fails; tapped, it asks again
                awaitLater(() -> LOAD_FAILED.equals(footerText(history, R.id.recycleview_account_history)));
                // Going back online before the tap lets the retried page-2 request pass.
                offline.set(false);
                tapFooter(history, R.id.recycleview_account_history);
                awaitLater(() -> rows(history, R.id.recycleview_account_history) == ("1".equals(type) ? 13 : 12));
            }
        } finally {
            // Removes the interceptor even when an assertion fails, so other tests see the network
            // as normal.
            restore.run();
        }
    }

    @Test
    public void historyNamesKeepTheirLettersAndReusedRowsShowTheirTime() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        // Each kind names its backend list, the field that holds the record name, and the history
        // type passed to the screen.
        String[][] kinds = {{"recharges", "itemName", "1"}, {"spends", "goodsName", "2"}};
        for (String[] kind : kinds) {
            addRecords(kind[0], kind[1], 2);
            com.google.gson.JsonArray records = AppBackend.server.data.getAsJsonArray(kind[0]);
            // The next-to-last record gets a numeric time of 0 and the last a name with a slash
            // and mixed letters; namedAndReusedRows expects these as rows 1 and 0.
            records.get(records.size() - 2).getAsJsonObject().addProperty("time", 0);
            records.get(records.size() - 1).getAsJsonObject().addProperty(kind[1], "app/小程序充值");
            RechargeHistoryActivityNew history = Screens.open(RechargeHistoryActivityNew.class,
                    new Intent().putExtra("type", kind[2]).putExtra("account_type", "4"));
            awaitLater(() -> rows(history, R.id.recycleview_account_history) > 2);
            namedAndReusedRows(history, R.id.recycleview_account_history);

            // The wallet is opened with the profile cleared, so its three-row list is the one
            // rebuilt after its own profile load; the spent tab is tapped for kind "2".
            APPApplication.getInstance().setUserDetailBean(null);
            PersonAccountActivity wallet = Screens.open(PersonAccountActivity.class);
            int list = "1".equals(kind[2]) ? R.id.recycle_account_recharge_list : R.id.recycle_account_buy_list;
            // the wallet builds its lists again when its profile load lands: tap after that
            Screens.await(() -> APPApplication.getInstance().getUserDetailBean() != null);
            if (!"1".equals(kind[2])) {
                Screens.click(wallet, R.id.text_account_remark_had_spend);
            }
            Screens.await(() -> rows(wallet, list) == 3);
            namedAndReusedRows(wallet, list);
        }
    }

    /** Row 0 shows the name as given; the holder of row 1 (no time), bound again to row 0, shows its time. */
    private static void namedAndReusedRows(android.app.Activity screen, int recycler) {
        assertEquals("app/小程序充值", text(row(screen, recycler, 0), R.id.text_item_course_name));
        RecyclerView list = screen.findViewById(recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound first to row 1, whose time must be INVISIBLE, then to row 0, whose
        // time must be VISIBLE again; so a reused row must not keep the hidden state.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.text_item_course_time).getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.text_item_course_time).getVisibility());
    }

    @Test
    public void olderHistoryStopsItsSpinnerOnAFailureAndAsksAgainForAPageThatFailed() throws Exception {
        Screens.signIn(RuntimeEnvironment.getApplication());
        addRecords("recharges", "itemName", 9);
        Intent intent = new Intent().putExtra("type", "1").putExtra("account_type", "4");
        // Calls 1 and 3 of rechargeHistory fail. Call 1 is the first screen's load, call 2 the
        // second screen's page 1, call 3 its first pull-up and call 4 the retry.
        try (Offline offline = new Offline("rechargeHistory", 1, 3)) {
            // The gate is taken before the screen opens, so call 1 stays held while the spinner
            // shows; releasing it lets the failure reach the screen, which must stop the spinner.
            Semaphore first = offline.hold();
            RefreshLayout spinner = Screens.open(RechargeHistoryActivity.class, intent).findViewById(R.id.refresh_layout_recharge);
            awaitLater(spinner::isRefreshing);
            Offline.failing(first::release);
            assertFalse(spinner.isRefreshing());

            RechargeHistoryActivity older = Screens.open(RechargeHistoryActivity.class, intent);
            ListView list = older.findViewById(R.id.listv_recharge);
            awaitLater(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
            // the pull-up listener that the list's scroll listener installs
            Field listener = RefreshLayout.class.getDeclaredField("onLoadListener");
            listener.setAccessible(true);
            // The private listener is read by reflection so that onLoad can be called directly,
            // without scrolling.
            RefreshLayout.OnLoadListener pullUp = (RefreshLayout.OnLoadListener) listener.get(older.findViewById(R.id.refresh_layout_recharge));
            Offline.failing(pullUp::onLoad);
            // The second pull-up is call 4, which passes and brings the list to 13 rows.
            pullUp.onLoad();
            awaitLater(() -> list.getAdapter().getCount() == 13);
        }
    }

    @Test
    public void memberLevelShowsLevelAndPointsOfTheInstitution() {
        // The school account's wallet must show level V3; the level screen shows V3, 600 points
        // and a progress of 40.
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
        PersonAccountActivity wallet = Screens.open(PersonAccountActivity.class);
        Screens.await(() -> "（V3）".equals(text(wallet, R.id.text_account_introduce)));
        Screens.click(wallet, R.id.text_account_introduce);
        MemberLevelActivity level = Screens.follow(wallet, MemberLevelActivity.class);
        assertEquals("V3", text(level, R.id.text_level_user_now));
        assertEquals("积分:600", text(level, R.id.text_level_user_score));
        assertEquals(40, ((ProgressBar) level.findViewById(R.id.progressbar_level)).getProgress());
    }

    @Test
    public void levelBarTakesItsColoursAndDrawableAndSizesItsBarsAndThumbToItsWidth() {
        // The bar is built on a bare Activity; its children at positions 1, 2 and 3 are taken as
        // the secondary bar, the progress bar and the thumb.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalTextSeekBar bar = new HorizontalTextSeekBar(activity);
        View secondary = bar.getChildAt(1);
        View progress = bar.getChildAt(2);
        View thumb = bar.getChildAt(3);
        // The default progress background is a two-colour gradient; setProgressDrawable must then
        // install the given drawable itself.
        assertArrayEquals(new int[]{0xFFFB8435, 0xFFFC0FA0}, ((GradientDrawable) progress.getBackground()).getColors());
        Drawable own = new ColorDrawable(Color.RED);
        bar.setProgressDrawable(own);
        assertSame(own, progress.getBackground());

        // A quarter and a half of the default maximum, the first set before the bar has a size.
        bar.setSecondaryProgress(250000000);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        // With a default maximum of 1,000,000,000, 250,000,000 of 400 px gives 100 px, even though
        // it was set before the bar had a size; 500,000,000 gives 200 px.
        assertEquals(100, secondary.getLayoutParams().width);
        bar.setProgress(500000000);
        assertEquals(200, progress.getLayoutParams().width);

        // At max 100 and progress 100 the thumb sits at the far end; its left margin must be
        // positive and it must still end within the 400 px width.
        bar.setMax(100);
        bar.setProgress(100);
        int left = ((FrameLayout.LayoutParams) thumb.getLayoutParams()).leftMargin;
        assertTrue(left > 0 && left + thumb.getMeasuredWidth() <= 400);
    }
}
