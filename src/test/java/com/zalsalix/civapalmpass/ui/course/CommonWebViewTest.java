/*
 * Robolectric tests for CommonWebViewActivity, the in-app H5 page screen, and for WebViewActivity,
 * run against AppBackend with a user signed in before each test. The helpers open the screen with
 * web_from and taskId extras, reach the system WebView inside the X5 view through Robolectric's
 * ShadowWebView, and fetch the JavaScript interface registered as "photo". The tests cover the URL
 * each web_from loads and the refresh event. They cover the bridge calls for email, for payment
 * (goPay and toPay lead into PayBalanceActivity and then a page reload), and for full screen,
 * browser, dialer, share and close. They also check that an "out" page ignores the bridge.
 */
package com.zalsalix.civapalmpass.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.WebViewActivity;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;
import com.zalsalix.civapalmpass.ui.search.SearchActivity;
import com.zalsalix.civapalmpass.ui.search.SearchActivityTest;
import com.zalsalix.civapalmpass.ui.pay.PayBalanceActivity;
import com.zalsalix.civapalmpass.utils.UrlUtils;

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
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest {
    /**
     * Base URL returned by AppBackend.start; every expected in-app page URL is built from it.
     */
    private String base;

    @Before
    public void backend() throws Exception {
        base = AppBackend.start();
        // The default sign-in supplies the uId=10001 and userLevel=2 that the expected URLs carry.
        Screens.clicksEnabled();
        Screens.signIn(RuntimeEnvironment.getApplication());
    }

    /** The system WebView that the X5 view wraps here, as Robolectric records it. */
    static ShadowWebView page(android.app.Activity activity) {
        return page(activity, R.id.webView);
    }

    /**
     * Casts the view with this id to the X5 WebView and unwraps its getView into an
     * android.webkit.WebView; if getView returned any other type, the cast would throw
     * ClassCastException.
     */
    static ShadowWebView page(android.app.Activity activity, int id) {
        return shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(id)).getView());
    }

    /**
     * Every screen opened here carries the same outside load_url, but only web_from "out" is
     * expected to load it.
     */
    private static CommonWebViewActivity web(String webFrom, String taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        intent.putExtra("web_from", webFrom);
        intent.putExtra("taskId", taskId);
        intent.putExtra("load_url", "https://outside.test/page");
        return Screens.open(CommonWebViewActivity.class, intent);
    }

    private static CommonWebViewActivity.JSObject bridge(CommonWebViewActivity activity) {
        return (CommonWebViewActivity.JSObject) page(activity).getJavascriptInterface("photo");
    }

    /**
     * Expected mapping: "news" loads Graphicdetails and "email" loads dloadattachment, both with
     * the user query. "offlineClass" loads the bare index and "out" loads load_url as given. A
     * null web_from with taskId 201 loads the root route with courseId=201.
     */
    @Test
    public void eachWebFromLoadsTheUrlBuiltWithTheUsersParameters() {
        String user = "terminalType=android&uId=10001&courseId=301&userLevel=2";
        assertEquals(base + "xzth5/#/Graphicdetails?" + user, page(web("news", "301")).getLastLoadedUrl());
        assertEquals(base + "xzth5/#/dloadattachment?" + user, page(web("email", "301")).getLastLoadedUrl());
        assertEquals(base + "xzth5/#/index", page(web("offlineClass", null)).getLastLoadedUrl());
        assertEquals("https://outside.test/page", page(web("out", null)).getLastLoadedUrl());
        CommonWebViewActivity course = web(null, "201");
        assertEquals(base + "xzth5/#/?terminalType=android&uId=10001&courseId=201&userLevel=2",
                page(course).getLastLoadedUrl());

        // Posting the plain string "refresh_webview" on the default EventBus reloads the open
        // course page exactly once.
        EventBus.getDefault().post("refresh_webview");
        assertEquals(1, page(course).getReloadInvocations());

        // With a "data" extra and no URL, the screen loads that HTML through loadDataWithBaseURL
        // instead.
        Intent message = new Intent().putExtra("data", "<p>课程通知</p>").putExtra("share_enable", false);
        assertEquals("<p>课程通知</p>", page(Screens.open(CommonWebViewActivity.class, message))
                .getLastLoadDataWithBaseURL().data);
    }

    /** From the app's start: search a public class, open it, and ask for its attachment by email. */
    @Test
    public void sendEmailSendsTheAttachmentAndRemembersTheAddress() throws Exception {
        // MyDbUtil keeps its dao in a static; this test has a new application and database.
        java.lang.reflect.Field dao = com.zalsalix.civapalmpass.utils.MyDbUtil.class.getDeclaredField("myDbUtil");
        dao.setAccessible(true);
        dao.set(null, null);
        // The flow starts at the home screen's search entry and submits the query with the
        // keyboard's search action, as a user would.
        MainNewActivity main = Screens.open(MainNewActivity.class);
        Screens.click(main, R.id.layout_search);
        SearchActivity search = Screens.follow(main, SearchActivity.class);
        EditText box = search.findViewById(R.id.mEtSearch);
        box.setText("期末复习");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Until its row arrives, the "all" tab's position 0 holds the adapter's empty view.
        RecyclerView all = SearchActivityTest.tab(search, 0);
        // The test waits until the "all" tab has exactly one row and that row has been bound to a
        // view holder.
        SearchActivityTest.settle(() -> SearchActivityTest.rows(all).size() == 1 && all.findViewHolderForAdapterPosition(0) != null);
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        CommonWebViewActivity activity = Screens.follow(search, CommonWebViewActivity.class);
        // The class found, course 401, opens as the attachment page because its row carries
        // web_from "email".
        assertEquals(base + "xzth5/#/dloadattachment?terminalType=android&uId=10001&courseId=401&userLevel=2",
                page(activity).getLastLoadedUrl());
        // An empty address only raises the enter-address toast. The emails array ends with exactly
        // one entry, which shows this first call sent nothing.
        bridge(activity).sendEmail("{\"courseId\":\"401\",\"emailAddress\":\"\"}");
        Screens.awaitToast("请输入邮箱地址");
        bridge(activity).sendEmail("{\"courseId\":\"401\",\"emailAddress\":\"li@school.test\"}");
        Screens.awaitToast("发送成功");
        // A successful send stores the address under email_for_file, so the page can offer it next
        // time.
        assertEquals("li@school.test", PreferenceUtils.getPrefString(activity, "email_for_file", ""));
        JsonArray emails = AppBackend.server.data.getAsJsonArray("emails");
        assertEquals(1, emails.size());
        assertEquals("401", emails.get(0).getAsJsonObject().get("courseId").getAsString());
        assertEquals("li@school.test", emails.get(0).getAsJsonObject().get("emailAddress").getAsString());
    }

    @Test
    public void goPayOrdersThePagesGoodsAndReloadsThePageAfterPaying() {
        // This test signs in as the school account so the balance it checks is that account's
        // downAccountBalance.
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
        CommonWebViewActivity activity = web(null, "201");
        // goPay takes goodsType plus a nested courseName object that carries the price info, here
        // 39.0. It starts the next screen with pageFrom "2".
        bridge(activity).goPay("{\"goodsType\":\"2\",\"courseName\":{\"courseName\":\"录播课\",\"alreadyBuy\":\"0\","
                + "\"authInfo\":{\"courseLevel\":\"1\",\"coursePrice\":39.0,\"finalPrice\":39.0,\"lowLowPrice\":39.0}}}");
        Intent next = Screens.started(activity);
        assertEquals("2", next.getStringExtra("pageFrom"));
        // Screens.started only returns the recorded intent, so the pay screen is opened here from
        // that intent.
        PayBalanceActivity pay = Screens.open(PayBalanceActivity.class, next);
        Screens.click(pay, R.id.image_balance_pay_type_1);
        Screens.click(pay, R.id.text_balance_pay_sure);
        Screens.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_sure) != null);
        // The debit is checked before the dialog is dismissed.
        assertEquals("961.00", AppBackend.server.users.get(Screens.SCHOOL_MOBILE).get("downAccountBalance").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_sure).performClick();
        // Confirming the success dialog makes the web page reload once.
        Screens.await(() -> page(activity).getReloadInvocations() == 1);
    }

    @Test
    public void offlineClassSignUpPaysFromTheBalanceAndIssuesTickets() {
        // toPay takes the offline schedule: id 5011, course 501, a contact, a count of 1 and an
        // attendId. It starts payment with pageFrom "3" and a courseOrderNum extra.
        CommonWebViewActivity activity = web("offlineClass", null);
        bridge(activity).toPay("{\"id\":\"5011\",\"courseId\":\"501\",\"name\":\"春季线下研学班·北京场\","
                + "\"concatPeople\":\"李老师\",\"concatPeoplePhone\":\"13900000009\",\"count\":1,\"attendId\":\"7\"}");
        Intent next = Screens.started(activity);
        assertEquals("3", next.getStringExtra("pageFrom"));
        PayBalanceActivity pay = Screens.open(PayBalanceActivity.class, next);
        Screens.click(pay, R.id.image_balance_pay_type_1);
        Screens.click(pay, R.id.text_balance_pay_sure);
        Screens.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtv_common_dialog_title) != null);
        assertEquals("支付成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtv_common_dialog_title))
                .getText().toString());

        // The personal accountBalance is debited here, unlike goPay under the school account.
        assertEquals("80.00", AppBackend.server.users.get(Screens.MOBILE).get("accountBalance").getAsString());
        JsonArray orders = AppBackend.server.data.getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // The latest order is keyed by the courseOrderNum passed to the pay screen and keeps the
        // contact, phone and count from the toPay JSON.
        assertEquals(next.getStringExtra("courseOrderNum"), order.get("orderNo").getAsString());
        assertEquals("李老师 13900000009 1", order.get("contact").getAsString() + " "
                + order.get("mobile").getAsString() + " " + order.get("count").getAsString());
        JsonArray tickets = AppBackend.server.data.getAsJsonArray("tickets");
        JsonObject ticket = tickets.get(tickets.size() - 1).getAsJsonObject();
        // The ticket ties that order to user 10001 and to schedule 5011, the JSON "id" rather than
        // courseId 501, with status 0.
        assertEquals(order.get("orderNo").getAsString() + " 10001 5011 0", ticket.get("orderNo").getAsString() + " "
                + ticket.get("userId").getAsString() + " " + ticket.get("scheduleId").getAsString() + " "
                + ticket.get("status").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_sure).performClick();
        Screens.await(() -> page(activity).getReloadInvocations() == 1);
    }

    @Test
    public void inPageActionsOpenFullScreenBrowserDialerAndShare() {
        CommonWebViewActivity activity = web(null, "201");
        // playFullScreen starts FullScreenActivity, whose own web_full_screen view loads the given
        // video URL.
        bridge(activity).playFullScreen("http://video.test/v.mp4");
        FullScreenActivity full = Screens.follow(activity, FullScreenActivity.class);
        assertEquals("http://video.test/v.mp4", page(full, R.id.web_full_screen).getLastLoadedUrl());

        // gotoWeb's argument is a JSON string literal, quotes included, and the ACTION_VIEW intent
        // carries the unquoted URL.
        bridge(activity).gotoWeb("\"https://outside.test/more\"");
        Intent browser = Screens.started(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://outside.test/more", browser.getDataString());

        // callUp reads phoneNumber from a JSON object and starts an intent whose data is the
        // matching tel: URI.
        bridge(activity).callUp("{\"phoneNumber\":\"010-88886666\"}");
        assertEquals("tel:010-88886666", Screens.started(activity).getDataString());

        // Clearing the log makes entry 0 the share request from this click; its url is SHARE_URL
        // followed by the user query for course 201.
        ShadowLog.clear();
        Screens.click(activity, R.id.iv_share);
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg
                .contains("url=" + UrlUtils.SHARE_URL + "terminalType=android&uId=10001&courseId=201"));

        // closeCourse finishes the screen asynchronously, hence the wait.
        bridge(activity).closeCourse();
        Screens.await(activity::isFinishing);
    }

    @Test
    public void outsidePagesCannotUseTheBridge() {
        CommonWebViewActivity activity = web("out", null);
        bridge(activity).gotoWeb("\"https://outside.test/more\"");
        bridge(activity).callUp("{\"phoneNumber\":\"010-88886666\"}");
        bridge(activity).closeCourse();
        // Idling the main looper runs anything the three calls posted before the test checks that
        // no activity started and the screen is not finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void webViewActivityShowsTheGivenUrlAndTitleAndReleasesItsView() {
        Intent intent = new Intent().putExtra("url", "https://outside.test/notice").putExtra("title", "通知");
        // setup runs the activity through create, start and resume, so the title and the loaded
        // URL are readable straight away.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity activity = controller.get();
        assertEquals("通知", ((TextView) activity.findViewById(R.id.txtv_title)).getText().toString());
        // The shadow is kept before destroy so the test can still check afterwards that the
        // WebView was destroyed.
        ShadowWebView web = page(activity);
        assertEquals("https://outside.test/notice", web.getLastLoadedUrl());
        controller.destroy();
        assertTrue(web.wasDestroyCalled());
    }
}
