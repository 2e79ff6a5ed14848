/*
 * Consumption history screen that binds a title bar, a RecyclerView and a SwipeRefreshLayout
 * through ButterKnife. Clicks on the back image and the title go to onViewClicked, which switches
 * on the view id.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;

/**
 * 消费历史Activity
 */

public class BuyHistoryActivity extends BaseActivity {

    @BindView(R.id.txtv_title)
    TextView txtvTitle;
    @BindView(R.id.txtv_save)
    TextView txtvSave;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.rlayout_title)
    RelativeLayout rlayoutTitle;
    @BindView(R.id.recycleview_account_history)
    RecyclerView recycleViewHistory;
    @BindView(R.id.swipe_refresh_layout_history)
    SwipeRefreshLayout swipeRefreshHistory;

    @Override
    protected int getContentView() {
        // This layout must contain all six bound ids, since BuyHistoryActivity_ViewBinding looks
        // up each one as required.
        return R.layout.activity_account_recharge;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * The ids listed here must match the views that BuyHistoryActivity_ViewBinding gives click
     * listeners.
     */
    @OnClick({R.id.img_back, R.id.txtv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:

                break;
            case R.id.txtv_title:
                break;
        }
    }
}
