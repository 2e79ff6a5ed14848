/*
 * Shows an organisation dashboard of student and teacher counts, activations, paid members, logins
 * and per-course task progress, or a contact panel instead. onActivityCreated reads cached
 * preferences to pick the panel through the "status" value, and onResume then either loads school
 * info through loadData or fetches a service phone number through getPhoneNum. A successful load
 * flows into updataUI, which stores the bean, fills the ring views and builds the course list. The
 * click handlers later read that stored bean and the two task lists. Fragment lifecycle order
 * guarantees schoolType is set in onActivityCreated before onResume reads it.
 */
package com.zalsalix.civapalmpass.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.GlideUtils;
import com.zalsalix.cclib.utils.IntentUtils;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.bean.SchoolInfoBean;
import com.zalsalix.civapalmpass.bean.SysConfigBean;
import com.zalsalix.civapalmpass.net.MyCommonSubscriber;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity;
import com.zalsalix.civapalmpass.ui.school.DataDetailActivity;
import com.zalsalix.civapalmpass.ui.school.SchoolDetailActivity;
import com.zalsalix.civapalmpass.view.CircleStatusRootView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MechanismFragment2 extends Fragment {
    View view;
    Unbinder bind;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.img_logo)
    ImageView mImgLogo;
    @BindView(R.id.txtv_orgName)
    TextView mTxtvOrgName;
    @BindView(R.id.rlayout_shool)
    LinearLayout mRlayoutShool;
    @BindView(R.id.imgv_studentDetail)
    ImageView imgvStudentDetail;
    @BindView(R.id.txtv_studentActivRanking)
    TextView mTxtvStudentActivRanking;
    @BindView(R.id.txtv_studentPayRanking)
    TextView mTxtvStudentPayRanking;
    @BindView(R.id.imgv_tearchDetail)
    ImageView imgvTearchDetail;
    @BindView(R.id.cicleStatus_student)
    CircleStatusRootView cicleStatusStudent;  //当前有效学生环形进度条
    @BindView(R.id.cicleStatus_school)
    CircleStatusRootView cicleStatusSchool;
    @BindView(R.id.tips)
    RelativeLayout tips;  //已付费人数小提示
    @BindView(R.id.txtv_tips)
    TextView txtvTips; // 已付费人数小提示内容
    @BindView(R.id.txtv_shclool_detail)
    TextView txtvShcloolDetail;
    @BindView(R.id.txtv_tearch_detail)
    TextView txtvTearchDetail;

    /**
     * 学习资料
     */
    @BindView(R.id.rlayout_data_left)
    RelativeLayout rlayoutDataLeft;
    @BindView(R.id.cicleStatus_left)
    CircleStatusRootView cicleStatusLeft;
    @BindView(R.id.cicleStatus_right)
    CircleStatusRootView cicleStatusRight;

    /**
     * 课程进度
     */
    @BindView(R.id.course_info_show_tv)
    TextView courseInfoShowTv;
    @BindView(R.id.course_info_show_iv)
    ImageView courseInfoShowIv;
    @BindView(R.id.recycle_school_course)
    RecyclerView recycleSchoolCourse;
    @BindView(R.id.user_info_show_tv)
    TextView userInfoShowTv;
    @BindView(R.id.user_info_show_iv)
    ImageView userInfoShowIv;
    @BindView(R.id.ll_show_more)
    LinearLayout llShowMore;

    @BindView(R.id.rlayout_my_school)
    RelativeLayout rLyaoutMySchool;

    @BindView(R.id.llayout_is_not_friends)
    LinearLayout lLayoutIsNotFriends;

    @BindView(R.id.text_no_cooperation_phone)
    TextView textPhoneServie;
    /**
     * 排行榜
     */
    @BindView(R.id.rlayout_rank)
    RelativeLayout rLayoutRank;

    private static final String today = "1";
    private static final String thisWeek = "2";
    private static final String thisMonth = "3";
    private static final String quarter = "4";

    /**
     * Attaches an empty arguments Bundle, so getArguments() on the returned fragment is non-null.
     */
    public static MechanismFragment2 newInstance() {
        Bundle args = new Bundle();
        MechanismFragment2 fragment = new MechanismFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_school_2, container, false);
        // The Unbinder is kept so onDestroyView can release the bound view references when the
        // view is torn down.
        bind = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ImmersionBar is stored in a field so onHiddenChanged can re-apply the status bar
        // colour and onDestroyView can destroy it.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .statusBarColor(R.color.colorPrimary)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on each hide/show switch; the colour is re-applied when the fragment becomes
        // visible again, and only if onViewCreated already created the bar.
        if (!hidden) {
            if (mImmersionBar != null) {
                mImmersionBar.statusBarColor(R.color.colorPrimary)
                        .fitsSystemWindows(true)
                        .init();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Shows the cached ranking text, or an empty label when nothing is stored under that key.
        mTxtvStudentActivRanking.setText(PreferenceUtils.getPrefString(getActivity(), Constant.PMDVAL, ""));

        // With no stored "status" the default "0" is used, which selects the contact panel rather
        // than the dashboard.
        schoolType = PreferenceUtils.getPrefString(getActivity(), "status", "0");

        Log.i("onActivityCreated", "schoolType=" + schoolType);

        if ("1".equals(schoolType)) {
            rLyaoutMySchool.setVisibility(View.VISIBLE);
            lLayoutIsNotFriends.setVisibility(View.GONE);
        } else {
            rLyaoutMySchool.setVisibility(View.GONE);
            lLayoutIsNotFriends.setVisibility(View.VISIBLE);

            textPhoneServie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // phoneNumber is filled asynchronously by getPhoneNum, so a tap before that
                    // response arrives, or after an empty response, dials the fixed default
                    // number. ACTION_DIAL only opens the dialer with the number filled in.
                    phoneNumber = TextUtils.isEmpty(phoneNumber) ? "000000000000" : phoneNumber;
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phoneNumber);
                    intent.setData(data);
                    startActivity(intent);
                }
            });
        }

        // The rank section is shown only when the stored value is exactly "1"; a missing value
        // defaults to "0" and hides it.
        String is_show_ranklist = PreferenceUtils.getPrefString(getActivity(), "is_show_ranklist", "0");
        if ("1".equals(is_show_ranklist)) {
            rLayoutRank.setVisibility(View.VISIBLE);
        } else {
            rLayoutRank.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i("onResumeonResume", "schoolType=" + schoolType);
        // Runs on every resume, so the dashboard or phone number is fetched again each time the
        // fragment returns to the foreground.
        if ("1".equals(schoolType)) {
            loadData();
        } else {
            getPhoneNum();
        }


    }

    /**
     * 获取数据
     * 成功 更新ui
     */
    private void loadData() {
        RequestBody body = new RequestBody(getActivity());
        // updataUI is called only when the page info list has at least one entry, because it reads
        // element 0 without checking.
        RequestUtils.createApi().getSchoolInfo(body).compose(RequestUtils.<SchoolInfoBean>handleResult()).subscribe(new MyCommonSubscriber<SchoolInfoBean>(getActivity()) {
            @Override
            protected void onSuccess(SchoolInfoBean schoolInfoBean) {
                if (schoolInfoBean != null) {
                    if (schoolInfoBean.getSchoolPageInfo() != null && schoolInfoBean.getSchoolPageInfo().size() > 0) {
                        updataUI(schoolInfoBean);
                    }
                }
            }
        });


        /**
         * 头像加载
         */
        String picurl = PreferenceUtils.getPrefString(getActivity(), Constant.PICURL, "");
        // The avatar comes from preferences and is set up right away, independent of the network
        // request above. An empty URL hides the logo view.
        Log.i("SchoolFragment", "loadData: " + picurl);
        if (TextUtils.isEmpty(picurl)) {
            mImgLogo.setVisibility(View.GONE);
        } else {
            mImgLogo.setVisibility(View.VISIBLE);
            GlideUtils.loadCircle(getContext(), mImgLogo, picurl, R.drawable.icon_defalut_user, R.drawable.icon_defalut_user);
        }

    }

    /**
     * 客服电话
     */
    private String phoneNumber;

    /**
     * Requests the system config for the "contact_numer" key and keeps the first returned entry's
     * name as the dial number. An empty or null list leaves phoneNumber unchanged.
     */
    private void getPhoneNum() {

        RequestBody body = new RequestBody(getActivity());
        body.setContent("contact_numer");

        RequestUtils.createApi().getSysConfig(body)
                .compose(RequestUtils.<List<SysConfigBean>>handleResult()).subscribe(new CommonsSubscriber<List<SysConfigBean>>() {
            @Override
            protected void onSuccess(List<SysConfigBean> sysConfigBeen) {
                if (sysConfigBeen == null || sysConfigBeen.size() <= 0) {
                    return;
                }
                phoneNumber = "" + sysConfigBeen.get(0).getName();
            }
        });
    }

    /**
     * Stays null until the first successful load; the detail click handlers return early while it
     * is null.
     */
    private SchoolInfoBean mSchoolInfoBean = null;

    /**
     * 课程进度数据展示
     */
    private List<SchoolInfoBean.TaskListBean> taskListBeenLess;


    /**
     * This flag is not reset by updataUI, so a reload after the user expanded the list still shows
     * every task.
     */
    private boolean isCourseShowMore = false; //课程列表是否显示全部，默认只显示第一条

    private String schoolType;

    private void updataUI(SchoolInfoBean schoolInfoBean) {
        mSchoolInfoBean = schoolInfoBean;
        // Only the first page info entry is used, both here and when opening the detail screens.
        SchoolInfoBean.SchoolPageInfoBean pageInfo = schoolInfoBean.getSchoolPageInfo().get(0);   //总的数据实体类
        //机构名称
        mTxtvOrgName.setText("" + pageInfo.getOrgName());
        // The counts arrive as strings and are parsed with Integer.parseInt. Each must be a
        // decimal integer string, or a NumberFormatException is thrown from the success callback.
        cicleStatusStudent.setStatusValue(Integer.parseInt(pageInfo.getStudentCounts()), Integer.parseInt(pageInfo.getStudentActivates()), Integer.parseInt(pageInfo.getVipCounts()));  //学生有效登录的

        cicleStatusSchool.setStatusValue(Integer.parseInt(pageInfo.getTeacherCounts()), Integer.parseInt(pageInfo.getTeacherActivates()), 0); //老师登录转化
        // The tip is only ever made visible here, never hidden. Once shown, it stays visible on
        // later reloads even if the paid count drops to 0.
        if (Integer.parseInt(pageInfo.getVipCounts()) > 0) {
            tips.setVisibility(View.VISIBLE); //已付费小提示展示
        }
        txtvTips.setText(Integer.parseInt(pageInfo.getVipCounts()) + "人已付费");  //已付费人数

        updateDateData(pageInfo);  // 数据 进展 展示


        // A new adapter is created on every load with no initial data; setNewData at the end fills
        // it with one or all tasks.
        adapter = new BaseQuickAdapter<SchoolInfoBean.TaskListBean, BaseViewHolder>(R.layout.item_school_course, null) {
            @Override
            protected void convert(BaseViewHolder helper, final SchoolInfoBean.TaskListBean taskListBean) {
                String subTaskNum = "";
                // An empty step total or completed count is treated as "0" before parsing. For
                // example, subTaskNum "" with count "3" gives ring values 0 and 3.
                if ("".equals(taskListBean.getTask().getSubTaskNum())) {
                    subTaskNum = "0";
                } else {
                    subTaskNum = taskListBean.getTask().getSubTaskNum(); //总步骤数
                }
                String count = "0";
                if (!"".equals(taskListBean.getTask().getCount())) {
                    count = taskListBean.getTask().getCount(); //已完成步骤数
                }
                ((CircleStatusRootView) helper.getView(R.id.cicleStatus_progress))
                        .setStatusValue(Integer.parseInt(subTaskNum),
                                Integer.parseInt(count),
                                0);
                // 数据加载
                helper.setText(R.id.txtv_taskName, taskListBean.getTask().getTaskName());  //课程名称
                helper.setText(R.id.txtv_taskDetail, "已完成" + taskListBean.getTask().getCount() + "步 / 共" + subTaskNum + "步"); //完成率

                // Tapping a row's detail icon opens the web view for that task's id.
                helper.setOnClickListener(R.id.img_courseDetail, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {  // 点击某一个课程内容页 进入 课程详情页面
                        CommonWebViewActivity.startAction(getActivity(), taskListBean.getTask().getId());
                    }
                });  //课详情查看的 方法实现

            }
        };


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure, fixed size and disabled nested scrolling make the list take the height of
        // its content instead of scrolling on its own.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recycleSchoolCourse.setLayoutManager(linearLayoutManager);
        recycleSchoolCourse.setHasFixedSize(true);
        recycleSchoolCourse.setNestedScrollingEnabled(false);
        recycleSchoolCourse.setAdapter(adapter);

        // taskListBeenMore copies every task, and taskListBeenLess holds at most the first. With 3
        // tasks they hold 3 and 1; with none, both are empty.
        taskListBeenMore = new ArrayList<>();
        taskListBeenMore.addAll(schoolInfoBean.getTaskList());

        taskListBeenLess = new ArrayList<>();
        if (taskListBeenMore.size() > 0) {
            taskListBeenLess.add(taskListBeenMore.get(0));
        }

        //根据展开状态显示全部或只显示第一条
        if (isCourseShowMore) {
            adapter.setNewData(taskListBeenMore);
        } else {
            adapter.setNewData(taskListBeenLess);
        }
    }

    /**
     * 学资料，数据显示
     *
     * @param dataBean
     */
    private void updateDateData(SchoolInfoBean.SchoolPageInfoBean dataBean) {
        //学生
        cicleStatusLeft.setStatusValue(Integer.parseInt(dataBean.getStudentCounts()), Integer.parseInt(dataBean.getStudentLoginCounts()), 0);
        //老师
        cicleStatusRight.setStatusValue(Integer.parseInt(dataBean.getTeacherCounts()), Integer.parseInt(dataBean.getTeacheloginCounts()), 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding drops the view references, since the fragment instance can outlive its view.
        bind.unbind();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    protected ImmersionBar mImmersionBar;

    private BaseQuickAdapter<SchoolInfoBean.TaskListBean, BaseViewHolder> adapter;

    private List<SchoolInfoBean.TaskListBean> taskListBeenMore;

    /**
     * One handler serves all bound click targets and dispatches on the clicked view id.
     */
    @OnClick({R.id.txtv_shclool_detail, R.id.txtv_tearch_detail, R.id.imgv_studentDetail, R.id.imgv_tearchDetail, R.id.rlayout_shool, R.id.user_info_show_tv, R.id.course_info_show_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlayout_shool: //跳到我的学校界面，，
                IntentUtils.startActivity(getActivity(), SchoolDetailActivity.class);
                break;
            case R.id.imgv_studentDetail: //学生数据详情
                // Ignored until a load has stored the bean; the first page info entry is passed on
                // as a Serializable extra.
                if (mSchoolInfoBean == null) return;
                Bundle bundleStudent = new Bundle();
                bundleStudent.putString("DataType", "student");
                bundleStudent.putSerializable("mSchoolPageInfoBean", (Serializable) mSchoolInfoBean.getSchoolPageInfo().get(0));
                IntentUtils.startActivity(getActivity(), DataDetailActivity.class, bundleStudent);
                break;
            case R.id.imgv_tearchDetail: //老师数据详情
                if (mSchoolInfoBean == null) return;
                Bundle bundleTeacher = new Bundle();
                bundleTeacher.putString("DataType", "teacher");
                bundleTeacher.putSerializable("mSchoolPageInfoBean", (Serializable) mSchoolInfoBean.getSchoolPageInfo().get(0));
                IntentUtils.startActivity(getActivity(), DataDetailActivity.class, bundleTeacher);
                break;
            // Switches between the first task and all tasks, swapping the label and arrow icon to
            // match. An empty or unset list leaves the adapter's data as it is.
            case R.id.course_info_show_tv:

                if (isCourseShowMore) {
                    courseInfoShowTv.setText("显示全部");
                    if (taskListBeenLess != null && taskListBeenLess.size() > 0) {
                        adapter.setNewData(taskListBeenLess);
                    }
                    courseInfoShowIv.setImageResource(R.drawable.icon_xiala);
                } else {

                    courseInfoShowTv.setText("显示局部");
                    if (taskListBeenMore != null && taskListBeenMore.size() > 0) {
                        adapter.setNewData(taskListBeenMore);
                    }
                    courseInfoShowIv.setImageResource(R.drawable.icon_shangla);

                }
                // The flag is flipped after the display is updated, so it always records what is
                // currently shown. For example, expanded with 3 tasks, a tap shows 1 and sets it
                // to false.
                isCourseShowMore = isCourseShowMore ? false : true;

                break;
            case R.id.user_info_show_tv:
                // This section toggles on the layout's current visibility rather than on a stored
                // flag, so its state is not kept across view recreation.
                if (llShowMore.getVisibility() == View.VISIBLE) {
                    userInfoShowTv.setText("显示全部");
                    llShowMore.setVisibility(View.GONE);
                    userInfoShowIv.setImageResource(R.drawable.icon_xiala);
                } else {
                    userInfoShowTv.setText("显示局部");
                    llShowMore.setVisibility(View.VISIBLE);
                    userInfoShowIv.setImageResource(R.drawable.icon_shangla);
                }
                break;
        }
    }
}
