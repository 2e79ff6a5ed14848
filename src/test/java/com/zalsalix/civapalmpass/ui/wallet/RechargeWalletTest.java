/*
 * Drives the wallet recharge screen and its pay server through Robolectric, checking screen state,
 * toasts and the orders and users that AppBackend.server keeps. Each test signs in, opens the
 * recharge screen with an account type, waits for the amount list to load and then picks an amount
 * and a pay method through the confirmation dialog. The helpers recharge, amounts, pay and orders
 * share that sequence, and orders keeps only the backend orders whose goodsType is recharge. One
 * test calls the pay API directly to check signature refusal and WeChat key answers, and the last
 * checks the pay dialog's texts and button callbacks.
 */
package com.zalsalix.civapalmpass.ui.wallet;

import static com.zalsalix.civapalmpass.ui.mine.WalletTest.awaitLater;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalsalix.cclib.net.Response;
import com.zalsalix.cclib.utils.EncryptUtils;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.adapter.RechargeWalletAdapter;
import com.zalsalix.civapalmpass.bean.AliSecretKeyBean;
import com.zalsalix.civapalmpass.bean.WXPayBean;
import com.zalsalix.civapalmpass.net.API;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;
import com.zalsalix.civapalmpass.ui.mine.MineTest;
import com.zalsalix.civapalmpass.ui.mine.PersonAccountActivity;
import com.zalsalix.civapalmpass.ui.mine.WalletTest;
import com.zalsalix.civapalmpass.ui.wallet.pay.OrderInfo;
import com.zalsalix.civapalmpass.utils.CommPayDialog;
import com.zalsalix.civapalmpass.utils.UrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RechargeWalletTest {
    @Before
    public void backend() throws Exception {
        // Runs before every test; the assertions below read this backend's stored data and users.
        AppBackend.start();
    }

    /** The recharge screen of a signed-in account, once its amounts have loaded. */
    private static RechargeWalletActivity recharge(String mobile, String accountType) {
        Screens.signIn(RuntimeEnvironment.getApplication(), mobile);
        // The account type extra picks which account is recharged; the tests pass "4", and "2"
        // with the school mobile.
        RechargeWalletActivity screen = Screens.open(RechargeWalletActivity.class,
                new Intent().putExtra(RechargeWalletActivity.KEY_ACCOUNT_TYP, accountType));
        // The adapter is set only once the amounts have loaded, so a null adapter means the screen
        // is still waiting.
        awaitLater(() -> amounts(screen) != null);
        return screen;
    }

    private static RechargeWalletAdapter amounts(RechargeWalletActivity screen) {
        // Null until the amounts arrive, which lets callers use it as a loaded check.
        return (RechargeWalletAdapter) ((RecyclerView) screen.findViewById(R.id.recycle_recharge_wallet)).getAdapter();
    }

    /** Picks the amount at this position, confirms it and taps the pay method in the dialog. */
    private static void pay(RechargeWalletActivity screen, int position, int method) {
        // The click must land on item_layout inside the row; it records the position the adapter
        // reports through getClickPosition.
        WalletTest.row(screen, R.id.recycle_recharge_wallet, position).findViewById(R.id.item_layout).performClick();
        Screens.click(screen, R.id.txtv_submit);
        // The submit click opens the dialog, so the latest dialog is the pay method chooser.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(method).performClick();
        dialog.findViewById(R.id.txtv_submitPay).performClick();
    }

    /** The stored recharge orders (the seeded orders are course orders). */
    private static List<JsonObject> orders() {
        List<JsonObject> out = new ArrayList<>();
        // Before any order is stored the backend data may have no orders array, which yields an
        // empty list.
        if (AppBackend.server.data.has("orders")) {
            AppBackend.server.data.getAsJsonArray("orders").forEach(o -> {
                if ("recharge".equals(o.getAsJsonObject().get("goodsType").getAsString())) {
                    out.add(o.getAsJsonObject());
                }
            });
        }
        return out;
    }

    @Test
    public void rechargeListShowsTheAmountsAndNeedsOnePicked() {
        MainNewActivity main = MineTest.mineTab(Screens.MOBILE);
        Screens.click(main, R.id.rlayout_my_wallet);
        PersonAccountActivity wallet = Screens.follow(main, PersonAccountActivity.class);
        Screens.await(() -> wallet.findViewById(R.id.text_account_money_how) != null);
        Screens.click(wallet, R.id.btn_now_recharge);
        RechargeWalletActivity screen = Screens.follow(wallet, RechargeWalletActivity.class);
        awaitLater(() -> amounts(screen) != null);
        // Three amounts load for the default account type.
        assertEquals(3, amounts(screen).getItemCount());
        assertEquals("说明:\n充值金额即时到账\n充值后不可退款",
                ((TextView) screen.findViewById(R.id.txtv_description)).getText().toString());
        // Submitting with no amount picked only shows a toast and stores no order.
        Screens.click(screen, R.id.txtv_submit);
        Screens.awaitToast("请选择充值的金额");
        assertTrue(orders().isEmpty());

        // The school account with type "2" loads its own account name and prices, e.g. "5000" at
        // position 1.
        RechargeWalletActivity school = recharge(Screens.SCHOOL_MOBILE, "2");
        assertEquals("教材设备账户", ((TextView) school.findViewById(R.id.txtv_shcool_account_name)).getText().toString());
        assertEquals("5000", amounts(school).getListData().get(1).getCommodityPrice());
    }

    @Test
    public void alipayRechargeStoresTheOrderUnpaid() {
        RechargeWalletActivity screen = recharge(Screens.MOBILE, "4");
        pay(screen, 1, R.id.llayout_alipay);
        assertEquals(1, amounts(screen).getClickPosition());
        // The Alipay stub answers resultStatus "4000", which the screen shows as this toast.
        Screens.awaitToast("error code:4000");
        JsonObject order = orders().get(0);
        assertEquals("10001", order.get("userId").getAsString());
        // Position 1 for account type "4" stores an order of 100.0.
        assertEquals(100.0, order.get("amount").getAsDouble(), 0);
        assertEquals("4", order.get("payAccount").getAsString());
        assertFalse(order.get("paid").getAsBoolean());
        // The balance stays "200.00" because the order is stored but never marked paid.
        assertEquals("200.00", AppBackend.server.users.get(Screens.MOBILE).get("accountBalance").getAsString());
    }

    @Test
    public void wechatRechargeFindsNoWechatApp() {
        RechargeWalletActivity screen = recharge(Screens.MOBILE, "4");
        pay(screen, 0, R.id.llayout_wecharpay);
        // The WeChat app check runs before any order is created, so no recharge order is stored.
        Screens.awaitToast("请先安装微信");
        assertTrue(orders().isEmpty());
    }

    @Test
    public void payServerRefusesAWrongSignatureAndAnswersTheWechatKeys() throws Exception {
        Screens.signIn(RuntimeEnvironment.getApplication());
        API pay = RequestUtils.createApi(API.class, UrlUtils.PAY_URL);
        OrderInfo order = new OrderInfo();
        order.setUserId("10001");
        order.setItemId("11");
        order.setOrderAmount("50");
        order.setUserType("0");
        order.setContent(order);
        String[] urls = RequestUtils.getUrlCode();
        // Reversing the first code makes the request's signature differ from what the server
        // accepts, so it answers the signature error and stores nothing.
        Response<?> refused = pay.paymentOrderPreserveEI(order, new StringBuilder(urls[0]).reverse().toString(),
                urls[1], urls[2], urls[3]).toBlocking().single();
        assertEquals("签名错误", refused.getReturnInfo());
        assertTrue(orders().isEmpty());

        Response<?> stored = pay.paymentOrderPreserveEI(order, urls[0], urls[1], urls[2], urls[3]).toBlocking().single();
        // The content is encrypted; decrypting it gives JSON carrying the new order number.
        String orderNumber = new Gson().fromJson(EncryptUtils.decryptObject(stored.getContent().toString()),
                JsonObject.class).get("orderNumber").getAsString();
        AliSecretKeyBean key = new AliSecretKeyBean(RuntimeEnvironment.getApplication());
        key.setOrderNumber(orderNumber);
        key.setContent(key);
        // A fresh set of codes is taken for the second signed request.
        String[] signed = RequestUtils.getUrlCode();
        Response<String> wx = pay.getWxSecretKeyEI(key, signed[0], signed[1], signed[2], signed[3]).toBlocking().single();
        WXPayBean bean = new Gson().fromJson(EncryptUtils.decryptObject(wx.getContent()), WXPayBean.class);
        // The backend builds the prepay id by prefixing the order number with "wx".
        assertEquals("wx" + orderNumber, bean.getPrepayid());
        // Fetching the WeChat keys leaves the order unpaid.
        assertFalse(orders().get(0).get("paid").getAsBoolean());
    }

    @Test
    public void commPayDialogShowsItsTextsAndReportsTheButtons() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        CommPayDialog dialog = new CommPayDialog(host, 0, "余额不足，请先充值", (d, confirm) -> answers.add(confirm))
                .setTitle("支付提示");
        dialog.show();
        assertEquals("支付提示", ((TextView) dialog.findViewById(R.id.txtv_common_dialog_title)).getText().toString());
        assertEquals("余额不足，请先充值", ((TextView) dialog.findViewById(R.id.txtv_common_dialog_content)).getText().toString());
        dialog.findViewById(R.id.btn_common_dialog_sure).performClick();
        // The confirm button reports true but leaves the dialog showing; cancel reports false and
        // closes it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_common_dialog_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(java.util.Arrays.asList(true, false), answers);
    }
}
