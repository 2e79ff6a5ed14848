/*
 * Shows a paged list of either recharge records or consumption records for one account, chosen by
 * the intent extras that startAction writes. initView reads those extras, shows the refresh
 * spinner and loads the first page through getRechargeHistory or getBuyHistory. Pull-to-refresh
 * resets pageNo to 1 and reloads, and reaching the bottom of the list installs a load listener
 * that advances pageNo and fetches the next page. Both fetch methods share pageNo and the adapter:
 * page 1 builds a new adapter, later pages are appended to the existing list. A failed fetch of a
 * later page steps pageNo back.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.adapter.RechargeAdapter;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.BuyHistoryBean;
import com.zalsalix.civapalmpass.bean.RechargeBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.view.RefreshLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description : 充值 消费记录页面
 */
public class RechargeHistoryActivity extends BaseActivity {

    private static final String KEY_TYPE = "type"; //1：充值页面；其他：消费页面
    private static final String KEY_ACCOUNT_TYPE = "account_type"; //账户类型

    @BindView(R.id.rlayout_title)
    RelativeLayout rlayoutTitle;
    @BindView(R.id.swipe_refresh_layout_history)
    SwipeRefreshLayout swipeRefreshHistory;
    @BindView(R.id.recycleview_account_history)
    RecyclerView recycleViewHistory;
    @BindView(R.id.refresh_layout_recharge)
    RefreshLayout refreshLayout;
    @BindView(R.id.llayout_empty_view)
    LinearLayout lLayoutNoData;
    @BindView(R.id.txtv_save)
    TextView txtvSave;
    @BindView(R.id.txtv_title)
    TextView txtvTitle;
    @BindView(R.id.listv_recharge)
    ListView listVRecharge;
    @BindView(R.id.img_back)
    ImageView imgBack;
    /**
     * Page number sent with the next request. It starts at 1, is reset to 1 on pull-to-refresh,
     * grows by one on load-more, and drops by one when a later page fails.
     */
    private int pageNo = 1;
    private DecimalFormat df = new DecimalFormat("#0.00");
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");


    /**
     * Backing list of the adapter in recharge mode. On page 1 it is the list object taken from the
     * response, and later pages are added into that same object with addAll.
     */
    private List<RechargeBean.RechargeListBean.RechargeRecordListBean> rechargeListTemp;
    private List<BuyHistoryBean.PayListPageBean.RecordListBean> buyListTemp;
    /**
     * Last consumption page received, kept from the most recent successful getBuyHistory call.
     */
    private BuyHistoryBean.PayListPageBean payListPage;
    /**
     * One adapter class serves both modes. The third constructor argument is 1 for recharge rows
     * and 2 for consumption rows.
     */
    private RechargeAdapter rechargeAdapter;
    private String type;
    private String accountType;
    /**
     * Compared with the server's totalCount, not with the size of the returned page. A total below
     * 10 turns load-more off.
     */
    private int pageSize=10;

    @Override
    protected void initView(Bundle savedInstanceState) {
        //获取1：充值页面；其他：消费页面
        type = getIntent().getStringExtra(KEY_TYPE);
        // Sent as the pay account in every request, for both record kinds.
        accountType = getIntent().getStringExtra(KEY_ACCOUNT_TYPE);
        // Posted so the spinner is turned on in a later pass of the UI thread, after the layout
        // has been attached.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);


        // A missing or null type extra is not "1", so it falls through to consumption records.
        if ("1".equals(type)) { //充值记录
            txtvTitle.setText("充值记录");
            getRechargeHistory();
        } else { //消费记录
            txtvTitle.setText("消费记录");
            getBuyHistory();
        }

        //下拉刷新，上拉加载
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits 1000 ms. The setRefreshing(false) below runs right after the
                // request is started, not when its response arrives.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("TAG", "refresh");
                        //指定当前刷新页为第一页
                        pageNo = 1;
                        if ("1".equals(type)) { //充值记录
                            getRechargeHistory();
                        } else { //消费记录
                            getBuyHistory();
                        }
                        refreshLayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        /**
         * 监听ListView的滑动，滑到底部后设置加载下一页的监听
         */
        listVRecharge.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is visible. For example, first=5, visible=5, total=10
                // gives 10 == 10. An empty list also matches, since 0+0 == 0.
                if (visibleItemCount + firstVisibleItem == (totalItemCount)) {//滑到底部
                    listVRecharge.getChildAt(totalItemCount - firstVisibleItem - 1);//获取到最后一个
                    // A new load listener replaces the previous one each time the bottom is
                    // reached. It only fires when the success handlers have enabled loading with
                    // openLoad(true).
                    refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
                        @Override
                        public void onLoad() {
                            refreshLayout.postDelayed(new Runnable() {//延迟更新

                                @Override
                                public void run() {
                                    // The loading indicator is cleared before the next page is
                                    // requested. A non-empty reply for pageNo > 1 is then appended
                                    // to the current list.
                                    refreshLayout.setLoading(false);//停止刷新
                                    pageNo = pageNo + 1;
                                    //加载数据
                                    if ("1".equals(type)) { //充值记录
                                        getRechargeHistory();
                                    } else { //消费记录
                                        getBuyHistory();
                                    }
                                }
                            }, 1500);
                        }
                    });

                }
            }
        });


    }


    @OnClick({R.id.img_back, R.id.txtv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Callers pass "1" to open recharge records; any other value opens consumption records.
     */
    public static void startAction(Context context, String type, String accountType) { //1：充值页面；其他：消费页面
        Intent intent = new Intent(context, RechargeHistoryActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_ACCOUNT_TYPE, accountType);
        context.startActivity(intent);
    }


    /**
     * 获取充值记录
     */
    private void getRechargeHistory() {
        // The page number goes into the request as a string, together with the pay account read
        // from the intent.
        RequestBody requestBody = new RequestBody(RechargeHistoryActivity.this);
        requestBody.setPayAccount(accountType);
        requestBody.setPageNo(pageNo + "");
        RequestUtils.createApi().rechargeHistory(requestBody).compose(RequestUtils.
                <RechargeBean>handleResult()).subscribe(new CommonsSubscriber<RechargeBean>() {
            @Override
            protected void onSuccess(RechargeBean rechargeBean) {
                if (rechargeBean != null) {
                    RechargeBean.RechargeListBean rechargeListPage = rechargeBean.getRechargeListPage();
                    List<RechargeBean.RechargeListBean.RechargeRecordListBean> recordList =
                            rechargeListPage.getRecordList();

                    int totalCount = rechargeListPage.getTotalCount();
                    // Load-more depends on the server's total count. For example, totalCount 7
                    // turns it off, while 25 turns it on, so the user can pull further pages.
                    if (totalCount < pageSize) {//总数不足一页

                        refreshLayout.openLoad(false);//关闭加载
                    } else {
                        refreshLayout.openLoad(true);//开启加载
                    }
                    if (recordList != null && recordList.size() > 0) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        lLayoutNoData.setVisibility(View.GONE);
                        // The first page replaces the adapter and its list outright. Later pages
                        // extend rechargeListTemp and refresh the adapter in place.
                        if (pageNo <= 1) {
                            rechargeListTemp = new ArrayList<RechargeBean.RechargeListBean.RechargeRecordListBean>();
                            rechargeListTemp = recordList;
                            rechargeAdapter = new RechargeAdapter(RechargeHistoryActivity.this,
                                    rechargeListTemp, 1);
                            listVRecharge.setAdapter(rechargeAdapter);
                            refreshLayout.setRefreshing(false);
                        } else {
                            refreshLayout.setLoading(false);
                            rechargeListTemp.addAll(recordList);
                            rechargeAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // An empty page stops the spinner and disables further loading. The empty
                        // view replaces the list only when page 1 reports a total of 0; an empty
                        // later page leaves the rows already shown.
                        refreshLayout.setRefreshing(false);
                        refreshLayout.openLoad(false); //关闭加载
                        if (pageNo == 1 && totalCount == 0) {
                            refreshLayout.setVisibility(View.GONE);
                            lLayoutNoData.setVisibility(View.VISIBLE);
                        }
                    }


                }

            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                super.onFail(errorCode, errorMessage);
                refreshLayout.setRefreshing(false);
                // Rolls the page back so the next load-more asks for the same page again. For
                // example, if page 3 fails, pageNo becomes 2, and the next load raises it to 3
                // again.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });


    }

    /**
     * 获取消费记录
     */
    private void getBuyHistory() {
        RequestBody requestBody = new RequestBody(RechargeHistoryActivity.this);
        requestBody.setPayAccount(accountType);
        requestBody.setPageNo(pageNo + "");
        // Follows the same paging flow as getRechargeHistory, but uses the consumption endpoint,
        // the buyListTemp list and adapter mode 2.
        RequestUtils.createApi().buyHistory(requestBody).compose(RequestUtils.
                <BuyHistoryBean>handleResult()).subscribe(new CommonsSubscriber<BuyHistoryBean>() {
            @Override
            protected void onSuccess(BuyHistoryBean buyHistoryBean) {
                if (buyHistoryBean != null) {
                    payListPage = buyHistoryBean.getPayListPage();
                    List<BuyHistoryBean.PayListPageBean.RecordListBean> recordList = payListPage.getRecordList();
                    int totalCount = payListPage.getTotalCount();
                    if (totalCount < pageSize) {//总数不足一页

                        refreshLayout.openLoad(false);//关闭加载
                    } else {
                        refreshLayout.openLoad(true);//开启加载
                    }
                    if (recordList != null && recordList.size() > 0) {
                        refreshLayout.setVisibility(View.VISIBLE);
                        lLayoutNoData.setVisibility(View.GONE);
                        // Page 1 or lower sets up a new consumption adapter. Later pages are added
                        // into the list object received for page 1.
                        if (pageNo <= 1) {
                            buyListTemp = new ArrayList<BuyHistoryBean.PayListPageBean.RecordListBean>();
                            buyListTemp = recordList;
                            rechargeAdapter = new RechargeAdapter(RechargeHistoryActivity.this, buyListTemp, 2);
                            listVRecharge.setAdapter(rechargeAdapter);
                            refreshLayout.setRefreshing(false);
                        } else {
                            refreshLayout.setLoading(false);
                            buyListTemp.addAll(recordList);
                            rechargeAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // When a page returns no records, loading is switched off. The no-data
                        // view appears only for an empty first page whose total count is 0.
                        refreshLayout.setRefreshing(false);
                        refreshLayout.openLoad(false); //关闭加载
                        if (pageNo == 1 && totalCount == 0) {
                            refreshLayout.setVisibility(View.GONE);
                            lLayoutNoData.setVisibility(View.VISIBLE);
                        }
                    }
                    int count = payListPage.getTotalCount();
                    int totlePage = (int) Math.ceil(count / 10.0);//总页数
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                super.onFail(errorCode, errorMessage);
                refreshLayout.setRefreshing(false);
                // Same rollback as the recharge failure path. Page 1 is never decremented, so
                // pageNo stays at least 1.
                if (pageNo > 1) {
                    pageNo--;
                }
            }
        });

    }


    @Override
    protected int getContentView() {
        // One layout holds both record kinds; only the title and the adapter mode differ.
        return R.layout.activity_account_recharge;
    }
}
