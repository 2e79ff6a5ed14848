/*
 * Shows one paged list in a RecyclerView: recharge records when the "type" extra is "1", and
 * consumption records otherwise. initView builds both adapters but attaches only the one the type
 * selects, then loads page 1. Pull-to-refresh and load-more both wait 1000 ms and then call the
 * matching getXxxHistory request. The request callbacks, the refresh handler and the load-more
 * handler all share pageNo: refresh resets it to 1, load-more raises it before the request, and a
 * failed later page lowers it again. The consumption list also keeps mCurrentCounter and
 * totalCount, which load-more checks before it asks for another page.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.BuyHistoryBean;
import com.zalsalix.civapalmpass.bean.RechargeBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.cclib.utils.BaseUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 描述：充值记录列表
 */

public class RechargeHistoryActivityNew extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txtv_save)
    TextView txtvSave;
    @BindView(R.id.txtv_title)
    TextView txtvTitle;
    @BindView(R.id.rlayout_title)
    RelativeLayout rlayoutTitle;
    @BindView(R.id.recycleview_account_history)
    RecyclerView recycleViewHistory;
    @BindView(R.id.swipe_refresh_layout_history)
    SwipeRefreshLayout swipeRefreshHistory;

    boolean isErr;
    private BaseQuickAdapter<BuyHistoryBean.PayListPageBean.RecordListBean,BaseViewHolder>buyAdapter;
    private BaseQuickAdapter<RechargeBean.RechargeListBean.RechargeRecordListBean,BaseViewHolder>rechargeAdapter;
    /**
     * "1" selects the recharge list. Any other value, null included, selects the consumption list.
     */
    private String type;
    /**
     * Sent as the payAccount field of both history requests.
     */
    private String accountType;
    private static final String KEY_TYPE = "type";
    private static final String KEY_ACCOUNT_TYPE = "account_type";
    /**
     * 1-based index of the page to request next, or of the page last requested.
     */
    private int pageNo=1;
    /**
     * Always two decimals and at least one integer digit, e.g. 5 → "5.00" and 0.5 → "0.50".
     */
    private DecimalFormat df = new DecimalFormat("#0.00");
    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Time of day only; the day and month come from separate item fields.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Holds the latest consumption page; getBuyHistory replaces it on each successful response.
     */
    private BuyHistoryBean.PayListPageBean payListPage;


    @Override
    protected int getContentView() {
        return R.layout.activity_account_recharge;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        swipeRefreshHistory.setVisibility(View.VISIBLE);
        type = getIntent().getStringExtra(KEY_TYPE);
        accountType=getIntent().getStringExtra(KEY_ACCOUNT_TYPE);
        // Binds one recharge record into the shared item_account_rv_list row.
        rechargeAdapter=new BaseQuickAdapter<RechargeBean.RechargeListBean.RechargeRecordListBean, BaseViewHolder>(R.layout.item_account_rv_list) {
            @Override
            protected void convert(BaseViewHolder helper, RechargeBean.RechargeListBean.RechargeRecordListBean item) {
                // Characters are removed one by one as well as tags, so every space, "<" and ">"
                // is dropped, e.g. "<p>Top up</p>" shows as "Topup".
                helper.setText(R.id.text_item_course_name, item.getItemName()
                        .replaceAll(" ","")
                        .replaceAll("<p>","")
                        .replaceAll("</p>","")
                        .replaceAll("<","")
                        .replaceAll(">","")
                        .replaceAll("\\r","")
                        .replaceAll("\\n","")
                        .replaceAll("\\t",""));

                helper.setText(R.id.text_item_course_order_no,"订单号:"+item.getOrderNumber());
                String amount=df.format(item.getOrderAmount());
                // A "+" is added unless the formatted amount already contains one, e.g. 12.5 →
                // "+12.50C币".
                helper.setText(R.id.text_item_course_price,(amount.indexOf("+")>-1?"":"+")+amount+"C币");
                helper.setText(R.id.text_item_date_day,item.getDay());

                // Only a non-empty month is parsed and mapped to an upper-cased English name.
                // Otherwise this view is left as the recycled row had it, and a non-numeric month
                // makes parseInt throw NumberFormatException.
                String month = item.getMonth();
                if (!TextUtils.isEmpty(month)){
                    helper.setText(R.id.text_item_date_month,
                            BaseUtils.getMonthEnglish(Integer.parseInt(month)).toUpperCase());
                }
                // ""+value is never an empty string, so only a zero timestamp hides the time view.
                if (!TextUtils.isEmpty(""+item.getUpdateDate())&& item.getUpdateDate() !=0) {
                    // The timestamp is taken as milliseconds since the epoch, which is what
                    // Date(long) expects.
                    Date date = new Date(item.getUpdateDate());
                    helper.setVisible(R.id.text_item_course_time,true);
                    helper.setText(R.id.text_item_course_time, timeFormat.format(date));
                }else {
                    helper.setVisible(R.id.text_item_course_time,false);
                }



            }
        };
        // Binds one consumption record into the same row layout as recharge, with a signed,
        // coloured amount.
        buyAdapter=new BaseQuickAdapter<BuyHistoryBean.PayListPageBean.RecordListBean, BaseViewHolder>(R.layout.item_account_rv_list) {
            @Override
            protected void convert(BaseViewHolder helper, BuyHistoryBean.PayListPageBean.RecordListBean item) {

                // Removes every space, "<", ">", "\r", "\n" and tab, as the recharge name does,
                // e.g. "<p>Math A</p>" → "MathA".
                String goodsName=item.getGoodsName().replaceAll(" ","")
                        .replaceAll("<p>","")
                        .replaceAll("</p>","")
                        .replaceAll("<","")
                        .replaceAll(">","")
                        .replaceAll("\\r","")
                        .replaceAll("\\n","")
                        .replaceAll("\\t","");
                /**
                 * 7=回放
                 * 6=课件
                 */
                String goodsType = item.getGoodsType();
                if ("7".equals(goodsType)){
                    helper.setText(R.id.text_item_course_name,goodsName.concat("(回放)"));
                }else if ("6".equals(goodsType)){
                    helper.setText(R.id.text_item_course_name,goodsName.concat("(课件)"));
                }else {
                    helper.setText(R.id.text_item_course_name,goodsName);
                }

                helper.setText(R.id.text_item_course_order_no,"订单号:"+item.getOrderNumber());
                String amount=df.format(item.getDiscountMoney());
                // Only this adapter sets the price colour; recharge rows keep the layout's colour.
                helper.setTextColor(R.id.text_item_course_price,
                        ContextCompat.getColor(RechargeHistoryActivityNew.this,R.color.c_FF3938));
                // A "-" is added unless one is already present, e.g. 8 → "-8.00C币".
                helper.setText(R.id.text_item_course_price,(amount.indexOf("-")>-1?"":"-")+amount+"C币");
                helper.setText(R.id.text_item_date_day,item.getDay());

                String month = item.getMonth();
                if (!TextUtils.isEmpty(month)){
                    helper.setText(R.id.text_item_date_month,
                            BaseUtils.getMonthEnglish(Integer.parseInt(month)).toUpperCase());
                }
                if (!TextUtils.isEmpty(""+item.getUpdateTime())&& item.getUpdateTime() !=0) {
                    Date date = new Date(item.getUpdateTime());
                    helper.setVisible(R.id.text_item_course_time,true);
                    helper.setText(R.id.text_item_course_time, timeFormat.format(date));
                }else {
                    helper.setVisible(R.id.text_item_course_time,false);
                }

            }
        };
        swipeRefreshHistory.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleViewHistory.setLayoutManager(linearLayoutManager);



        // Each branch attaches its own adapter, sets the empty view and the load-more listener,
        // then fires the first request with pageNo still 1.
        if ("1".equals(type)){//充值
            txtvTitle.setText("充值记录");
            recycleViewHistory.setAdapter(rechargeAdapter);
            rechargeAdapter.setEmptyView(R.layout.layout_empty,recycleViewHistory);
            rechargeAdapter.setOnLoadMoreListener(this,recycleViewHistory);
            // BaseQuickAdapter turns load-more off while the items do not fill the RecyclerView,
            // so a short first page does not trigger a second request.
            rechargeAdapter.disableLoadMoreIfNotFullPage(recycleViewHistory);
            getRechargeHistory();
        }else {//消费
            txtvTitle.setText("消费记录");
            recycleViewHistory.setAdapter(buyAdapter);
            buyAdapter.setEmptyView(R.layout.layout_empty,recycleViewHistory);
            buyAdapter.setOnLoadMoreListener(this,recycleViewHistory);
            buyAdapter.disableLoadMoreIfNotFullPage(recycleViewHistory);
            getBuyHistory();
        }



    }

    /**
     * Both the back icon and the title are bound here, but only the back icon has a case, so
     * clicking the title does nothing.
     */
    @OnClick({R.id.img_back, R.id.txtv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }




    /**
     * Pass "1" as type for recharge records; accountType becomes the payAccount of every request.
     */
    public static void startAction(Context context, String type,String accountType) {
        Intent intent = new Intent(context, RechargeHistoryActivityNew.class);
        intent.putExtra(KEY_TYPE,type);
        intent.putExtra(KEY_ACCOUNT_TYPE,accountType);
        context.startActivity(intent);
    }

    /**
     * 充值记录
     */
    private void getRechargeHistory() {
        // Each call builds a new body from the current accountType and pageNo, so pageNo must be
        // set before the call.
        RequestBody requestBody = new RequestBody(this);
        requestBody.setPayAccount(accountType);
        requestBody.setPageNo(""+pageNo);
        RequestUtils.createApi().rechargeHistory(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<RechargeBean>() {
                    @Override
                    protected void onSuccess(RechargeBean response) {
                        swipeRefreshHistory.setRefreshing(false);
                        if (response != null) {
                            RechargeBean.RechargeListBean rechargeListPage = response.getRechargeListPage();
                            List<RechargeBean.RechargeListBean.RechargeRecordListBean> recordList =
                                    rechargeListPage.getRecordList();
                            // Page 1 replaces the list, which is how refresh clears old rows;
                            // later pages are appended.
                            if (pageNo==1)rechargeAdapter.setNewData(recordList);
                            else  rechargeAdapter.addData(recordList);
                            // The end is taken from the server's page count, e.g. pageNo 3 with
                            // pageCount 3 ends the list. A pageCount of 0 also ends it.
                            if (pageNo>=rechargeListPage.getPageCount())
                                rechargeAdapter.loadMoreEnd();
                            else rechargeAdapter.loadMoreComplete();

                        }
                    }

                    @Override
                    public void onFail(String errCode, String msg) {
                        swipeRefreshHistory.setRefreshing(false);
                        // Lowering pageNo makes the next load-more ask for the same failed page
                        // again. A failed page 1 only stops the spinner.
                        if (pageNo>1) {
                            pageNo--;
                            rechargeAdapter.loadMoreFail();
                        }

                        // After the local cleanup, handling of the error code and message is left
                        // to CommonsSubscriber.
                        super.onFail(errCode, msg);
                    }
                });
    }

    /**
     * 消费记录
     */
    private void getBuyHistory() {
        RequestBody requestBody = new RequestBody(this);
        requestBody.setPayAccount(accountType);
        requestBody.setPageNo(""+pageNo);
        RequestUtils.createApi().buyHistory(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<BuyHistoryBean>() {
                    @Override
                    protected void onSuccess(BuyHistoryBean response) {
                        swipeRefreshHistory.setRefreshing(false);
                        if (response != null) {
                            payListPage = response.getPayListPage();
                            List<BuyHistoryBean.PayListPageBean.RecordListBean> recordList = payListPage.getRecordList();

                            // Same replace-or-append rule as the recharge list.
                            if (pageNo==1)buyAdapter.setNewData(recordList);
                            else  buyAdapter.addData(recordList);
                            double ceil = Math.ceil(payListPage.getTotalCount() / 10.00);
                            // A page of fewer than 10 records counts as the last one;
                            // loadMoreEnd(false) keeps the library's end-of-list footer visible.
                            if (recordList.size()<10)
                                buyAdapter.loadMoreEnd(false);
                            else buyAdapter.loadMoreComplete();
                            // Holds the size of the latest page only, not the total loaded so far.
                            // With totalCount 25, each full page sets it to 10, so load-more keeps
                            // going until a short page arrives.
                            mCurrentCounter = recordList.size();
                            totalCount = payListPage.getTotalCount();

                        }
                    }

                    @Override
                    public void onFail(String errCode, String msg) {
                        swipeRefreshHistory.setRefreshing(false);
                        if (pageNo>1) {
                            pageNo--;
                            buyAdapter.loadMoreFail();
                        }

                        super.onFail(errCode, msg);
                    }
                });
    }


    @Override
    public void onRefresh() {
        // Both branches wait 1000 ms and then reload from page 1; the spinner stops in the request
        // callbacks.
        if ("1".equals(type)){//充值
            recycleViewHistory.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageNo=1;
                    getRechargeHistory();
                }
            }, 1000);
        }else {//消费
            recycleViewHistory.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageNo=1;
                    getBuyHistory();
                    // These run right after the request is started, not after its response; a
                    // successful response overwrites mCurrentCounter again.
                    isErr = true;
                    mCurrentCounter = 10;
                }
            }, 1000);
        }

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        // The recharge list always asks for the next page; onSuccess decides the end from
        // pageCount.
        if ("1".equals(type)) {//充值
            recycleViewHistory.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageNo++;
                    getRechargeHistory();
                }
            }, 1000);
        } else {//消费
            // The consumption list stops at once when the latest page size is at least the server
            // total, e.g. 10 ≥ 8. No request is made in that case.
            if (mCurrentCounter >= totalCount) {
                buyAdapter.loadMoreEnd();
            } else {
                recycleViewHistory.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo++;
                        getBuyHistory();
                    }
                }, 1000);
            }

        }
    }
    /**
     * Latest consumption page size, compared against totalCount in onLoadMoreRequested.
     */
    int mCurrentCounter = 0;
    /**
     * Total consumption record count reported by the last successful response.
     */
    int totalCount = 0;
}
