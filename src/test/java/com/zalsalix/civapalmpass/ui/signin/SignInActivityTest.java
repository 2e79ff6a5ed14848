/*
 * Robolectric tests for the daily sign-in screen, its card editor and the ranking screen, run
 * against AppBackend, which is started before each test. Helpers read the backend's signRecords
 * array directly, so assertions compare what the screen shows with what the server holds. Other
 * helpers reach into the calendar view (its pager's current month page and that page's private
 * selectedDatas list) to see which days are marked. Replies and animations finish asynchronously,
 * so tests wait through settle(), which advances the main looper in 50 ms steps until a condition
 * holds. The last test drives BitmapUtils directly with native graphics.
 */
package com.zalsalix.civapalmpass.ui.signin;

import static com.zalsalix.civapalmpass.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.bean.SignRankBean;
import com.zalsalix.civapalmpass.utils.BitmapUtils;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;
import com.zalsalix.civapalmpass.view.calendar.CalPagerAdapter;
import com.zalsalix.civapalmpass.view.calendar.SignCalenderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    /**
     * User id that days() and stored() filter on and that record() is given for the signed-in
     * user; the assertions only hold if it matches the account Screens.signIn(context) signs in
     * as.
     */
    private static final String USER = "10001";

    @Before
    public void backend() throws Exception {
        AppBackend.start();
    }

    /** Like Screens.await, but lets frames (layout, animations) run too. */
    static void settle(BooleanSupplier condition) {
        // Each poll first moves the paused main looper's clock on by 50 ms, so delayed callbacks
        // such as animation frames and layout passes run before the condition is checked again.
        Screens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static JsonArray records() {
        return AppBackend.server.data.getAsJsonArray("signRecords");
    }

    /**
     * Writes straight into the server's data, so the record is seen by the next request the app
     * makes; signTime is the date's ISO yyyy-MM-dd text.
     */
    private static void record(String userId, LocalDate day) {
        JsonObject record = new JsonObject();
        record.addProperty("userId", userId);
        record.addProperty("signTime", day.toString());
        record.addProperty("dayCount", 1);
        records().add(record);
    }

    /** The user's sign-in dates stored on the server. */
    private static List<String> days() {
        List<String> days = new ArrayList<>();
        for (JsonElement e : records()) {
            // Records of other users, such as the one the first test adds for 20001, are skipped.
            if (USER.equals(e.getAsJsonObject().get("userId").getAsString())) {
                days.add(e.getAsJsonObject().get("signTime").getAsString());
            }
        }
        return days;
    }

    /** The days of month the user signed in, this month minus `back`. */
    private static Set<Integer> stored(int back) {
        Set<Integer> month = new HashSet<>();
        for (String day : days()) {
            // YearMonth prints as yyyy-MM, so this is a prefix match on the month; back = 1
            // selects last month.
            if (day.startsWith(YearMonth.now().minusMonths(back).toString())) {
                // substring(8) is the day part after yyyy-MM-, and parseInt drops a leading zero,
                // so "...-07" gives 7; the Set collapses duplicate records of one day.
                month.add(Integer.parseInt(day.substring(8)));
            }
        }
        return month;
    }

    private static SignCalenderView calendar(Activity screen) {
        return screen.findViewById(R.id.calendarView);
    }

    private static ViewPager pager(Activity screen) {
        // Relies on SignCalenderView's layout: its second child is a group whose first child is
        // the month ViewPager.
        return (ViewPager) ((ViewGroup) calendar(screen).getChildAt(1)).getChildAt(0);
    }

    /** The days marked on the month page on screen. */
    @SuppressWarnings("unchecked")
    private static Set<Integer> marked(Activity screen) {
        try {
            View month = ((CalPagerAdapter) pager(screen).getAdapter()).getCurrentShowView();
            // Reads the month page's private list of marked days by reflection; a renamed or
            // removed field fails the test through the AssertionError below.
            Field marks = month.getClass().getDeclaredField("selectedDatas");
            marks.setAccessible(true);
            // Copied into a HashSet so order and repeats don't matter when compared with stored().
            return new HashSet<>((List<Integer>) marks.get(month));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static SignInActivity loaded(SignInActivity screen) {
        // Both labels are filled only after the screen's first replies arrive, so a non-empty pair
        // means the screen has loaded.
        settle(() -> text(screen, R.id.tvRank).length() > 0 && text(screen, R.id.tvContent).length() > 0);
        return screen;
    }

    @Test
    public void signInFromHomeShowsTheServersCountsTheDialogAndMarksToday() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        // Another user signing in today first makes this user the second of the day, which the
        // rank text below checks.
        record("20001", LocalDate.now());
        MainNewActivity main = Screens.open(MainNewActivity.class);
        Screens.click(main, R.id.iv_sign);
        SignInActivity screen = loaded(Screens.follow(main, SignInActivity.class));
        assertEquals("今日未签到", text(screen, R.id.tvRank));

        Screens.click(screen, R.id.tvSign);
        settle(() -> text(screen, R.id.tvSign).equals("已签到"));
        assertEquals("今日第2位签到", text(screen, R.id.tvRank));
        // The total shown is expected to equal the number of distinct days this month the server
        // holds for USER, counted after this sign-in.
        assertEquals("你已累计签到" + stored(0).size() + "天", text(screen, R.id.tvSignTimes));
        // Counts back from today while each earlier day has a record: records for today and
        // yesterday but not the day before give 2.
        int streak = 0;
        while (days().contains(LocalDate.now().minusDays(streak).toString())) {
            streak++;
        }
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("连续签到" + streak + "天", ((TextView) done.findViewById(R.id.tvResults)).getText().toString());
        // Today's day of month must now be among the marks of the page on screen.
        assertTrue(marked(screen).contains(LocalDate.now().getDayOfMonth()));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        SignInActivity screen = loaded(Screens.open(SignInActivity.class));
        Screens.click(screen, R.id.tvSign);
        settle(() -> text(screen, R.id.tvSign).equals("已签到"));
        // A second tap on the same screen is refused locally with one toast, and the server still
        // holds exactly one record for today.
        Screens.click(screen, R.id.tvSign);
        Screens.awaitToast("今天已经签到过了");
        assertEquals(1, Collections.frequency(days(), LocalDate.now().toString()));

        // A freshly opened screen learns from the server that today is done and refuses with a
        // different toast.
        SignInActivity again = loaded(Screens.open(SignInActivity.class));
        assertEquals("已签到", text(again, R.id.tvSign));
        Screens.click(again, R.id.tvSign);
        Screens.awaitToast("您已经签到过了哟");
    }

    @Test
    public void calendarMarksThisAndThePreviousMonthAndExpandsAndCollapses() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        // Day 1 of this month, or day 2 when today is the 1st, so the added record is never
        // today's date.
        record(USER, LocalDate.now().withDayOfMonth(LocalDate.now().getDayOfMonth() == 1 ? 2 : 1));
        record(USER, LocalDate.now().minusMonths(1).withDayOfMonth(15));
        SignInActivity screen = loaded(Screens.open(SignInActivity.class));
        // The marks must equal the server's days exactly, with no extra or missing day.
        settle(() -> marked(screen).equals(stored(0)));
        // The test expects page 499 to show the previous month, so the current month sits one page
        // later; false skips the page animation.
        pager(screen).setCurrentItem(499, false);
        settle(() -> marked(screen).equals(stored(1)));

        SignCalenderView calendar = calendar(screen);
        // The arrow check below reads a rotation that only has its final value once the expand
        // animation has stopped.
        settle(() -> !calendar.isAnimRunning());
        assertFalse(calendar.isExpand());
        Screens.click(screen, R.id.layoutArrow);
        settle(() -> calendar.isExpand() && !calendar.isAnimRunning());
        // Expanded leaves the arrow at 360 degrees, collapsed at 180.
        assertEquals(360f, screen.findViewById(R.id.ivArrow).getRotation(), 0f);
        Screens.click(screen, R.id.layoutArrow);
        settle(() -> !calendar.isExpand() && !calendar.isAnimRunning());
        assertEquals(180f, screen.findViewById(R.id.ivArrow).getRotation(), 0f);
    }

    @Test
    public void saveWritesTheCardAsPngAndShareHandsItsPathToShareSdk() throws Exception {
        Screens.signIn(RuntimeEnvironment.getApplication());
        SignInActivity screen = loaded(Screens.open(SignInActivity.class));
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // Save writes into DCIM/Camera, which does not exist on the test's storage until created
        // here.
        camera.mkdirs();
        Screens.click(screen, R.id.tvSave);
        Screens.awaitToast("正在保存..");
        settle(() -> ShadowToast.showedToast("保存成功，快去相册查看吧！"));
        File[] saved = camera.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("xztShare_\\d+\\.png"));
        // 0x89 is the first byte of the PNG file signature.
        assertEquals((byte) 0x89, Files.readAllBytes(saved[0].toPath())[0]);

        Screens.click(screen, R.id.tvShare);
        // Share writes a fixed file name in the external cache, and its last log line under this
        // tag must name that file's path.
        File shared = new File(screen.getExternalCacheDir(), "xztShare.png");
        settle(() -> shared.length() > 0);
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("OnekeyShare");
        assertTrue(log.get(log.size() - 1).msg.contains("imagePath=" + shared.getAbsolutePath()));
    }

    /** Answers the crop screen: writes a picture where it was asked to. */
    private static File crop(Activity edit) throws Exception {
        // Precondition: the edit screen has just started the crop for a result; this takes that
        // intent off the shadow's queue.
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture is written into the external cache under the last segment of the output Uri
        // the screen asked for, and the returned file is what the preferences are later expected
        // to point at.
        File file = new File(edit.getExternalCacheDir(), out.getLastPathSegment());
        Files.copy(Paths.get("stubs/server/files/sign_bg2.png"), file.toPath());
        // The result carries an empty Intent; the screen is expected to read the picture from the
        // output it chose.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        return file;
    }

    private static void choose(int button) {
        // Clicks a button in the latest popup shown in the application, the photo source chooser
        // opened by the last click.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    @Test
    public void editedBackgroundLogoNameAndTextAreStoredAndShownOnTheCard() throws Exception {
        Screens.signIn(RuntimeEnvironment.getApplication());
        // Granted up front so the edit screen goes straight to the camera and gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Kept as a controller so the card screen can later be cycled through stop and restart.
        ActivityController<SignInActivity> card = Robolectric.buildActivity(SignInActivity.class).setup();
        SignInActivity screen = loaded(card.get());
        Screens.click(screen, R.id.tvEdit);
        EditPicActivity edit = Screens.follow(screen, EditPicActivity.class);

        Screens.click(edit, R.id.tvChange);
        choose(R.id.item_select_head_popup_take_photo);
        Intent photo = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, photo.getAction());
        // The camera returns no data Intent; the screen must go on to crop on its own.
        shadowOf(edit).receiveResult(photo, Activity.RESULT_OK, null);
        File background = crop(edit);

        Screens.click(edit, R.id.ivLogo);
        choose(R.id.item_select_head_popup_btn_pick_photo);
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/files/sign_bg1.png"))));
        File logo = crop(edit);
        // Once a logo is set, the add-logo placeholder is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.ivAddLogo).getVisibility());

        Screens.type(edit, R.id.etSchoolName, "星光学校");
        Screens.type(edit, R.id.etDesc, "坚持就是胜利");
        // The counter shows the school name's length, four characters here.
        settle(() -> text(edit, R.id.tvNum).equals("4"));
        Screens.click(edit, R.id.btnSave);
        Screens.awaitToast("自定义编辑成功");
        assertEquals(background.getAbsolutePath(), PreferenceUtils.getPrefString(edit, "sign_pic", ""));
        assertEquals(logo.getAbsolutePath(), PreferenceUtils.getPrefString(edit, "sign_school_pic", ""));
        assertEquals("星光学校", PreferenceUtils.getPrefString(edit, "sign_school_name", ""));

        // Stopping and restarting the same instance is what makes it reread the saved text;
        // nothing else recreates it.
        card.pause().stop().restart().start().resume();
        assertEquals("坚持就是胜利", text(screen, R.id.tvContent));
    }

    @Test
    public void schoolNameStopsAtFifteenCharactersInTheLimitColour() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        EditPicActivity edit = Screens.open(EditPicActivity.class);
        // Seventeen characters are typed, two more than the limit.
        Screens.type(edit, R.id.etSchoolName, "一二三四五六七八九十甲乙丙丁戊己庚");
        // Input stops at 15, the counter reads 15 and turns the limit colour, and only the first
        // 15 characters are saved.
        settle(() -> text(edit, R.id.tvNum).equals("15"));
        assertEquals(ContextCompat.getColor(edit, R.color.c_f34b24), ((TextView) edit.findViewById(R.id.tvNum)).getCurrentTextColor());
        Screens.click(edit, R.id.btnSave);
        assertEquals("一二三四五六七八九十甲乙丙丁戊", PreferenceUtils.getPrefString(edit, "sign_school_name", ""));
    }

    @Test
    public void rankingShowsOwnPlaceAndPointsTheListAndTheRules() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        SignInActivity screen = loaded(Screens.open(SignInActivity.class));
        Screens.click(screen, R.id.tvRank);
        SignRankActivity rank = Screens.follow(screen, SignRankActivity.class);
        // Rank, score and list all come from the server's ranking data for this account.
        settle(() -> text(rank, R.id.tvRank).equals("3"));
        assertEquals("12", text(rank, R.id.tvScore));
        @SuppressWarnings("unchecked")
        List<SignRankBean.SignRankDetailBean> list = ((BaseQuickAdapter<SignRankBean.SignRankDetailBean, ?>)
                ((RecyclerView) rank.findViewById(R.id.rv)).getAdapter()).getData();
        assertEquals(4, list.size());
        assertEquals("张老师", list.get(0).getUserName());

        Screens.click(rank, R.id.ivQuestion);
        Dialog rules = ShadowDialog.getLatestDialog();
        assertEquals(rank.getString(R.string.string_sign_rules),
                ((TextView) rules.findViewById(R.id.tvRules)).getText().toString());
        // The rules dialog must close on its confirm button.
        rules.findViewById(R.id.tvKnown).performClick();
        assertFalse(rules.isShowing());
    }

    @Test
    public void anUnrankedUserSeesTheNoRankText() {
        // The school account has no ranking entry, so the no-rank view appears, the rank stays
        // empty and the score reads 0.
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
        SignRankActivity rank = Screens.open(SignRankActivity.class);
        settle(() -> rank.findViewById(R.id.tvNoRank).getVisibility() == View.VISIBLE);
        assertEquals("", text(rank, R.id.tvRank));
        assertEquals("0", text(rank, R.id.tvScore));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bitmapUtilsReadAFileStreamFitPaddedTextAndOutliveAnUnwritableFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File png = new File(context.getCacheDir(), "sample.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (FileInputStream in = new FileInputStream(png)) {
            // A 40×20 PNG read from a file stream and sampled to 10×5 must come back at exactly
            // that size.
            Bitmap sampled = BitmapUtils.INSTANCE.decodeSampledBitmapFromBitmap(in, 10, 5);
            assertEquals(10, sampled.getWidth());
            assertEquals(5, sampled.getHeight());
        }

        // The text fits the image's width but not that width less 10px of padding on each side,
        // so it takes two lines under the image.
        String text = "abcdefghij";
        Paint paint = new Paint();
        paint.setTextSize(BitmapUtils.INSTANCE.sp2px(context, 14f));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Five pixels wider than the text, so 10 px of padding on each side leaves too little
        // width for one line.
        Bitmap image = Bitmap.createBitmap(bounds.width() + 5, 30, Bitmap.Config.ARGB_8888);
        Bitmap card = BitmapUtils.INSTANCE.createBitmap2(context, image, text, 10);
        // At least the 30 px image, 2 × 10 px padding and two lines of text, each bottom minus top
        // of the font metrics.
        assertTrue(card.getHeight() >= (int) (30 + 2 * 10 + 2 * (fm.bottom - fm.top)));

        List<Throwable> unhandled = new ArrayList<>();
        // Undeliverable Rx errors are collected instead of thrown, and IO work runs on this thread
        // so the write ends before the assertion.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            // The missing directory makes the PNG write fail; the failure must be handled without
            // reaching the global Rx error handler.
            BitmapUtils.INSTANCE.bitmapToPng(context, image, new File(context.getCacheDir(), "missing/card.png"), false);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Reset in finally so the captured handlers don't leak into later tests.
            RxJavaPlugins.reset();
        }
        assertEquals(new ArrayList<Throwable>(), unhandled);
    }
}
