/*
 * Shows activation details for either the teachers or the students of one organization, chosen by
 * a string extra, and optionally a ranking line read from preferences. initView reads the
 * organization bean and the type from the launching intent. It then gives the pager a tab adapter
 * for that type, fills the titles and feeds parsed counts into the circular status view. The rank
 * row is handled afterwards whatever happened before it. initView relies on the @BindView fields
 * already being bound.
 */
package com.zalsalix.civapalmpass.ui.school;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.adapter.DataDeatilFragmentAdapter;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.SchoolInfoBean;
import com.zalsalix.civapalmpass.view.CircleStatusRootView;

public class DataDetailActivity extends BaseActivity {

    /**
     * Intent contract: the caller puts a Serializable SchoolPageInfoBean under SCHOOLPAGEINFOBEAN
     * and one of the two DATATYPE values under DATATYPE.
     */
    public static final String SCHOOLPAGEINFOBEAN = "mSchoolPageInfoBean";
    public static final String DATATYPE = "DataType";//老师teacher学生student
    public static final String DATATYPE_TEACHER = "teacher";
    public static final String DATATYPE_STUDENT = "student";


    @BindView(R.id.txtv_title_big)
    TextView mTxtvTitleBig;
    @BindView(R.id.txtv_title_small)
    TextView mTxtvTitleSmall;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.cicleStatus_student)
    CircleStatusRootView mCicleStatusStudent;
    @BindView(R.id.txtv_tips)
    TextView mTxtvTips;
    @BindView(R.id.tips)
    RelativeLayout mTips;
    @BindView(R.id.txtv_shclool_detail)
    TextView mTxtvShcloolDetail;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.activity_data_detail)
    LinearLayout mActivityDataDetail;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.layout_id)
    LinearLayout mLayoutId;
    @BindView(R.id.txtv_studentActivRanking)
    TextView mTxtvStudentActivRanking;
    @BindView(R.id.txtv_studentPayRanking)
    TextView mTxtvStudentPayRanking;
    @BindView(R.id.rlayout_rank)
    RelativeLayout mRlayoutRank;
    private SchoolInfoBean.SchoolPageInfoBean mSchoolPageInfoBean;
    /**
     * Set to the matched data type; stays null if the extra is missing or matches neither value.
     */
    private String currentType;

    @Override
    protected int getContentView() {
        return R.layout.activity_data_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Any exception here is printed and swallowed, and the screen is left partly filled.
        // Examples are a missing DATATYPE extra, a missing bean or a count that is not a number.
        // The rank section below still runs.
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                mSchoolPageInfoBean = (SchoolInfoBean.SchoolPageInfoBean) extras.getSerializable(SCHOOLPAGEINFOBEAN);
                String dataType = extras.getString(DATATYPE);
                // The extra is the receiver of equals, so it must be non-null; a value matching
                // neither constant leaves the pager without an adapter.
                if (dataType.equals(DATATYPE_TEACHER)) {
                    currentType = DATATYPE_TEACHER;
                    mViewPager.setOffscreenPageLimit(2);
                    mViewPager.setAdapter(new DataDeatilFragmentAdapter(getSupportFragmentManager(), DATATYPE_TEACHER, null));
                    mViewPager.setOffscreenPageLimit(0);
                    mTablayout.setupWithViewPager(mViewPager);
                    mTxtvTitleBig.setText("老师激活人数详情");
                    mTxtvShcloolDetail.setTextColor(ContextCompat.getColor(this, R.color.c_6DBFEE));
                    mTxtvShcloolDetail.setText("老师激活情况");
                    mTxtvTitleSmall.setText(mSchoolPageInfoBean.getOrgName());
                    mCicleStatusStudent.setColors(ContextCompat.getColor(this, R.color.c_DEF2FA), ContextCompat.getColor(this, R.color.c_6DBFEE), Color.WHITE
                    );
                    // Counts arrive as strings and are parsed here; e.g. teacherCounts "40" and
                    // teacherActivates "25" give setStatusValue(40, 25, 0), drawn with the teacher
                    // colours set just above.
                    mCicleStatusStudent.setStatusValue(Integer.parseInt(mSchoolPageInfoBean.getTeacherCounts()), Integer.parseInt(mSchoolPageInfoBean.getTeacherActivates()), 0
                    );
                } else if (dataType.equals(DATATYPE_STUDENT)) {
                    currentType = DATATYPE_STUDENT;
                    mViewPager.setOffscreenPageLimit(3);
                    mViewPager.setAdapter(new DataDeatilFragmentAdapter(getSupportFragmentManager(), DATATYPE_STUDENT, null));
                    mTablayout.setupWithViewPager(mViewPager);

                    mTxtvTitleBig.setText("学生激活人数详情");
                    String vipCounts = mSchoolPageInfoBean.getVipCounts();
                    // The paid tip appears only for a positive count, e.g. "12" shows "12人已付费";
                    // with "0" the tips layout keeps the visibility it has in the layout file.
                    if (Integer.parseInt(vipCounts) > 0) {
                        mTips.setVisibility(View.VISIBLE);
                        mTxtvTips.setText(mSchoolPageInfoBean.getVipCounts() + "人已付费");
                    }
                    mTxtvTitleSmall.setText(mSchoolPageInfoBean.getOrgName());

                    // Student mode keeps the circle's existing colours and passes total, activated
                    // and VIP counts, e.g. "300", "120", "12" become (300, 120, 12).
                    mCicleStatusStudent.setStatusValue(Integer.parseInt(mSchoolPageInfoBean.getStudentCounts()), Integer.parseInt(mSchoolPageInfoBean.getStudentActivates()), Integer.parseInt(mSchoolPageInfoBean.getVipCounts()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the exact string "1" shows the rank row; the default "0" or any other stored value
        // uses GONE, so the row takes no space.
        String showRankList = PreferenceUtils.getPrefString(this, "is_show_ranklist", "0");
        if ("1".equals(showRankList)) {
            mRlayoutRank.setVisibility(View.VISIBLE);
            mTxtvStudentActivRanking.setText(PreferenceUtils.getPrefString(this, Constant.PMDVAL, ""));
        } else {
            mRlayoutRank.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.img_back)
    public void onClick(View view) {
        // Only img_back is bound to this handler; the id check stops other ids from closing the
        // screen if more are routed here.
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }
}
