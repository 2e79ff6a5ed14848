/*
 * Fills a profile screen entirely from values stored in preferences: the logo is loaded with
 * Glide, and the texts show organization, user name, card number, balance, phone, email, address
 * and the ranking value. Nothing is read from the intent, so the screen shows whatever was last
 * saved, and a missing text key shows as an empty field.
 */
package com.zalsalix.civapalmpass.ui.school;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class SchoolDetailActivity extends BaseActivity {

    @BindView(R.id.activity_school_detail)
    LinearLayout mActivitySchoolDetail;
    @BindView(R.id.imgv_logo)
    CircleImageView mImgvLogo;
    @BindView(R.id.txtv_orgName)
    TextView mTxtvOrgName;
    @BindView(R.id.txtv_username)
    TextView mTxtvUsername;
    @BindView(R.id.txtv_cardNum)
    TextView mTxtvCardNum;
    @BindView(R.id.txtv_accountBalance)
    TextView mTxtvAccountBalance;
    @BindView(R.id.txtv_phoneNum)
    TextView mTxtvPhoneNum;
    @BindView(R.id.txtv_email)
    TextView mTxtvEmail;
    @BindView(R.id.txtv_address)
    TextView mTxtvAddress;
    @BindView(R.id.layout_id)
    LinearLayout mLayoutId;
    @BindView(R.id.txtv_studentActivRanking)
    TextView mTxtvStudentActivRanking;
    @BindView(R.id.txtv_studentPayRanking)
    TextView mTxtvStudentPayRanking;
    @BindView(R.id.rlayout_rank)
    RelativeLayout mRlayoutRank;

    @Override
    protected int getContentView() {
        return R.layout.activity_school_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Glide loads the stored picture address asynchronously into the circle image, with the
        // request tied to this activity's lifecycle.
        Glide.with(this).load(PreferenceUtils.getPrefString(this, Constant.PICURL, "")).into(mImgvLogo);
        mTxtvOrgName.setText(PreferenceUtils.getPrefString(this, Constant.ORGNAME, ""));
        mTxtvUsername.setText(PreferenceUtils.getPrefString(this, Constant.USERNAME, ""));
        mTxtvCardNum.setText(PreferenceUtils.getPrefString(this, Constant.CARDNUM, ""));

        String prePrice = PreferenceUtils.getPrefString(this, Constant.ACCOUNTBALANCE, "0");
        // The balance is wrapped as currency text and an empty stored value is shown as 0; e.g. a
        // stored "35.5" becomes "¥35.5元", and a missing key uses the "0" default, giving "¥0元".
        String strPrice = "¥" + ("".equals(prePrice) ? "0" : prePrice) + "元";
        mTxtvAccountBalance.setText(strPrice);
        if (mTxtvAccountBalance.getText().equals("¥元")) {//过滤没有返回数据的情况
            mTxtvAccountBalance.setText("¥0元");
        }

        // Phone is read under the literal key "mobile", while the other fields use keys from
        // Constant.
        mTxtvPhoneNum.setText(PreferenceUtils.getPrefString(this, "mobile", ""));
        mTxtvEmail.setText(PreferenceUtils.getPrefString(this, Constant.EMAIL, ""));
        mTxtvAddress.setText(PreferenceUtils.getPrefString(this, Constant.ADDRESS, ""));

        mTxtvStudentActivRanking.setText(PreferenceUtils.getPrefString(this, Constant.PMDVAL, ""));
    }
}
