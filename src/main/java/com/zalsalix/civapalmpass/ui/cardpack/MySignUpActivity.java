/*
 * Lists the user's course sign-ups a page at a time, ten per page, with pull-to-refresh and
 * load-more. onRefresh and onLoadMoreRequested set pageNo after a short delay and then call
 * getMySignUp. getMySignUp sends pageNo and pageSize, and on success it either replaces the
 * adapter's data for page 1 or appends to it for later pages. pageNo is the state these paths
 * share: refresh resets it to 1, load-more increments it, and a failed load-more decrements it
 * again. initView starts the first load by calling onRefresh.
 */
package com.zalsalix.civapalmpass.ui.cardpack;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.MySignUp;
import com.zalsalix.civapalmpass.net.API;
import com.zalsalix.civapalmpass.net.MyCommonSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MySignUpActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txtv_title)
    TextView txtvTitle;
    @BindView(R.id.rlayout_title)
    RelativeLayout rlayoutTitle;
    @BindView(R.id.sign_up_rv)
    RecyclerView signUpRv;
    @BindView(R.id.refresh_layout_my_sign_up)
    SwipeRefreshLayout refreshLayoutMySignUp;

    private API api;
    private BaseQuickAdapter<MySignUp.ApplyListBean, BaseViewHolder> adapter;
    /**
     * Page number of the request in flight, or of the last one made. Pages start at 1.
     */
    private int pageNo;
    private final int pageSize = 10;
    /**
     * Holds only the items from the latest reply, not the whole list shown.
     */
    private List<MySignUp.ApplyListBean> applyList;

    @Override
    protected int getContentView() {
        return R.layout.acitvity_my_sign_up;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        api = RequestUtils.createApi();

        refreshLayoutMySignUp.setColorSchemeColors(ContextCompat.getColor(this,R.color.colorPrimary));
        refreshLayoutMySignUp.setOnRefreshListener(this);

        adapter = new BaseQuickAdapter<MySignUp.ApplyListBean, BaseViewHolder>(R.layout.item_my_sign_up) {
            @Override
            protected void convert(BaseViewHolder helper, MySignUp.ApplyListBean item) {
                helper.setText(R.id.course_name_tv, item.getCourseName())
                        .setText(R.id.couse_date_tv, "开课时间： " + item.getBeginDate() + " - " + item.getEndDate())
                        .setText(R.id.address_tv, "上课地址：" + item.getAddress());
                TextView courseStatusTv = helper.getView(R.id.course_status_tv);
                String courseStatus = item.getCourseStatus();
                // Status codes 0 to 3 mean not started, starting on the begin date, in progress
                // and ended, and each has its own background.
                if ("0".equals(courseStatus)) {
                    courseStatusTv.setBackground(getResources().getDrawable(R.drawable.bg_sign_up_un_start));
                    courseStatusTv.setText("未开始");
                } else if ("1".equals(courseStatus)) {
                    courseStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_signup_course_status_begin_bg));
                    courseStatusTv.setText(item.getBeginDate().concat("开始"));
                } else if ("2".equals(courseStatus)) {
                    courseStatusTv.setBackground(getResources().getDrawable(R.drawable.bg_sign_up_on_air));
                    courseStatusTv.setText("进行中");
                } else if ("3".equals(courseStatus)) {
                    courseStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_signup_course_status_end_bg));
                    courseStatusTv.setText("已结束");
                }

                // Hidden when the type is null or empty and shown otherwise. Both branches set the
                // visibility, so a recycled row stays correct.
                if (TextUtils.isEmpty(item.getCourseType())) {
                    helper.setVisible(R.id.course_type_tv, false);
                } else {
                    helper.setVisible(R.id.course_type_tv, true);
                    helper.setText(R.id.course_type_tv, item.getCourseType());
                }
            }
        };

        // The adapter shows this view while its data is empty, for example after page 1 comes back
        // with no items.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_my_sign_up, null);
        adapter.setEmptyView(emptyView);
        // Scrolling to the end of the list triggers onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, signUpRv);
        signUpRv.setLayoutManager(new LinearLayoutManager(this));
        signUpRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 16 pixels below each row.
                outRect.set(0, 0, 0, 16);
            }
        });
        signUpRv.setAdapter(adapter);

        // The first load takes the same delayed path as a swipe.
        onRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the back-button click to this activity's views.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    private void getMySignUp() {
        RequestBody body = new RequestBody(this);
        body.setPageNo(pageNo);
        body.setPageSize(pageSize);

        // handleResult unwraps the reply, runs the request on io and delivers the result on the
        // main thread, so the adapter and the spinner are only touched on the UI thread.
        api.getMySinUp(body)
                .compose(RequestUtils.handleResult())
                .subscribe(new MyCommonSubscriber<MySignUp>(this) {
                    @Override
                    protected void onSuccess(MySignUp signUp) {
                        // The spinner stops whatever the reply holds. A null reply changes nothing
                        // else.
                        refreshLayoutMySignUp.setRefreshing(false);
                        if (signUp != null) {
                            applyList = signUp.getApplyList();
                            // A null or empty page 1 empties the list, so the empty view shows; a
                            // null or empty later page ends load-more.
                            if (applyList != null && applyList.size() > 0) {
                                if (pageNo == 1) {
                                    adapter.setNewData(applyList);
                                } else {
                                    adapter.addData(applyList);
                                }
                                // Compares the rows shown with the server's total. With totalCount
                                // 25, pages 1 and 2 bring the list to 10 and then 20 rows and keep
                                // load-more open, and page 3 brings it to 25 and ends load-more.
                                if (adapter.getData().size() >= signUp.getTotalCount()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else if (pageNo == 1) {
                                adapter.setNewData(applyList);
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        super.onFail(code, msg);
                        // The spinner stops; a failed load-more gives its page back so it is
                        // asked again.
                        refreshLayoutMySignUp.setRefreshing(false);
                        if (pageNo > 1) {
                            pageNo--;
                            adapter.loadMoreFail();
                        }
                    }
                });
    }


    @Override
    public void onRefresh() {
        refreshLayoutMySignUp.setRefreshing(true);
        // The request goes out one second after the spinner starts, and pageNo is reset to 1 only
        // at that moment.
        refreshLayoutMySignUp.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNo = 1;
                getMySignUp();
            }
        }, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        signUpRv.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Incremented just before the request, so the page asked for is one past the last
                // one loaded. onFail undoes the increment if the request fails.
                pageNo++;
                getMySignUp();
            }
        }, 500);
    }
}
