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
import android.widget.ListView;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalsalix.civapalmpass.AppBackend;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.Screens;
import com.zalsalix.civapalmpass.view.HorizontalTextSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Before
    public void backend() throws Exception {
        AppBackend.start();
    }

    /** Like Screens.await, but lets the screens' delayed posts (refresh, load more) come due. */
    public static void awaitLater(BooleanSupplier condition) {
        Screens.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    public static int rows(android.app.Activity screen, int recycler) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(recycler)).getAdapter()).getData().size();
    }

    /** The row at this position of a list, laid out on a tall screen. */
    public static View row(android.app.Activity screen, int recycler, int position) {
        RecyclerView list = screen.findViewById(recycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void walletShowsBalanceAndTheLastThreeRecordsPerTab() {
        Screens.signIn(RuntimeEnvironment.getApplication());
        PersonAccountActivity wallet = Screens.open(PersonAccountActivity.class);
        Screens.await(() -> wallet.findViewById(R.id.text_account_money_how) != null
                && rows(wallet, R.id.recycle_account_recharge_list) == 3);
        assertEquals("200.00", text(wallet, R.id.text_account_money_how));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.text_account_more).getVisibility());

        Screens.click(wallet, R.id.text_account_remark_had_spend);
        Screens.await(() -> rows(wallet, R.id.recycle_account_buy_list) == 3);
        assertEquals(View.GONE, wallet.findViewById(R.id.text_account_more).getVisibility());

        AppBackend.server.users.get(Screens.MOBILE).addProperty("accountBalance", "260.00");
        EventBus.getDefault().post("refresh");
        Screens.await(() -> "260.00".equals(text(wallet, R.id.text_account_money_how)));

        Screens.click(wallet, R.id.text_account_remark_recharge);
        Screens.await(() -> wallet.findViewById(R.id.text_account_more).getVisibility() == View.VISIBLE);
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
        for (int i = 0; i < 9; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("userId", "10001");
            r.addProperty("amount", 10.0 + i);
            r.addProperty("payAccount", "4");
            r.addProperty("time", "2026-12-1" + i + " 09:00:00");
            r.addProperty("orderNumber", "T" + i);
            r.addProperty("itemName", "充值");
            AppBackend.server.data.getAsJsonArray("recharges").add(r);
        }
        Intent intent = new Intent().putExtra("type", "1").putExtra("account_type", "4");
        RechargeHistoryActivityNew history = Screens.open(RechargeHistoryActivityNew.class, intent);
        awaitLater(() -> rows(history, R.id.recycleview_account_history) == 10);
        history.onLoadMoreRequested();
        awaitLater(() -> rows(history, R.id.recycleview_account_history) == 13);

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
    public void memberLevelShowsLevelAndPointsOfTheInstitution() {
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
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalTextSeekBar bar = new HorizontalTextSeekBar(activity);
        View secondary = bar.getChildAt(1);
        View progress = bar.getChildAt(2);
        View thumb = bar.getChildAt(3);
        assertArrayEquals(new int[]{0xFFFB8435, 0xFFFC0FA0}, ((GradientDrawable) progress.getBackground()).getColors());
        Drawable own = new ColorDrawable(Color.RED);
        bar.setProgressDrawable(own);
        assertSame(own, progress.getBackground());

        // A quarter and a half of the default maximum, the first set before the bar has a size.
        bar.setSecondaryProgress(250000000);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        assertEquals(100, secondary.getLayoutParams().width);
        bar.setProgress(500000000);
        assertEquals(200, progress.getLayoutParams().width);

        bar.setMax(100);
        bar.setProgress(100);
        int left = ((FrameLayout.LayoutParams) thumb.getLayoutParams()).leftMargin;
        assertTrue(left > 0 && left + thumb.getMeasuredWidth() <= 400);
    }
}
