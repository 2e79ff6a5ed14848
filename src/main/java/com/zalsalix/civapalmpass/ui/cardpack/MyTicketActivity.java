/*
 * Shows the user's tickets as a paged, pull-to-refresh list and opens a detail screen when a row
 * is tapped. initView sets up the adapter, the empty view, the load-more hook and the row spacing,
 * then calls onRefresh for the first load. onRefresh and onLoadMoreRequested both set the shared
 * pageNo and call getCardPackList. Its callback reads pageNo to decide whether the page replaces
 * the list or is appended to it. It stops paging once the adapter holds at least the server's
 * totalCount rows.
 */
package com.zalsalix.civapalmpass.ui.cardpack;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.CardPack;
import com.zalsalix.civapalmpass.net.API;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @类说明： 我的卡包
 */
public class MyTicketActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txtv_title)
    TextView txtvTitle;
    @BindView(R.id.rlayout_title)
    RelativeLayout rlayoutTitle;
    @BindView(R.id.card_pack_rv)
    RecyclerView cardPackRv;
    @BindView(R.id.refresh_layout_card_pack)
    SwipeRefreshLayout refreshLayoutCardPack;
    /**
     * Assigned in initView; getCardPackList depends on it being set first.
     */
    private API api;
    /**
     * Holds only the most recent page from the server; the accumulated rows live in
     * adapter.getData().
     */
    private List<CardPack.TicketListBean> ticketListBeans;
    /**
     * A 1-based page index shared by refresh, load-more and the response callback; a value of 1
     * means replace the list, and anything higher means append to it.
     */
    private int pageNo = 1;
    private final int pageSize = 10;
    private BaseQuickAdapter<CardPack.TicketListBean, BaseViewHolder> adapter;


    /**
     * Layout id supplied to BaseActivity for this screen.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_my_card_pack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the back-button click through
        // MyTicketActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        txtvTitle.setText("我的卡包");
        api = RequestUtils.createApi();
        refreshLayoutCardPack.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        refreshLayoutCardPack.setOnRefreshListener(this);
        // Each row shows the ticket name and its validity range. The begin and end values are
        // decimal millisecond strings, parsed with Long.valueOf and formatted as yyyy-MM-dd; a
        // non-numeric string throws NumberFormatException. Status "0" gets the blue unused styling
        // and a "去使用" label, and any other status value gets the grey used styling.
        adapter = new BaseQuickAdapter<CardPack.TicketListBean, BaseViewHolder>(R.layout.item_card_pack) {
            @Override
            protected void convert(BaseViewHolder helper, CardPack.TicketListBean item) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                helper.setText(R.id.ticket_item_name_tv, item.getTicketName())
                        .setText(R.id.valid_period_tv, "有效期：" + sdf.format(Long.valueOf(item.getBeginDate())) + " - " + sdf.format(Long.valueOf(item.getEndDate())));
                TextView statusTv = helper.getView(R.id.status_tv);
                String status = item.getStatus();
                if (status.equals("0")) {
                    statusTv.setText("去使用");
                    helper.setTextColor(R.id.ticket_item_name_tv, getResources().getColor(R.color.c_41B5FF));
                    helper.setBackgroundRes(R.id.content_rl, R.drawable.bg_ticket_un_used);
                    statusTv.setBackground(getResources().getDrawable(R.drawable.shape_card_pack_status));
                } else {
                    statusTv.setText("已使用");
                    helper.setTextColor(R.id.ticket_item_name_tv, getResources().getColor(R.color.base_text_gray));
                    helper.setBackgroundRes(R.id.content_rl, R.drawable.bg_ticket_already_used);
                    statusTv.setBackground(getResources().getDrawable(R.drawable.shape_ticket_use_tag_bg));
                }
            }
        };
        // The adapter shows this view whenever its data list is empty, for example after page 1
        // comes back with no tickets.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_card_pack, null);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this);
        // Tying load-more to cardPackRv lets scrolling near the end of the list trigger
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, cardPackRv);
        cardPackRv.setLayoutManager(new LinearLayoutManager(this));
        cardPackRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets 20 px of side margin and 11 px above it, with none below; these
                // values are raw pixels, not dp.
                outRect.set(20, 11, 20, 0);
            }

        });
        cardPackRv.setItemAnimator(new DefaultItemAnimator());
        cardPackRv.setAdapter(adapter);
        // Starts the first load as soon as the screen opens.
        onRefresh();
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Sends the current pageNo and pageSize through RequestUtils.handleResult. Success and failure
     * come back on the CommonsSubscriber callbacks.
     */
    private void getCardPackList() {
        RequestBody requestBody = new RequestBody(this);
        requestBody.setPageNo(pageNo);
        requestBody.setPageSize(pageSize);
        api.getCardPack(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<CardPack>() {
                    @Override
                    protected void onSuccess(CardPack cardPack) {
                        // A null body changes nothing, so the adapter's load-more state stays as
                        // it was.
                        if (cardPack != null) {
                            ticketListBeans = cardPack.getTicketList();
                            // A null or empty page 1 empties the list, so the empty view shows; a
                            // null or empty later page ends load-more.
                            if (ticketListBeans != null && ticketListBeans.size() > 0) {
                                if (pageNo == 1) {
                                    adapter.setNewData(ticketListBeans);
                                } else {
                                    adapter.addData(ticketListBeans);
                                }
                                // For example, with totalCount 23 and pages of 10, page 2 leaves
                                // 20 rows, and since 20 < 23 paging continues. Page 3 brings the
                                // count to 23, and 23 >= 23 ends paging.
                                if (adapter.getData().size() >= cardPack.getTotalCount()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else if (pageNo == 1) {
                                adapter.setNewData(ticketListBeans);
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                        // A failed load-more gives its page back so it is asked again.
                        if (pageNo > 1) {
                            pageNo--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The spinner appears immediately, but the request starts 1000 ms later.
        // setRefreshing(false) runs right after the request is sent, not after the response
        // arrives.
        refreshLayoutCardPack.setRefreshing(true);
        refreshLayoutCardPack.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting to page 1 before fetching makes onSuccess replace the list instead of
                // appending to it.
                pageNo = 1;
                getCardPackList();
                refreshLayoutCardPack.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        cardPackRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page is advanced inside the delayed runnable, so the request asks for the
                // new page; onFail steps it back if the request fails.
                pageNo += 1;
                getCardPackList();
            }
        }, 500);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, TicketDetailActivity.class);
        // position indexes adapter.getData(). The bean travels under the key "data", the same key
        // TicketDetailActivity reads with getSerializableExtra.
        intent.putExtra("data", (CardPack.TicketListBean) adapter.getData().get(position));
        startActivity(intent);
    }
}
