/*
 * Lists the courses and items the user has purchased, page by page, in a pull-to-refresh
 * RecyclerView, and opens the matching detail screen when a row is tapped. initView reads stored
 * preferences to choose the pay-account type and user level, builds the row adapter and requests
 * page 1. getCourseBuyList sends those values with the shared pageNo and then replaces or appends
 * rows. onRefresh and onLoadMoreRequested change pageNo after a one-second delay and reload. A
 * failed later page rolls pageNo back.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.APPApplication;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.CourseBuyHadBean;
import com.zalsalix.civapalmpass.bean.UserDetailBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity;
import com.zalsalix.civapalmpass.ui.course.CourseNewDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的购买
 */
public class MyShoppingActivtiy extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txtv_title)
    TextView txtvTitle;
    @BindView(R.id.recycleview_my_shopping)
    RecyclerView recycleviewMyShopping;
    @BindView(R.id.swipe_refresh_layout_my_shopping)
    SwipeRefreshLayout swipeRefreshLayoutMyShopping;
    /**
     * 1-based; changed only by onRefresh, onLoadMoreRequested and the rollback in the fail
     * handler.
     */
    private int pageNo = 1;  //默认页码
    private BaseQuickAdapter<CourseBuyHadBean.PurchaseBean, BaseViewHolder> buyCourseAdapter;
    /**
     * Sent as the pay account; initView always overwrites it with "1" or "4" before the first
     * request.
     */
    private String payAccountType = "-1";
    /**
     * Size of the most recent page response only, compared with totalCount in onLoadMoreRequested.
     */
    int mCurrentCounter = 0;
    /**
     * Total record count reported by the server in the last successful page response.
     */
    int totalCount = 0;
    /**
     * Read from preferences. If it is empty, getCourseBuyList fills it from the application's user
     * detail before building the request.
     */
    private String userLevel;
    private String schoolType;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_shopping;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        txtvTitle.setText("我的购买");
        schoolType = PreferenceUtils.getPrefString(MyShoppingActivtiy.this, "status", "0");
        PreferenceUtils.getPrefString(MyShoppingActivtiy.this, Constant.ORGNAME, "0");
        // A stored "status" of "1" selects account type "1". Any other value, including the
        // default "0" when nothing is stored, selects "4".
        if ("1".equals(schoolType)) {
            payAccountType = "1";
        } else {
            payAccountType = "4";
        }

        userLevel = PreferenceUtils.getPrefString(MyShoppingActivtiy.this, Constant.USER_LEVEL, "");
        buyCourseAdapter = new BaseQuickAdapter<CourseBuyHadBean.PurchaseBean, BaseViewHolder>(R.layout.item_tag_four_layout) {
            @Override
            protected void convert(BaseViewHolder helper, CourseBuyHadBean.PurchaseBean courseDetails) {
                // The top spacer is shown only on the first row. Both branches set visibility
                // because row views are recycled.
                if (helper.getPosition() == 0) {
                    helper.getView(R.id.view_item_tag_four_top).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.view_item_tag_four_top).setVisibility(View.GONE);
                }

                String courseName = courseDetails.getCourseName();
                // The patterns contain no regex metacharacters, so each one matches literally.
                // Entities are decoded before the tag and bracket characters are stripped, so a
                // "<" or ">" produced by decoding is removed as well. "&amp;" is decoded after
                // "&lt;", so "&amp;lt;" ends up as "&lt;", not "<".
                String replaceCourseName = courseName.replaceAll("&lt;", "<")
                        .replaceAll("&gt;", ">")
                        .replaceAll("&amp;", "&")
                        .replaceAll("&nbsp;", " ")
                        .replaceAll("nbsp;", " ")
                        .replaceAll("&quot;", "\"")
                        .replaceAll("&rdquo;", "\"")
                        .replaceAll("&#39;", "\'")
                        .replaceAll("&rsquo;", "’")
                        .replaceAll("&mdash;", "-")
                        .replaceAll("&ndash;", "-")
                        .replaceAll("&ne;", "≠")
                        .replaceAll("&ldquo;", "\"")

                        .replaceAll("<p>", "")
                        .replaceAll("</p>", "")
                        .replaceAll("<", "")
                        .replaceAll(">", "")
                        .replaceAll("\\r", "")
                        .replaceAll("\\n", "")
                        .replaceAll("\\t", "");
                helper.setText(R.id.text_item_course_title, replaceCourseName);

                String goodsType = courseDetails.getGoodsType();
                // This overwrites the title set above in every branch: goodsType "7" appends
                // "(回放)", "6" appends "(课件)", and any other value keeps the cleaned name. Example:
                // course name "A&amp;B" with goodsType "7" is shown as "A&B(回放)".
                switch (goodsType) {
                    case "7"://回放
                        helper.setText(R.id.text_item_course_title, replaceCourseName.concat("(回放)"));
                        break;
                    case "6"://课件
                        helper.setText(R.id.text_item_course_title, replaceCourseName.concat("(课件)"));
                        break;
                    default:
                        helper.setText(R.id.text_item_course_title, replaceCourseName);
                        break;
                }

                //获取组件
                LinearLayout llayout_no_img_default = helper.getView(R.id.llayout_no_img_default);
                ImageView imgv_item_course_pic = helper.getView(R.id.imgv_item_course_pic);
                TextView text_course_number_of_visitors = helper.getView(R.id.text_course_number_of_visitors);
                TextView textCourseDesc = helper.getView(R.id.text_item_course_type);

                // There are three cover cases. A picture URL is loaded through Glide. With no
                // picture and course attribute "1", the built-in live default image is loaded.
                // With no picture and any other attribute, the no-cover layout is shown instead.
                if (TextUtils.isEmpty(courseDetails.getCoursePic())) {
                    if ("1".equals(courseDetails.getCourseAttribute())) {
                        //显示默认图片
                        Glide.with(MyShoppingActivtiy.this).load(R.drawable.live_img_default).into(imgv_item_course_pic);
                        llayout_no_img_default.setVisibility(View.GONE);
                    } else {

                        //显示无封面图布局
                        llayout_no_img_default.setVisibility(View.VISIBLE);
                    }
                } else {
                    Glide.with(MyShoppingActivtiy.this).load(courseDetails.getCoursePic()).into(imgv_item_course_pic);
                    llayout_no_img_default.setVisibility(View.GONE);
                }

                // The view count is shown only for attributes other than "1", as the label
                // followed by the getViewTimes string.
                if (!"1".equals(courseDetails.getCourseAttribute())) {
                    text_course_number_of_visitors.setVisibility(View.VISIBLE);
                    text_course_number_of_visitors.setText("浏览次数：".concat(courseDetails.getViewTimes()));
                } else {
                    text_course_number_of_visitors.setVisibility(View.GONE);
                }
                TextView text_item_course_live_type = helper.getView(R.id.text_item_course_live_type);
                // The status tag is hidden for an empty or "0" state. States "1", "2" and "3" each
                // set both the tag text and its background shape. Any other value leaves the tag
                // visible without setting text here.
                if (TextUtils.isEmpty(courseDetails.getState()) || "0".equals(courseDetails.getState())) {
                    text_item_course_live_type.setVisibility(View.GONE);
                } else {
                    text_item_course_live_type.setVisibility(View.VISIBLE);
                    switch (courseDetails.getState()) {
                        case "1": //进行中
                            text_item_course_live_type.setText("进行中");
                            text_item_course_live_type.setBackground(getResources().getDrawable(R.drawable.shape_tag_ing));
                            break;
                        case "2":   //已结束
                            text_item_course_live_type.setText("已结束");
                            text_item_course_live_type.setBackground(getResources().getDrawable(R.drawable.shape_tag_end));
                            break;
                        case "3":   //未开始
                            text_item_course_live_type.setText("未开始");
                            text_item_course_live_type.setBackground(getResources().getDrawable(R.drawable.shape_tag_start));
                            break;
                    }
                }

                // An empty description shows the placeholder text; visibility is not changed in
                // that branch.
                if (TextUtils.isEmpty(courseDetails.getCourseSimpleDesc())) {
                    //默认为"暂无简介"
                    textCourseDesc.setText("暂无简介");
                } else {
                    textCourseDesc.setVisibility(View.VISIBLE);
                    textCourseDesc.setText(courseDetails.getCourseSimpleDesc());
                }
            }
        };
        buyCourseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseBuyHadBean.PurchaseBean courseDetails = buyCourseAdapter.getData().get(position);
                Intent intent = new Intent();
                // Attribute "1" opens the course detail screen with course_id. Attributes "2", "3"
                // and "4" open the common web view with taskId and the whole purchase bean;
                // web_from is "news" for "3", "email" for "4", and unset for "2". For any other
                // attribute the intent gets no target class.
                switch (courseDetails.getCourseAttribute()) {
                    case "1":
                        intent.setClass(MyShoppingActivtiy.this, CourseNewDetailActivity.class);
                        intent.putExtra("course_id", courseDetails.getCourseId());
                        break;
                    case "2":
                        intent.setClass(MyShoppingActivtiy.this, CommonWebViewActivity.class);
                        intent.putExtra("taskId", courseDetails.getCourseId());
                        intent.putExtra("course_bean", courseDetails);
                        break;
                    case "3":
                        intent.setClass(MyShoppingActivtiy.this, CommonWebViewActivity.class);
                        intent.putExtra("taskId", courseDetails.getCourseId());
                        intent.putExtra("web_from", "news");
                        intent.putExtra("course_bean", courseDetails);
                        break;
                    case "4":
                        intent.setClass(MyShoppingActivtiy.this, CommonWebViewActivity.class);
                        intent.putExtra("taskId", courseDetails.getCourseId());
                        intent.putExtra("web_from", "email");
                        intent.putExtra("course_bean", courseDetails);
                        break;
                }
                startActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleviewMyShopping.setLayoutManager(layoutManager);
        recycleviewMyShopping.setAdapter(buyCourseAdapter);
        // The empty layout is shown whenever the adapter holds no data.
        buyCourseAdapter.setEmptyView(R.layout.layout_empty, recycleviewMyShopping);
        swipeRefreshLayoutMyShopping.setOnRefreshListener(this);
        swipeRefreshLayoutMyShopping.setRefreshing(true);
        //加载更多监听
        buyCourseAdapter.setOnLoadMoreListener(this, recycleviewMyShopping);
        // The first page is requested at once, without the one-second delay used by refresh and
        // load-more.
        getCourseBuyList();

    }

    @OnClick({R.id.img_back, R.id.imgv_course_info, R.id.text_tag_course})
    public void onViewClicked(View view) {
        // Only the back button acts; the other two bound ids fall through without doing anything.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.imgv_course_info:
                break;
            case R.id.text_tag_course:
                break;
        }
    }

    private void getCourseBuyList() {
        // The spinner is stopped as soon as the request is built, not when the response arrives,
        // so no callback needs to stop it.
        swipeRefreshLayoutMyShopping.setRefreshing(false);
        RequestBody requestBody = new RequestBody(this);
        requestBody.setPayAccount(payAccountType);
        // Fallback for when the preference held no level. If the user detail or its user info is
        // null, userLevel stays empty and is sent that way.
        if (TextUtils.isEmpty(userLevel)) {
            UserDetailBean userDetailBean = APPApplication.getInstance().getUserDetailBean();
            if (null != userDetailBean) {
                if (null != userDetailBean.getUserInfo()) {
                    userLevel = userDetailBean.getUserInfo().getLevel();
                }
            }
        }
        requestBody.setUserLevel(userLevel);
        requestBody.setPageNo(pageNo + "");
        RequestUtils.createApi().purchasedCourses(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<CourseBuyHadBean>() {
                    @Override
                    protected void onSuccess(CourseBuyHadBean courseBuyHadBean) {
                        if (null != courseBuyHadBean) {
                            CourseBuyHadBean.CourseListPageBean courseListPage = courseBuyHadBean.getCourseListPage();
                            List<CourseBuyHadBean.PurchaseBean> courseDetailBeanList = courseListPage.getRecordList();
                            // Page 1 replaces the adapter data, so a refresh drops the old rows;
                            // later pages append to them.
                            if (pageNo == 1) {
                                //第一页
                                buyCourseAdapter.setNewData(courseDetailBeanList);
                            } else {
                                buyCourseAdapter.addData(courseDetailBeanList);
                            }
                            // 10 is treated as a full page. Example: 10 records calls
                            // loadMoreComplete, so more pages may follow; 7 records calls
                            // loadMoreEnd.
                            if (courseDetailBeanList.size() < 10) {
                                buyCourseAdapter.loadMoreEnd();
                            } else {
                                buyCourseAdapter.loadMoreComplete();
                            }
                            // Holds this page's size, not a running total. Example: with
                            // totalCount 25, a second page of 10 leaves mCurrentCounter at 10, so
                            // the next load-more still requests page 3.
                            mCurrentCounter = courseDetailBeanList.size();
                            totalCount = courseListPage.getTotalCount();
                            Log.i("buyCourseAdapter", "pageNo=" + pageNo + "<----courseDetailBeanList.size----->" + courseDetailBeanList.size() + "<-----mCurrentCounter------>" + mCurrentCounter + "<---totalCount-->" + totalCount);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only delegates; pageNo and the load-more state are left as they are.
                        super.onError(e);
                    }

                    @Override
                    public void onFail(String failCode, String failMessage) {
                        super.onFail(failCode, failMessage);
                        // Rolls back so a retry requests the same page again; a failed page 1 has
                        // nothing to roll back.
                        if (pageNo > 1) {
                            pageNo--;
                            buyCourseAdapter.loadMoreFail();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The Handler is created on the UI thread, where onRefresh is called, so the reset and
        // reload run there after one second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNo = 1;
                getCourseBuyList();
            }
        }, 1000);
    }

    @Override
    public void onLoadMoreRequested() {
        // If the last page already reaches the total (for example a single page of 8 with
        // totalCount 8), paging ends without a request. Otherwise the next page is loaded after
        // one second.
        if (mCurrentCounter >= totalCount) {
            buyCourseAdapter.loadMoreEnd();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Incremented inside the delayed runnable, so pageNo changes just before the
                    // request that uses it.
                    ++pageNo;
                    getCourseBuyList();
                }
            }, 1000);
        }
    }
}
