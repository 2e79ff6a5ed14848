/*
 * Shows the school profile from values already saved in preferences; it makes no network request.
 * Each missing text value shows "暂无". The balance is wrapped as "¥…元", and the ranking row is
 * shown only when is_show_ranklist is "1".
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.utils.GlideUtils;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 描述：学校信息
 */

public class SchoolInfoActivity extends BaseActivity {


    @BindView(R.id.trademark)
    CircleImageView trademark;
    @BindView(R.id.school_name_tv)
    TextView schoolNameTv;
    @BindView(R.id.school_master_name_tv)
    TextView schoolMasterNameTv;
    @BindView(R.id.bank_card_num_tv)
    TextView bankCardNumTv;
    @BindView(R.id.account_balance_tv)
    TextView accountBalanceTv;
    @BindView(R.id.phone_num_tv)
    TextView phoneNumTv;
    @BindView(R.id.mail_tv)
    TextView mailTv;
    @BindView(R.id.school_address_tv)
    TextView schoolAddressTv;
    @BindView(R.id.rlayout_rank)
    RelativeLayout rLayoutRank;
    @BindView(R.id.txtv_studentActivRanking)
    TextView mTxtvStudentActivRanking;

    @Override
    protected int getContentView() {
        return R.layout.activity_school_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Loads the saved picture URL into the round image, with touxiangzhanwei_big used as both
        // the placeholder and the error image.
        GlideUtils.loadPlaceImage(this,PreferenceUtils.getPrefString(this,Constant.PICURL,""),trademark,R.drawable.touxiangzhanwei_big,R.drawable.touxiangzhanwei_big);

        schoolNameTv.setText(PreferenceUtils.getPrefString(this,Constant.ORGNAME,"暂无"));
        schoolMasterNameTv.setText(PreferenceUtils.getPrefString(this,Constant.LAWPERSON,"暂无"));
        bankCardNumTv.setText(PreferenceUtils.getPrefString(this,Constant.CARDNUM,"暂无"));
        // The "0" default applies only when the key is missing. A stored empty string gives "¥元",
        // which the next line turns into "¥0元".
        accountBalanceTv.setText("¥"+PreferenceUtils.getPrefString(this,Constant.ACCOUNTBALANCE,"0")+"元");
        if (accountBalanceTv.getText().equals("¥元")) accountBalanceTv.setText("¥0元");
        // Read under the literal key "mobile" rather than a Constant.
        phoneNumTv.setText(PreferenceUtils.getPrefString(this,"mobile","暂无"));
        mailTv.setText(PreferenceUtils.getPrefString(this,Constant.EMAIL,"暂无"));
        schoolAddressTv.setText(PreferenceUtils.getPrefString(this,Constant.ADDRESS,"暂无"));
        // Defaults to an empty string, so a missing value shows a blank ranking text.
        mTxtvStudentActivRanking.setText(PreferenceUtils.getPrefString(SchoolInfoActivity.this, Constant.PMDVAL, ""));
        // Any value other than "1", including the "0" default, hides the ranking row.
        if ("1".equals(PreferenceUtils.getPrefString(this,"is_show_ranklist","0")))
            rLayoutRank.setVisibility(View.VISIBLE);
        else
            rLayoutRank.setVisibility(View.GONE);

    }


}
