/*
 * Shows a paged list of messages in a pull-to-refresh RecyclerView whose rows can expand and
 * collapse their body text. initView builds the adapter over beanList and schedules the first
 * load. onRefresh and onLoadMoreRequested both set the shared page counter and then call load,
 * which requests that page and either replaces the list (page 1) or appends to it. A failed later
 * page steps the counter back, so the next load-more asks for the same page again.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.MessageBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.view.ExpandableTextView;
import com.zalsalix.civapalmpass.view.isNeedExpand;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Page size sent to the server, and also the end-of-paging threshold: a later page with fewer
     * than 5 items means there are no more pages.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Delay before the first load in initView; the refresh spinner is already showing during this
     * time.
     */
    private int delayMillis = 500;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    /**
     * 1-based page number shared by onRefresh, onLoadMoreRequested and the fail handler in load.
     * Callers change it before calling load, so load always requests the current value.
     */
    private int page = 1;
    private BaseQuickAdapter<MessageBean.MessageListBean, BaseViewHolder> baseQuickAdapter;
    /**
     * Backing list handed to the adapter; a page-1 result clears and refills this same list
     * object.
     */
    private List<MessageBean.MessageListBean> beanList;


    @Override
    protected int getContentView() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        beanList = new ArrayList<>();
        baseQuickAdapter = new BaseQuickAdapter<MessageBean.MessageListBean, BaseViewHolder>
                (R.layout.item_message, beanList) {

            @Override
            protected void convert(BaseViewHolder helper, MessageBean.MessageListBean itemsBean) {

                helper.setText(R.id.message_tilte, itemsBean.getTitle());

                helper.setText(R.id.message_time, itemsBean.getCreateDate());
                ExpandableTextView expandableTextView = helper.getView(R.id.message_content);
                View view = helper.getView(R.id.message_item);
                ImageView loadMore = helper.getView(R.id.img_more);

                // Expand state is kept on the bean, not on the view, so a recycled row restores
                // the state of the item it now shows. When the callback reports that no expanding
                // is needed, the arrow icon is hidden and no click listener is set.
                expandableTextView.init(new isNeedExpand() {
                    @Override
                    public void isNeed(boolean need) {
                        if (need) {
                            if (itemsBean.isExpand()) {
                                expandableTextView.open();
                                loadMore.setImageResource(R.drawable.icon_list_open);
                            } else {
                                expandableTextView.close();
                                loadMore.setImageResource(R.drawable.icon_list_close);
                            }
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The value returned by expanda picks the icon and is written
                                    // back to the bean, so later binds of this item show it in the
                                    // same state.
                                    if (expandableTextView.expanda()) {
                                        loadMore.setImageResource(R.drawable.icon_list_close);
                                        itemsBean.setExpand(true);
                                    } else {
                                        loadMore.setImageResource(R.drawable.icon_list_open);
                                        itemsBean.setExpand(false);
                                    }
                                }
                            });
                        } else {
                            loadMore.setVisibility(View.GONE);
                        }
                    }
                });
                expandableTextView.setText(itemsBean.getContent());


            }

        };

        swipeRefreshLayout.setOnRefreshListener(this);
        baseQuickAdapter.setOnLoadMoreListener(this, recycle);
        recycle.setLayoutManager(new LinearLayoutManager(MessageActivity.this));
        recycle.setAdapter(baseQuickAdapter);
        // The spinner is shown at once, and the first load runs 500 ms later on the UI thread
        // through postDelayed.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                load();

            }
        }, delayMillis);

    }

    @Override
    public void onRefresh() {
        // Refresh restarts paging from the first page; the page-1 branch in load then replaces the
        // whole list.
        page = 1;
        load();
    }

    private void load() {
        RequestBody requestBody = new RequestBody(this);

        requestBody.setMessageType("0");
        requestBody.setPageNo(page + "");
        requestBody.setPageSize(PAGE_SIZE + "");
        RequestUtils.createApi().queryMessage(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<MessageBean>() {
                    @Override
                    protected void onSuccess(MessageBean messageBean) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Page 1 replaces the content and never calls loadMoreEnd; only later
                        // pages check the size. Example: page 2 returning 3 messages appends them,
                        // completes the load, and then ends paging because 3 is less than 5.
                        if (page == 1) {

                            beanList.clear();
                            beanList.addAll(messageBean.getMessageList());
                            baseQuickAdapter.setNewData(beanList);
                            baseQuickAdapter.notifyDataSetChanged();
                        } else {
                            baseQuickAdapter.addData(messageBean.getMessageList());
                            baseQuickAdapter.loadMoreComplete();
                            if (messageBean.getMessageList().size() < PAGE_SIZE) {
                                baseQuickAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only stops the spinner; page keeps its advanced value.
                        super.onError(e);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(String failCode, String failMessage) {
                        super.onFail(failCode, failMessage);
                        swipeRefreshLayout.setRefreshing(false);
                        // Rolls the counter back so a retry asks for the same page: if page 3
                        // fails, page returns to 2 and the next load-more requests 3 again. A
                        // failed page 1 has nothing to roll back.
                        if (page > 1) {
                            page--;
                            baseQuickAdapter.loadMoreFail();
                        }
                    }
                });
    }


    @Override
    public void onLoadMoreRequested() {
        // Advanced before load because load reads page to build the request.
        page++;
        load();
    }
}
