/*
 * Robolectric tests that buy a course from the course detail screen through the balance payment
 * screen, against the in-process AppBackend server started before each test. The first test pays
 * from the school account, then checks the success dialog, the detail button, the server's
 * balance, purchase and spend records, and the live player. The second gives the personal account
 * a short balance and checks that paying only offers a recharge and charges nothing.
 */
package com.zalsalix.civapalmpass.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.ui.pay.PayBalanceActivity;
import com.zalsalix.civapalmpass.ui.wallet.RechargeWalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * The assertions below read AppBackend.server's users and data directly, so the backend is
     * started before every test.
     */
    @Before
    public void backend() throws Exception {
        AppBackend.start();
    }

    @Test
    public void payingFromTheSchoolAccountBuysTheLiveClass() {
        // Signing in with the school profile is what makes the pay screen show the
        // institution-payment title checked below.
        Courses.signInWithProfile(Screens.SCHOOL_MOBILE);
        CourseNewDetailActivity detail = Courses.detail("103");
        // Buying starts PayBalanceActivity, which Screens.follow returns as the activity the
        // detail screen started.
        Screens.click(detail, R.id.btn_course_detail_buy);
        PayBalanceActivity pay = Screens.follow(detail, PayBalanceActivity.class);
        assertEquals("机构支付", Screens.text(pay, R.id.text_balance_pay_title));
        Screens.click(pay, R.id.image_balance_pay_type_1);
        Screens.click(pay, R.id.text_balance_pay_sure);
        // The success dialog appears only after the server replies, so the wait needs both a
        // latest dialog and its common title view.
        Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtv_common_dialog_title) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        assertEquals("支付成功", Courses.text(success.findViewById(R.id.txtv_common_dialog_title)));
        // Confirming the dialog finishes the pay screen, and the detail button's text changes to
        // the paid label only after an asynchronous refresh, hence the wait.
        success.findViewById(R.id.btn_common_dialog_sure).performClick();
        assertTrue(pay.isFinishing());
        Screens.await(() -> "已支付".equals(Screens.text(detail, R.id.btn_course_detail_buy)));
        // The school account is debited through downAccountBalance, not accountBalance, and the
        // latest purchase and spend records name course 103 and payAccount "2".
        assertEquals("801.00", AppBackend.server.users.get(Screens.SCHOOL_MOBILE).get("downAccountBalance").getAsString());
        assertEquals("103", Courses.last("purchases").get("courseId").getAsString());
        assertEquals("2", Courses.last("spends").get("payAccount").getAsString());
        // Once the course is bought, tapping its picture opens the live player, which is seen only
        // through the GenseeLive log line.
        Screens.click(detail, R.id.rlayout_course_detail_pic);
        assertTrue(Courses.logged("GenseeLive").contains("#70003"));
    }

    @Test
    public void shortBalanceOffersRechargeAndPaysNothing() {
        // The balance is seeded at 5.00 and course 102 is renamed so the shop-name check can match
        // a name that contains a slash.
        AppBackend.server.users.get(Screens.MOBILE).addProperty("accountBalance", "5.00");
        AppBackend.server.data.getAsJsonArray("courses").forEach(c -> {
            if ("102".equals(c.getAsJsonObject().get("courseId").getAsString())) {
                c.getAsJsonObject().addProperty("courseName", "Scratch/python编程");
            }
        });
        Courses.signInWithProfile(Screens.MOBILE);
        CourseNewDetailActivity detail = Courses.detail("102");
        Screens.click(detail, R.id.btn_course_detail_buy);
        PayBalanceActivity pay = Screens.follow(detail, PayBalanceActivity.class);
        assertTrue(Screens.text(pay, R.id.text_balance_shop_name).startsWith("Scratch/python编程"));
        // The not-enough label is already visible before any payment is tried.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.text_balance_pay_no_enough).getVisibility());
        Screens.click(pay, R.id.image_balance_pay_type_1);
        Screens.click(pay, R.id.text_balance_pay_sure);
        // Paying anyway only raises the short-balance toast.
        Screens.awaitToast("余额不足支付，请充值");
        // The label is the way to recharge, and it starts RechargeWalletActivity with
        // key_account_typ "2".
        Screens.click(pay, R.id.text_balance_pay_no_enough);
        Intent recharge = Screens.started(pay);
        assertEquals(RechargeWalletActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("2", recharge.getStringExtra("key_account_typ"));
        // Nothing was charged: the balance is still 5.00 and the latest order stays unpaid.
        assertEquals("5.00", AppBackend.server.users.get(Screens.MOBILE).get("accountBalance").getAsString());
        assertFalse(Courses.last("orders").get("paid").getAsBoolean());
    }
}
