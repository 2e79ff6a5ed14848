/*
 * Covers the study entries and the settings screens. These are purchases and sign-ups reached from
 * the Mine tab, purchase paging when a page fails, cache clearing, about and help content, and the
 * feedback form. It borrows rows, row, awaitLater and Offline from WalletTest and reads expected
 * content from AppBackend's data.
 */
package com.zalsalix.civapalmpass.ui.mine;

import static com.zalsalix.civapalmpass.ui.mine.WalletTest.awaitLater;
import static com.zalsalix.civapalmpass.ui.mine.WalletTest.row;
import static com.zalsalix.civapalmpass.ui.mine.WalletTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.ui.cardpack.MySignUpActivity;
import com.zalsalix.civapalmpass.ui.course.CourseNewDetailActivity;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class StudyAndSettingsTest {
    @Before
    public void backend() throws Exception {
        AppBackend.start();
    }

    @Test
    public void myStudyOpensPurchasesAndSignUps() {
        MainNewActivity main = MineTest.mineTab(Screens.MOBILE);
        Screens.click(main, R.id.rlayout_my_study);
        MyStudyActivity study = Screens.follow(main, MyStudyActivity.class);
        Screens.click(study, R.id.layout_purchase);
        MyShoppingActivtiy shopping = Screens.follow(study, MyShoppingActivtiy.class);
        // Four purchase rows are expected; tapping the fourth must start course details with
        // course_id "101".
        Screens.await(() -> rows(shopping, R.id.recycleview_my_shopping) == 4);
        row(shopping, R.id.recycleview_my_shopping, 3).performClick();
        Intent course = Screens.started(shopping);
        assertEquals(CourseNewDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("101", course.getStringExtra("course_id"));

        Screens.click(study, R.id.layout_apply);
        MySignUpActivity signUps = Screens.follow(study, MySignUpActivity.class);
        // awaitLater is used because the sign-up list appears only after delayed main-looper
        // posts; rows 0 and 1 then show two different statuses.
        awaitLater(() -> rows(signUps, R.id.sign_up_rv) == 2);
        assertEquals("已结束", ((TextView) row(signUps, R.id.sign_up_rv, 0).findViewById(R.id.course_status_tv)).getText());
        assertEquals("未开始", ((TextView) row(signUps, R.id.sign_up_rv, 1).findViewById(R.id.course_status_tv)).getText());
    }

    @Test
    public void purchasesKeepTheirNamesAndAskAgainForAPageThatFailed() throws Exception {
        Screens.signIn(RuntimeEnvironment.getApplication());
        // Course 102 is renamed with a slash in it, so the first row's title shows whether the
        // name survives unchanged.
        for (com.google.gson.JsonElement c : AppBackend.server.data.getAsJsonArray("courses")) {
            if ("102".equals(c.getAsJsonObject().get("courseId").getAsString())) {
                c.getAsJsonObject().addProperty("courseName", "Python/Scratch编程直播课");
            }
        }
        // Eight extra purchases of course 102 for user 10001 give twelve in all: ten on page 1 and
        // two more once page 2 succeeds.
        for (int i = 0; i < 8; i++) {
            JsonObject purchase = new JsonObject();
            purchase.addProperty("userId", "10001");
            purchase.addProperty("courseId", "102");
            purchase.addProperty("goodsType", "1");
            AppBackend.server.data.getAsJsonArray("purchases").add(purchase);
        }
        // Fails the second purchasedCourses2 call, the page-2 request made when the footer is laid
        // out; the retry is the third call and passes.
        try (WalletTest.Offline offline = new WalletTest.Offline("purchasedCourses2", 2)) {
            MyShoppingActivtiy shopping = Screens.open(MyShoppingActivtiy.class);
            awaitLater(() -> rows(shopping, R.id.recycleview_my_shopping) == 10);
            // laid out whole, the list's footer asks for page 2, which fails; tapped, it asks again
            assertEquals("Python/Scratch编程直播课", Screens.text(row(shopping, R.id.recycleview_my_shopping, 0), R.id.text_item_course_title));
            awaitLater(() -> WalletTest.LOAD_FAILED.equals(WalletTest.footerText(shopping, R.id.recycleview_my_shopping)));
            WalletTest.tapFooter(shopping, R.id.recycleview_my_shopping);
            awaitLater(() -> rows(shopping, R.id.recycleview_my_shopping) == 12);
        }
    }

    @Test
    public void settingsClearTheCacheAndShowAboutAndHelp() throws Exception {
        Screens.signIn(RuntimeEnvironment.getApplication());
        SettingActivity setting = Screens.open(SettingActivity.class);
        // An empty file in the cache dir proves the clear: after dialog_submit confirms, the
        // directory must list no files and a toast must follow.
        File cached = new File(setting.getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        Screens.click(setting, R.id.clear_cache_rl);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_submit).performClick();
        assertEquals(0, setting.getCacheDir().listFiles().length);
        Screens.awaitToast("清理完毕");

        Screens.click(setting, R.id.about_us_rl);
        AboutUsActivity about = Screens.follow(setting, AboutUsActivity.class);
        // The about screen must show exactly the content held in the backend's aboutUs object.
        String content = AppBackend.server.data.getAsJsonObject("aboutUs").get("content").getAsString();
        Screens.await(() -> content.equals(((TextView) about.findViewById(R.id.tv_about_us_content)).getText().toString()));

        Screens.click(setting, R.id.help_center_rl);
        HelpActivity help = Screens.follow(setting, HelpActivity.class);
        // Three help questions are expected, and the first row shows the first question's text.
        Screens.await(() -> rows(help, R.id.rv_help_question) == 3);
        assertEquals("如何充值？", ((TextView) row(help, R.id.rv_help_question, 0).findViewById(R.id.tv_help_question)).getText());
    }

    @Test
    public void feedbackNeedsATitleAndSendsTextAndPictures() throws Exception {
        Screens.signIn(RuntimeEnvironment.getApplication());
        SettingActivity setting = Screens.open(SettingActivity.class);
        Screens.click(setting, R.id.feedback_rl);
        FeedbackActivity feedback = Screens.follow(setting, FeedbackActivity.class);

        // Content without a title must be refused with a toast, and no opinions array may appear
        // in the backend data.
        Screens.type(feedback, R.id.feedback_content_et, "播放卡顿");
        Screens.click(feedback, R.id.btn_confirm);
        Screens.awaitToast("请填写标题");
        assertFalse(AppBackend.server.data.has("opinions"));

        // A 4x4 PNG written to the cache dir is returned as the gallery result for the grid's add
        // cell at position 0; afterwards the grid must hold two cells.
        File picture = new File(feedback.getCacheDir(), "shot.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture);
        GridView grid = feedback.findViewById(R.id.help_feedback_grid_view);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.help_feedback_add_iv).performClick();
        ShadowActivity shadow = shadowOf(feedback);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(2, grid.getAdapter().getCount());

        Screens.type(feedback, R.id.feedback_question_et, "直播");
        Screens.click(feedback, R.id.btn_confirm);
        Screens.awaitToast("衷心感谢您的反馈，我们会尽快处理");
        // The first stored opinion must carry the typed title and content, and its first image id
        // must name a non-empty file the server received.
        JsonObject opinion = AppBackend.server.data.getAsJsonArray("opinions").get(0).getAsJsonObject();
        assertEquals("直播", opinion.get("title").getAsString());
        assertEquals("播放卡顿", opinion.get("content").getAsString());
        String image = opinion.getAsJsonArray("images").get(0).getAsString();
        assertTrue(AppBackend.server.files.get(image).length > 0);
        // A successful send must also finish the screen.
        assertTrue(feedback.isFinishing());
    }
}
