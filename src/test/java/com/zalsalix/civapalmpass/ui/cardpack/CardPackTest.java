package com.zalsalix.civapalmpass.ui.cardpack;

import static com.zalsalix.civapalmpass.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CardPackTest {
    @Before
    public void backend() throws Exception {
        AppBackend.start();
        Screens.clicksEnabled();
    }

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
        for (int i = 0; i < 10; i++) {
            JsonObject more = ticket("880003").deepCopy();
            more.addProperty("ticketId", "77000" + i);
            AppBackend.server.data.getAsJsonArray("tickets").add(more);
        }
        MainNewActivity main = mine();
        Screens.click(main, R.id.rlayout_my_cardpacks);
        MyTicketActivity pack = Screens.follow(main, MyTicketActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = pack.findViewById(R.id.card_pack_rv);
        Screens.await(() -> list.getAdapter().getItemCount() == 11 && list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("春季线下研学班·北京场", text(first, R.id.ticket_item_name_tv));
        assertEquals("有效期：2027-03-01 - 2027-03-02", text(first, R.id.valid_period_tv));
        assertEquals("去使用", text(first, R.id.status_tv));
        assertEquals("已使用", text(list.getChildAt(1), R.id.status_tv));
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
        Screens.signIn(RuntimeEnvironment.getApplication(), Screens.SCHOOL_MOBILE);
        MainNewActivity main = mine();
        Screens.click(main, R.id.imgv_mine_scan);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_cancle).performClick();
        assertTrue(PreferenceUtils.getPrefBoolean(main, "isNoAgain", false));
        CaptureNewActivity capture = Screens.follow(main, CaptureNewActivity.class);

        View session = check(capture, "880001").getView();
        RecyclerView sessions = session.findViewById(R.id.course_rv);
        assertEquals(3, sessions.getAdapter().getItemCount());
        sessions.getChildAt(1).performClick();
        session.findViewById(R.id.btn_confirm).performClick();
        Screens.await(() -> "1".equals(ticket("880001").get("status").getAsString()));
        assertEquals("50112", ticket("880001").get("usedSession").getAsString());
        Screens.await(() -> dialogText().startsWith("恭喜！验证成功！"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_common_dialog_sure).performClick();
        Screens.await(capture::isFinishing);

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
        ticket("880004").addProperty("status", "1");
        session.findViewById(R.id.btn_confirm).performClick();
        Screens.await(() -> dialogText().startsWith("验证失败！"));
        assertEquals("", ticket("880004").get("usedSession").getAsString());
    }

    private static DialogFragment check(Activity capture, String code) {
        Screens.type(capture, R.id.et_capture_code, code);
        Screens.click(capture, R.id.btn_capture_check);
        DialogFragment[] sheet = new DialogFragment[1];
        Screens.await(() -> (sheet[0] = (DialogFragment) ((CaptureNewActivity) capture).getSupportFragmentManager()
                .findFragmentByTag("check_course")) != null && sheet[0].getView() != null);
        return sheet[0];
    }
}
