/*
 * Robolectric tests for the study-card screens: the card list, the recipient chooser (school,
 * campus, class and student fragments inside UseStudyCardActivity), the review and confirm-charge
 * screens and the charge history, all run against AppBackend, which each test starts and signs
 * into with the school account. Helpers find each fragment's list by its tag and count rows
 * through the BaseQuickAdapter's data. classes() walks the chooser from the card list down to the
 * classes of the first campus. Several tests reshape the server's data before opening screens, or
 * wrap the app's requests with Screens.intercept or Screens.Held to fail, stall or count them;
 * each such hook is removed in a finally block or by try-with-resources.
 */
package com.zalsalix.civapalmpass.ui.studycard;

import static com.zalsalix.civapalmpass.ui.school.SchoolTabTest.row;
import static com.zalsalix.civapalmpass.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.bean.ClassBean;
import com.zalsalix.civapalmpass.bean.EventBean;
import com.zalsalix.civapalmpass.bean.OrganizationBean;
import com.zalsalix.civapalmpass.bean.StudentDetailBean;
import com.zalsalix.civapalmpass.bean.StudyCardBean;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;
import com.zalsalix.civapalmpass.view.ExpandView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class StudyCardTest {
    @Before
    public void backend() throws Exception {
        AppBackend.start();
        Screens.clicksEnabled();
        // Every test runs as the school account, whose seed data gives two cards, one school, two
        // campuses and the class lists the assertions count.
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
    }

    private static int rows(RecyclerView list) {
        // Counts the adapter's data list rather than getItemCount(), so a load-more row at the end
        // is not counted.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The list of the fragment with this tag (its view, or the RecyclerView R.id.rv in it). */
    private static RecyclerView list(FragmentActivity activity, String tag) {
        View view = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        // A fragment's root view may itself be the list, or hold it as R.id.rv.
        return view instanceof RecyclerView ? (RecyclerView) view : view.findViewById(R.id.rv);
    }

    private static RecyclerView cardList(StudyCardActivity cards, int tab) {
        // Keeps only the card-tab fragments in fragment-manager order, so tab 0 is the first tab
        // and tab 1 the second, which the tvTeacher tab shows.
        java.util.List<android.support.v4.app.Fragment> tabs = new ArrayList<>(cards.getSupportFragmentManager().getFragments());
        tabs.removeIf(f -> !(f instanceof com.zalsalix.civapalmpass.fragment.StudyCardFragment));
        return tabs.get(tab).getView().findViewById(R.id.recyclerView);
    }

    private static JsonObject card(String id) {
        // Returns the live object from the server data, so a property set on it changes what the
        // server answers next.
        for (com.google.gson.JsonElement c : AppBackend.server.data.getAsJsonArray("studyCards")) {
            if (id.equals(c.getAsJsonObject().get("id").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        // The message is the id that was not found.
        throw new AssertionError(id);
    }

    private static StudyCardActivity cards() {
        StudyCardActivity cards = Screens.open(StudyCardActivity.class);
        // Both the card detail and the first tab's two rows come from replies, so both are awaited
        // before the list is used.
        Screens.await(() -> cards.getDetailBean() != null && rows(cardList(cards, 0)) == 2);
        return cards;
    }

    /** Cards → a card → its school row → the campus list → the classes of the first campus. */
    private static UseStudyCardActivity classes(StudyCardActivity cards, int card) {
        // Precondition: the seed data has one school and two campuses, and the first campus has
        // two classes; each step waits for the next fragment to be added and filled.
        row(cardList(cards, 0), card).performClick();
        UseStudyCardActivity use = Screens.follow(cards, UseStudyCardActivity.class);
        Screens.await(() -> rows(list(use, "SchoolFragment")) == 1);
        row(list(use, "SchoolFragment"), 0).findViewById(R.id.tvClass).performClick();
        Screens.await(() -> use.getSupportFragmentManager().findFragmentByTag("ChooseCampusFragment") != null
                && rows(list(use, "ChooseCampusFragment")) == 2);
        assertEquals("育才东校区(8人)", text(row(list(use, "ChooseCampusFragment"), 0), R.id.tvCampusName));
        row(list(use, "ChooseCampusFragment"), 0).performClick();
        Screens.await(() -> use.getSupportFragmentManager().findFragmentByTag("ChooseClassFragment") != null
                && rows(list(use, "ChooseClassFragment")) == 2);
        return use;
    }

    private static void tickClass(UseStudyCardActivity use, int position) {
        row(list(use, "ChooseClassFragment"), position).findViewById(R.id.ivChoose).performClick();
    }

    private static View classView(UseStudyCardActivity use) {
        return use.getSupportFragmentManager().findFragmentByTag("ChooseClassFragment").getView();
    }

    /** Runs the charge dialog's animations and the reply. */
    private static void settle(java.util.function.BooleanSupplier done) {
        Screens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return done.getAsBoolean();
        });
    }

    private interface Step {
        void run(String path, String body) throws IOException;
    }

    /** Puts step before each request the app sends (Screens.intercept); the Runnable takes it away. */
    private static Runnable intercept(Step step) throws Exception {
        return Screens.intercept(chain -> {
            Buffer body = new Buffer();
            // A request without a body hands the step an empty string.
            if (chain.request().body() != null) {
                chain.request().body().writeTo(body);
            }
            // The step sees the encoded path and the body text; if it throws an IOException the
            // app gets a network failure, otherwise the request goes on unchanged.
            step.run(chain.request().url().encodedPath(), body.readUtf8());
            return chain.proceed(chain.request());
        });
    }

    /** What the load-more row at the end of the list says (laid out, so it may ask for a page). */
    public static String footer(RecyclerView list) {
        // Scrolling to the last item lays out the load-more row, which can start a request for the
        // next page.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // The status text is the load-more row's second child.
        return ((TextView) ((ViewGroup) row(list, last)).getChildAt(1)).getText().toString();
    }

    @Test
    public void mineOpensTheCardsWhichRefreshOnEvent() {
        MainNewActivity main = Screens.open(MainNewActivity.class);
        Screens.click(main, R.id.relayout_tab03);
        Screens.click(main, R.id.rlayout_my_studycard);
        StudyCardActivity cards = Screens.follow(main, StudyCardActivity.class);
        Screens.await(() -> rows(cardList(cards, 0)) == 2);
        assertEquals("英语月卡", text(row(cardList(cards, 0), 0), R.id.tvJinbiNum));
        assertEquals("剩余30张", text(row(cardList(cards, 0), 0), R.id.tvJinbiCount));
        Screens.click(cards, R.id.tvTeacher);
        assertEquals("敬请期待", text(row(cardList(cards, 1), 0), R.id.tvMsg));
        // The server's count for card 5001 is lowered, then the event is posted; the list must
        // fetch again and show the new count.
        card("5001").addProperty("unuseCount", 28);
        EventBus.getDefault().post(new EventBean(2));
        Screens.await(() -> "剩余28张".equals(text(row(cardList(cards, 0), 0), R.id.tvJinbiCount)));
    }

    @Test
    public void recipientsAreWholeClassesOrSingleStudentsWithCardsPerStudent() {
        UseStudyCardActivity use = classes(cards(), 0);
        assertEquals("一年级1班(5人)", text(row(list(use, "ChooseClassFragment"), 0), R.id.tvName));
        // Ticking the second class takes all three of its students as one whole class.
        tickClass(use, 1);
        assertEquals("已选择:3人(含1个整班)", text(classView(use), R.id.tvChoose));
        row(list(use, "ChooseClassFragment"), 0).findViewById(R.id.tvNext).performClick();
        Screens.await(() -> use.getSupportFragmentManager().findFragmentByTag("ChooseStudentFragment") != null
                && rows(list(use, "ChooseStudentFragment")) == 5);
        RecyclerView students = list(use, "ChooseStudentFragment");
        // Row 3 shows an expired card and row 4's checkbox is disabled, so only some students can
        // be picked.
        assertEquals("已过期", text(row(students, 3), R.id.tvDeadline));
        assertFalse(row(students, 4).findViewById(R.id.cbChoose).isEnabled());
        // Picking one student of the first class adds to the whole class already chosen: 3 + 1 = 4
        // people.
        row(students, 0).findViewById(R.id.cbChoose).performClick();
        View chooser = use.getSupportFragmentManager().findFragmentByTag("ChooseStudentFragment").getView();
        assertEquals("全选丨已选：4人(含1个整班)", text(chooser, R.id.tvChoose));
        // One increase takes the cards per student from 1 to 2.
        Screens.click(use, R.id.ivIncrease);
        assertEquals("2", text(use, R.id.tvNum));
        chooser.findViewById(R.id.tvConfirm).performClick();
        Intent confirm = Screens.started(use);
        // 4 students × 2 cards = 8 cards.
        assertEquals(8, confirm.getBundleExtra("bundle").getInt("cardSum"));
        ConfirmChargeActivity charge = Screens.open(ConfirmChargeActivity.class, confirm);
        Screens.await(() -> rows(charge.findViewById(R.id.rv)) == 4);
        assertEquals("本次充值需8张学习卡，当前剩余30张", text(charge, R.id.tvCurrent));
    }

    @Test
    public void reviewListRemovesAStudentFromTheTotal() {
        UseStudyCardActivity use = classes(cards(), 0);
        tickClass(use, 0);
        // The selection text opens the review list, which shows four students for the ticked first
        // class.
        classView(use).findViewById(R.id.tvChoose).performClick();
        ChargeListActivity review = Screens.follow(use, ChargeListActivity.class);
        Screens.await(() -> rows(review.findViewById(R.id.rv)) == 4);
        // Deleting one row leaves 3 students at 1 card each, so the next screen gets cardSum 3 and
        // three entries.
        row(review.findViewById(R.id.rv), 0).findViewById(R.id.tvDel).performClick();
        assertEquals(3, rows(review.findViewById(R.id.rv)));
        Screens.click(review, R.id.tvConfirm);
        Bundle next = Screens.started(review).getBundleExtra("bundle");
        assertEquals(3, next.getInt("cardSum"));
        assertEquals(3, ((ArrayList<?>) next.getSerializable("data")).size());
    }

    @Test
    public void chargeGivesTheCardsAndTheCountDropsOnServerAndScreen() {
        UseStudyCardActivity use = classes(cards(), 0);
        tickClass(use, 0);
        classView(use).findViewById(R.id.tvConfirm).performClick();
        ConfirmChargeActivity charge = Screens.follow(use, ConfirmChargeActivity.class);
        Screens.await(() -> rows(charge.findViewById(R.id.rv)) == 4);
        Screens.click(charge, R.id.tvCharge);
        // Waits on the result dialog's text, which only appears after the dialog's animation and
        // the server's reply.
        settle(() -> "4人全部充值成功,详情查看充值记录".equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvDesc)));
        // 30 cards less 4 students × 1 card leaves 26.
        assertEquals(26, card("5001").get("unuseCount").getAsInt());
        // The 3 seeded records plus one per charged student gives 7.
        assertEquals(7, AppBackend.server.data.getAsJsonArray("chargeRecords").size());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // Confirming the result dialog goes back to the card list, which must show the new count.
        StudyCardActivity cards = Screens.follow(charge, StudyCardActivity.class);
        Screens.await(() -> rows(cardList(cards, 0)) == 2 && "剩余26张".equals(text(row(cardList(cards, 0), 0), R.id.tvJinbiCount)));
    }

    @Test
    public void tooFewCardsOrMoreThanFiftyStudentsAreRefused() {
        UseStudyCardActivity use = classes(cards(), 1);
        for (int i = 0; i < 3; i++) {
            // Card 5002 has 3 cards left: from 1, two taps reach 3 and the third is refused with
            // the maximum toast.
            Screens.click(use, R.id.ivIncrease);
        }
        assertEquals("3", text(use, R.id.tvNum));
        Screens.awaitToast("最大充值3张");
        tickClass(use, 0);
        classView(use).findViewById(R.id.tvConfirm).performClick();
        ConfirmChargeActivity few = Screens.follow(use, ConfirmChargeActivity.class);
        Screens.await(() -> rows(few.findViewById(R.id.rv)) == 4);
        // 4 students × 3 cards = 12 needed against 3 left, so the charge is refused and the server
        // count stays 3.
        assertEquals("本次充值需12张学习卡，当前剩余3张，学习卡不足，请先购买", text(few, R.id.tvCurrent));
        Screens.click(few, R.id.tvCharge);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("学习卡数量不足，请重新选择", text(tips.getWindow().getDecorView(), R.id.tvMsg));
        assertEquals(3, card("5002").get("unuseCount").getAsInt());

        ArrayList<StudentDetailBean> many = new ArrayList<>();
        // 51 students, one more than the 50 a charge allows, built directly into the bundle
        // instead of through the chooser.
        for (int i = 0; i < 51; i++) {
            many.add(new Gson().fromJson("{studentId:'s" + i + "', name:'学生" + i + "', frezen:'0'}", StudentDetailBean.class));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", many);
        bundle.putSerializable("cardBean", new Gson().fromJson(card("5001"), StudyCardBean.StudyCardListBean.class));
        bundle.putSerializable("ORGANIZATION", new Gson().fromJson("{parentId:'9001', schoolName:'育才教育学校'}",
                OrganizationBean.OrganizationDetailBean.class));
        ConfirmChargeActivity over = Screens.open(ConfirmChargeActivity.class,
                new Intent().putExtra("bundle", bundle));
        assertEquals("本次充值人数超过50人，无法充值", text(over, R.id.tvCurrent));
        // The charge button is disabled, yet a click still shows the over-limit dialog.
        assertFalse(over.findViewById(R.id.tvCharge).isEnabled());
        over.findViewById(R.id.tvCharge).performClick();
        assertEquals("本次充值人数超过50人，请重新选择", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvMsg));
    }

    @Test
    public void failedChargeIsRetriedFromTheRecords() {
        StudyCardActivity cards = cards();
        cards.findViewById(R.id.txtv_save).performClick();
        ChargeHistoryActivity history = Screens.follow(cards, ChargeHistoryActivity.class);
        RecyclerView records = history.findViewById(R.id.recyclerView);
        Screens.await(() -> rows(records) == 3);
        // The newest record is the seeded failed charge; tapping it asks to retry it.
        assertEquals("充值失败", text(row(records, 0), R.id.tvResult));
        row(records, 0).findViewById(R.id.rootView).performClick();
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("确定为吴敏重新充值“英语月卡”吗？", text(retry.getWindow().getDecorView(), R.id.tvContent));
        retry.findViewById(R.id.tvConfirm).performClick();
        Screens.awaitToast("充值成功");
        Screens.await(() -> rows(records) == 3 && "充值成功".equals(text(row(records, 0), R.id.tvResult)));
        // The retry uses one card: 30 − 1 = 29.
        assertEquals(29, card("5001").get("unuseCount").getAsInt());
    }

    @Test
    public void expandViewFedByAnAdapterOpensItsContentOnTheFirstClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandView expand = new ExpandView(activity);
        TextView top = new TextView(activity);
        TextView content = new TextView(activity);
        content.setText("校区");
        content.setPadding(0, 40, 0, 40);
        expand.setExpandAdapter(new ExpandView.ExpandAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public View getTopView() {
                return top;
            }

            @Override
            public View getContentView() {
                return content;
            }
        });
        activity.setContentView(expand);
        // Lets the first layout run before the click, and 600 ms afterwards lets the expand
        // animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        top.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, content.getVisibility());
        // The content's top and bottom padding of 40 px each make 80 the least height it can open
        // to.
        assertTrue(content.getLayoutParams().height >= 80);
    }

    @Test
    public void aClassWithoutPicksStillLetsTheChargeGoOn() {
        Gson gson = new Gson();
        ArrayList<ClassBean.ClassDetailBean> classes = new ArrayList<>(Arrays.asList(
                gson.fromJson("{classId:'c1', className:'一年级1班', isSelected:false, preSelectData:"
                        + "[{studentId:'s1', name:'学生1', frezen:'0', classId:'c1', className:'一年级1班'}]}", ClassBean.ClassDetailBean.class),
                gson.fromJson("{classId:'c2', className:'一年级2班', isSelected:false, preSelectData:[]}", ClassBean.ClassDetailBean.class)));
        Bundle bundle = new Bundle();
        bundle.putSerializable("classData", classes);
        bundle.putSerializable("cardBean", gson.fromJson(card("5001"), StudyCardBean.StudyCardListBean.class));
        bundle.putSerializable("ORGANIZATION", gson.fromJson("{parentId:'9001', schoolName:'育才教育学校'}",
                OrganizationBean.OrganizationDetailBean.class));
        ConfirmChargeActivity charge = Screens.open(ConfirmChargeActivity.class, new Intent().putExtra("bundle", bundle));
        assertEquals(1, rows(charge.findViewById(R.id.rv)));
        assertTrue(charge.findViewById(R.id.tvCharge).isEnabled());
    }

    @Test
    public void recordsKeepTheirRowsWhileRefreshingAndAFailedPageIsAskedAgain() throws Exception {
        JsonArray records = AppBackend.server.data.getAsJsonArray("chargeRecords");
        for (int i = 0; i < 8; i++) {
            // Eight copies of the first record plus the 3 seeded ones make 11: a first page of 10
            // and one more row on page two.
            records.add(records.get(0).deepCopy());
        }
        // While the test holds the single permit, every history request waits in the interceptor;
        // down makes the next one fail as if offline.
        Semaphore open = new Semaphore(1);
        AtomicBoolean down = new AtomicBoolean();
        Runnable restore = intercept((path, body) -> {
            if (path.endsWith("getRechargeDetailByUserId.do")) {
                open.acquireUninterruptibly();
                open.release();
                if (down.get()) {
                    throw new IOException("no network");
                }
            }
        });
        try {
            ChargeHistoryActivity history = Screens.open(ChargeHistoryActivity.class);
            RecyclerView list = history.findViewById(R.id.recyclerView);
            SwipeRefreshLayout spinner = history.findViewById(R.id.refreshLayout);
            Screens.await(() -> rows(list) == 10 && !spinner.isRefreshing());

            down.set(true);
            // footer() scrolls to the end, which asks for page two; with the network down the
            // load-more row must show its retry text.
            Screens.await(() -> "加载失败，请点我重试".equals(footer(list)));
            down.set(false);
            // Tapping the load-more row must ask for the same page again, which now adds the
            // eleventh row.
            row(list, 10).performClick();
            Screens.await(() -> footer(list) != null && rows(list) == 11);

            // Holding the permit stalls the refresh request, so the test can check that the old
            // rows, including the eleventh, stay on screen while it is pending.
            open.acquire();
            spinner.setRefreshing(true);
            history.onRefresh();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("张小雨", text(row(list, 10), R.id.tvName));
            open.release();
            // Once the refresh answers, the list is replaced by the first page of 10.
            Screens.await(() -> rows(list) == 10 && !spinner.isRefreshing());

            down.set(true);
            spinner.setRefreshing(true);
            history.onRefresh();
            Screens.await(() -> !spinner.isRefreshing());
            // A failed refresh keeps the ten rows already shown.
            assertEquals(10, rows(list));
        } finally {
            // Released in finally so a request stalled in the interceptor can go on even if an
            // assertion failed while the permit was held.
            open.release();
            restore.run();
        }
    }

    private static long count(FragmentActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).count();
    }

    @Test
    public void recreatedCardScreensTakeBackTheirFragments() {
        ActivityController<StudyCardActivity> cards = Robolectric.buildActivity(StudyCardActivity.class).setup();
        cards.recreate();
        // After recreation exactly one card fragment exists, the restored one, with no second copy
        // added.
        assertEquals(1, count(cards.get(), com.zalsalix.civapalmpass.fragment.StudyCardFragment.class));

        Intent intent = new Intent().putExtra(UseStudyCardActivity.DATA,
                new Gson().fromJson(card("5001"), StudyCardBean.StudyCardListBean.class));
        ActivityController<UseStudyCardActivity> use = Robolectric.buildActivity(UseStudyCardActivity.class, intent).setup();
        use.recreate();
        assertEquals(1, count(use.get(), com.zalsalix.civapalmpass.fragment.SchoolFragment.class));
    }

    /** Runs the main looper for half a second, so that a reply that has just come is handled. */
    private static void idle() {
        // Waits by wall clock; Screens.await keeps polling until half a second has passed.
        long end = System.currentTimeMillis() + 500;
        Screens.await(() -> System.currentTimeMillis() > end);
    }

    private static String body(okhttp3.Request request) throws IOException {
        okio.Buffer body = new okio.Buffer();
        // The request must have a body.
        request.body().writeTo(body);
        return body.readUtf8();
    }

    /** Scrolls to the end of the list until it holds this many rows, then back to the top. */
    private static void scrollUntil(RecyclerView list, int count) {
        // Each poll scrolls to the last item so the list asks for its next page, until the data
        // holds count rows; the scroll back to the top lays out row 0 again for the clicks that
        // follow.
        settle(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return rows(list) == count;
        });
        list.scrollToPosition(0);
    }

    /** As classes(), for lists of these lengths: cards → first card → school → first campus → its classes. */
    private static UseStudyCardActivity classes(int cards, int campuses, int classes) {
        StudyCardActivity cardScreen = Screens.open(StudyCardActivity.class);
        // Card and campus lists load 10 rows per page and class and student lists 200, so the
        // first page holds min(size, page): 12 cards first show 10, and scrollUntil loads the last
        // 2.
        Screens.await(() -> cardScreen.getDetailBean() != null && rows(cardList(cardScreen, 0)) == Math.min(cards, 10));
        scrollUntil(cardList(cardScreen, 0), cards);
        row(cardList(cardScreen, 0), 0).performClick();
        UseStudyCardActivity use = Screens.follow(cardScreen, UseStudyCardActivity.class);
        Screens.await(() -> rows(list(use, "SchoolFragment")) == 1);
        row(list(use, "SchoolFragment"), 0).findViewById(R.id.tvClass).performClick();
        Screens.await(() -> use.getSupportFragmentManager().findFragmentByTag("ChooseCampusFragment") != null
                && rows(list(use, "ChooseCampusFragment")) == Math.min(campuses, 10));
        scrollUntil(list(use, "ChooseCampusFragment"), campuses);
        row(list(use, "ChooseCampusFragment"), 0).performClick();
        Screens.await(() -> use.getSupportFragmentManager().findFragmentByTag("ChooseClassFragment") != null
                && rows(list(use, "ChooseClassFragment")) == Math.min(classes, 200));
        scrollUntil(list(use, "ChooseClassFragment"), classes);
        return use;
    }

    /** Opens the student page of the class in this row and waits for this many students. */
    private static RecyclerView students(UseStudyCardActivity use, int position, int students) {
        row(list(use, "ChooseClassFragment"), position).findViewById(R.id.tvNext).performClick();
        Screens.await(() -> use.getSupportFragmentManager().findFragmentByTag("ChooseStudentFragment") != null
                && rows(list(use, "ChooseStudentFragment")) == Math.min(students, 200));
        scrollUntil(list(use, "ChooseStudentFragment"), students);
        return list(use, "ChooseStudentFragment");
    }

    /** Gives class 9202 (the second class of the first campus) 200 more students: 203, all chargeable. */
    private static void twoPagesOfStudents() {
        for (int i = 0; i < 200; i++) {
            // Each copy of the sixth seeded student gets a distinct id from 40 to 4199; the other
            // fields copied from it keep it in the same class.
            JsonObject extra = AppBackend.server.data.getAsJsonArray("schoolStudents").get(5).getAsJsonObject().deepCopy();
            extra.addProperty("studentId", "4" + i);
            AppBackend.server.data.getAsJsonArray("schoolStudents").add(extra);
        }
    }

    @Test
    public void loadMoreThatFailsAsksForTheSamePageAgain() throws Exception {
        // Ten more cards and campuses make 12 of each, and 200 more classes make 202, so each list
        // needs a second page.
        for (int i = 0; i < 10; i++) {
            JsonObject card = card("5001").deepCopy();
            card.addProperty("id", "60" + i);
            AppBackend.server.data.getAsJsonArray("studyCards").add(card);
            JsonObject campus = AppBackend.server.data.getAsJsonArray("campuses").get(0).getAsJsonObject().deepCopy();
            campus.addProperty("schoolId", "96" + i);
            AppBackend.server.data.getAsJsonArray("campuses").add(campus);
        }
        for (int i = 0; i < 200; i++) {
            JsonObject extra = AppBackend.server.data.getAsJsonArray("classes").get(0).getAsJsonObject().deepCopy();
            extra.addProperty("classId", "97" + i);
            AppBackend.server.data.getAsJsonArray("classes").add(extra);
        }
        twoPagesOfStudents();
        // the first request for a second page of each list fails as if offline
        Set<String> failed = ConcurrentHashMap.newKeySet();
        Runnable restore = Screens.intercept(chain -> {
            // Fails only the first page-two request to each path; the set keeps the paths already
            // failed, so the repeat goes through.
            if (body(chain.request()).contains("\"pageNo\":\"2\"") && failed.add(chain.request().url().encodedPath())) {
                throw new IOException("offline");
            }
            return chain.proceed(chain.request());
        });
        try {
            UseStudyCardActivity use = classes(12, 12, 202);
            students(use, 1, 203);
            // One failure each for cards, campuses, classes and students; all four lists still
            // reaching full length shows the failed page was asked again.
            assertEquals(4, failed.size());
        } finally {
            restore.run();
        }
    }

    @Test
    public void wholeClassOverTwoPagesIsCountedOnce() {
        twoPagesOfStudents();
        UseStudyCardActivity use = classes(2, 2, 2);
        // Ticking class 9202 takes all 203 students, both pages, as a single whole class.
        tickClass(use, 1);
        assertEquals("已选择:203人(含1个整班)", text(classView(use), R.id.tvChoose));
        RecyclerView students = students(use, 1, 203);
        View chooser = use.getSupportFragmentManager().findFragmentByTag("ChooseStudentFragment").getView();
        assertEquals("全选丨已选：203人(含1个整班)", text(chooser, R.id.tvChoose));
        // Unticking one student drops the whole class: 203 − 1 = 202, without the whole-class
        // note.
        row(students, 0).findViewById(R.id.cbChoose).performClick();
        assertEquals("全选丨已选：202人", text(chooser, R.id.tvChoose));
        // The class page and a reopened student page must both keep the 202.
        use.onBackPressed();
        assertEquals("已选择:202人", text(classView(use), R.id.tvChoose));
        students(use, 1, 203);
        View again = use.getSupportFragmentManager().findFragmentByTag("ChooseStudentFragment").getView();
        assertEquals("全选丨已选：202人", text(again, R.id.tvChoose));
    }

    @Test
    public void leavingTheClassOrStudentListBeforeItAnswersDropsTheReply() throws Exception {
        // Class and student list requests are held until the test releases them, so replies can be
        // made to arrive after their page is left.
        try (Screens.Held held = new Screens.Held(request -> request.url().encodedPath().endsWith("findClassBySchoolId.do")
                || request.url().encodedPath().endsWith("findStudentByClassId.do"))) {
            StudyCardActivity cards = cards();
            row(cardList(cards, 0), 0).performClick();
            UseStudyCardActivity use = Screens.follow(cards, UseStudyCardActivity.class);
            Screens.await(() -> rows(list(use, "SchoolFragment")) == 1);
            row(list(use, "SchoolFragment"), 0).findViewById(R.id.tvClass).performClick();
            Screens.await(() -> use.getSupportFragmentManager().findFragmentByTag("ChooseCampusFragment") != null
                    && rows(list(use, "ChooseCampusFragment")) == 2);
            row(list(use, "ChooseCampusFragment"), 0).performClick();
            // The class list request is now held, and the test leaves the page before it answers.
            Screens.await(() -> use.getSupportFragmentManager().findFragmentByTag("ChooseClassFragment") != null
                    && held.arrived.get() == 1);
            use.onBackPressed();
            // Releasing it lets the reply arrive for a page that is gone; idle() then gives the
            // main thread time to handle it.
            held.release(1);
            Screens.await(() -> held.answered.get() == 1);
            idle();

            row(list(use, "ChooseCampusFragment"), 0).performClick();
            // The second class request is let through at once, so the class list fills normally.
            held.release(1);
            Screens.await(() -> use.getSupportFragmentManager().findFragmentByTag("ChooseClassFragment") != null
                    && rows(list(use, "ChooseClassFragment")) == 2);
            row(list(use, "ChooseClassFragment"), 0).findViewById(R.id.tvNext).performClick();
            Screens.await(() -> use.getSupportFragmentManager().findFragmentByTag("ChooseStudentFragment") != null
                    && held.arrived.get() == 3);
            // The student list request, the third held, is left the same way before it answers.
            use.onBackPressed();
            held.release(1);
            Screens.await(() -> held.answered.get() == 3);
            idle();
            // a reply whose callback fails is logged with its exception by CommonsSubscriber
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CommonsSubscriber")) {
                assertNull(String.valueOf(item.throwable), item.throwable);
            }
        }
    }
}
