/*
 * Shows the user's member level screen. It fills in the level name and point total, labels six
 * level thresholds, and marks how far the points reach along a level bar. Taps on two header rows
 * expand or collapse their lists. On start it takes user details cached on the application object,
 * or fetches them over the network when none are cached. Both paths end in initData, which fills
 * the header and stores the point string in userScore for initLevelProgress to read. The back icon
 * and the back row both close the screen.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.civapalmpass.APPApplication;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.UserDetailBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.warkiz.widget.IndicatorSeekBar;

/**
 * 会员等级
 */
public class MemberLevelActivity extends BaseActivity {
    @BindView(R.id.imgv_member_level_back)
    ImageView imageBack;
    @BindView(R.id.llayout_member_level_back)
    LinearLayout lLayoutBack;
    @BindView(R.id.text_level_user_now)
    TextView textUserLevel;
    @BindView(R.id.text_level_user_score)
    TextView textUserScore;
    @BindView(R.id.imgv_level_recharge_arrow)
    ImageView imgvRechargeArrow;
    @BindView(R.id.llayout_level_recharge)
    LinearLayout llayoutlRecharge;
    @BindView(R.id.view_level_recharge_hline)
    View viewRechargeHline;
    @BindView(R.id.llayout_level_recharge_list)
    LinearLayout llayoutRechargeList;
    @BindView(R.id.imgv_level_consumption_arrow)
    ImageView imgvConsumptionArrow;
    @BindView(R.id.llayout_level_consumption)
    LinearLayout llayoutConsumption;
    @BindView(R.id.llayout_level_consumption_list)
    LinearLayout llayoutConsumptionList;
    @BindView(R.id.indicator_seekbar_level)
    IndicatorSeekBar indicatorSeekBar;
    @BindView(R.id.progressbar_level)
    ProgressBar progressbarLevel;
    @BindView(R.id.text_level_1)
    TextView textLevel1;
    @BindView(R.id.text_level_2)
    TextView textLevel2;
    @BindView(R.id.text_level_3)
    TextView textLevel3;
    @BindView(R.id.text_level_4)
    TextView textLevel4;
    @BindView(R.id.text_level_5)
    TextView textLevel5;
    @BindView(R.id.text_level_6)
    TextView textLevel6;

    @BindView(R.id.text_level_num_1)
    TextView textLevelNum1;
    @BindView(R.id.text_level_num_2)
    TextView textLevelNum2;
    @BindView(R.id.text_level_num_3)
    TextView textLevelNum3;
    @BindView(R.id.text_level_num_4)
    TextView textLevelNum4;
    @BindView(R.id.text_level_num_5)
    TextView textLevelNum5;
    @BindView(R.id.text_level_num_6)
    TextView textLevelNum6;

    /**
     * True means the next tap on the recharge header hides its list and divider line and shows the
     * down arrow; false means the next tap shows them again with the up arrow.
     */
    boolean flagRecharge = true;
    /**
     * Same toggle rule as flagRecharge, but for the consumption list and its arrow only; there is
     * no divider on this side.
     */
    boolean flagBuy = true;
    private UserDetailBean userDetailBean;

    /**
     * Point total as a decimal string, set by initData and read by initLevelProgress; it stays
     * null when the user info is absent, and initLevelProgress then treats it as "0".
     */
    private String userScore;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Cached details skip the request; without them the views stay unfilled until the network
        // reply arrives.
        userDetailBean = APPApplication.getInstance().getUserDetailBean();
        if (userDetailBean!=null){
            initData(userDetailBean);
        }else {
            getUserDetailInfo();
        }
    }

    private void initData(UserDetailBean userDetailBean) {
        // The thresholds map may be null, in which case initLevelProgress returns without touching
        // the level row.
        UserDetailBean.JifenMapBean jifenMap = userDetailBean.getJifenMap();
        UserDetailBean.UserInfoBean userInfo = userDetailBean.getUserInfo();
        if (userInfo!=null) {
            // An empty or null point string counts as 0 so the parse below always gets digits to
            // read.
            userScore = TextUtils.isEmpty(userInfo.getJifen()) ? "0" : userInfo.getJifen();
            textUserLevel.setText("V" + userInfo.getLevel());
            String score = userScore;
            // Totals above 10000 are shown in thousands with integer division, e.g. 12345 becomes
            // "12K", while 10000 itself is shown as "10000"; this parse sits outside any try
            // block.
            if (Integer.parseInt(userScore)>10000) {
                score = Integer.parseInt(userScore) / 1000 + "K";
            }
            textUserScore.setText("积分:" + score);
        }
        initLevelProgress(jifenMap);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member_level;
    }

    @OnClick({R.id.imgv_member_level_back, R.id.llayout_level_consumption, R.id.llayout_level_recharge, R.id.llayout_member_level_back})
    public void onViewClicked(View view) {
        // Both back controls share one case and close the screen; each header row flips only its
        // own flag and views.
        switch (view.getId()) {
            case R.id.imgv_member_level_back:
            case R.id.llayout_member_level_back:
                finish();
                break;
            case R.id.llayout_level_consumption:
                if (flagBuy) {
                    flagBuy = false;
                    llayoutConsumptionList.setVisibility(View.GONE);
                    imgvConsumptionArrow.setBackground(getResources().getDrawable(R.drawable.pack_down_btn));
                } else {
                    flagBuy = true;
                    llayoutConsumptionList.setVisibility(View.VISIBLE);
                    imgvConsumptionArrow.setBackground(getResources().getDrawable(R.drawable.pack_up_btn));
                }
                break;
            case R.id.llayout_level_recharge:
                if (flagRecharge) {
                    flagRecharge = false;
                    llayoutRechargeList.setVisibility(View.GONE);
                    viewRechargeHline.setVisibility(View.GONE);
                    imgvRechargeArrow.setBackground(getResources().getDrawable(R.drawable.pack_down_btn));
                } else {
                    flagRecharge = true;
                    llayoutRechargeList.setVisibility(View.VISIBLE);
                    viewRechargeHline.setVisibility(View.VISIBLE);
                    imgvRechargeArrow.setBackground(getResources().getDrawable(R.drawable.pack_up_btn));
                }
                break;
        }

    }

    /**
     * Labels the six thresholds in thousands, highlights every level tile up to the band the score
     * falls in, and sets the bar to a fixed step for the half-band it is in. Bands are checked as
     * [Vn, Vn+1), so thresholds must ascend. A score below V1 matches no branch, leaving tiles and
     * bar unchanged. Any exception, such as a non-numeric score, is printed and stops the
     * remaining updates.
     */
    private void initLevelProgress(UserDetailBean.JifenMapBean jifenMap) {
        if (jifenMap==null){
            return;
        }
        try {
            userScore = TextUtils.isEmpty(userScore)?"0":userScore;
            int jifenInt = Integer.parseInt(userScore);

            // Integer division truncates, e.g. a threshold of 2500 is labelled "2K" and 800 is
            // labelled "0K".
            textLevelNum1.setText(jifenMap.getV1()/1000+"K");
            textLevelNum2.setText(jifenMap.getV2()/1000+"K");
            textLevelNum3.setText(jifenMap.getV3()/1000+"K");
            textLevelNum4.setText(jifenMap.getV4()/1000+"K");
            textLevelNum5.setText(jifenMap.getV5()/1000+"K");
            textLevelNum6.setText(jifenMap.getV6()/1000+"K");

            // Reaching level n highlights tiles 1 through n; e.g. with V2=1000 and V3=3000, a
            // score of 1500 highlights tiles 1 and 2.
            if (jifenInt >= jifenMap.getV1() && jifenInt < jifenMap.getV2()) {
                textLevel1.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
            } else if (jifenInt >= jifenMap.getV2()&& jifenInt < jifenMap.getV3()) {
                textLevel1.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel2.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
            } else if (jifenInt >= jifenMap.getV3() && jifenInt<jifenMap.getV4()) {
                textLevel1.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel2.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel3.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
            } else if (jifenInt >= jifenMap.getV4() && jifenInt<jifenMap.getV5() ) {
                textLevel1.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel2.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel3.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel4.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
            } else if (jifenInt >= jifenMap.getV5() && jifenInt < jifenMap.getV6()) {
                textLevel1.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel2.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel3.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel4.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel5.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
            } else if (jifenInt >= jifenMap.getV6()) {
                textLevel1.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel2.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel3.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel4.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel5.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
                textLevel6.setBackground(getResources().getDrawable(R.drawable.shape_progress_second_bar));
            }

            // Width of each band between consecutive thresholds; half of it splits the band into a
            // lower and an upper bar step.
            int jifenRange1 = jifenMap.getV2() - jifenMap.getV1();
            int jifenRange2 = jifenMap.getV3() - jifenMap.getV2();
            int jifenRange3 = jifenMap.getV4() - jifenMap.getV3();
            int jifenRange4 = jifenMap.getV5() - jifenMap.getV4();
            int jifenRange5 = jifenMap.getV6() - jifenMap.getV5();
            // The bar moves in fixed steps rather than filling in proportion. For example, V1=0
            // and V2=1000 give a half-band of 500, so a score of 300 sets 8 and 700 sets 15.
            // Exactly V1 sets 0, and V6 or more sets 100.
            if (jifenInt == jifenMap.getV1() ) {
                progressbarLevel.setProgress(0);
            } else if (jifenInt > jifenMap.getV1()  && jifenInt < jifenMap.getV1() + jifenRange1 / 2) {
                progressbarLevel.setProgress(8);
            } else if (jifenInt >= jifenMap.getV1() + jifenRange1 / 2 && jifenInt <jifenMap.getV2() ) {
                progressbarLevel.setProgress(15);
            } else if (jifenInt >= jifenMap.getV2()&& jifenInt < jifenMap.getV2() + jifenRange2 / 2) {
                progressbarLevel.setProgress(25);
            } else if (jifenInt >= jifenMap.getV2() + jifenRange2 / 2 && jifenInt<jifenMap.getV3()) {
                progressbarLevel.setProgress(35);
            } else if (jifenInt >= jifenMap.getV3() && jifenInt < jifenMap.getV3() + jifenRange3 / 2) {
                progressbarLevel.setProgress(40);
            } else if (jifenInt >= jifenMap.getV3() + jifenRange3 / 2 && jifenInt<jifenMap.getV4()) {
                progressbarLevel.setProgress(50);
            } else if (jifenInt >= jifenMap.getV4() && jifenInt<jifenMap.getV4() + jifenRange4 / 2) {
                progressbarLevel.setProgress(60);
            } else if (jifenInt >= jifenMap.getV4() + jifenRange4 / 2 && jifenInt<jifenMap.getV5() ) {
                progressbarLevel.setProgress(70);
            } else if (jifenInt >= jifenMap.getV5() && jifenInt < jifenMap.getV5() + jifenRange5 / 2) {
                progressbarLevel.setProgress(80);
            } else if (jifenInt >= jifenMap.getV5() + jifenRange5 / 2 && jifenInt < jifenMap.getV6()) {
                progressbarLevel.setProgress(95);
            } else if (jifenInt >= jifenMap.getV6()) {
                progressbarLevel.setProgress(100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getUserDetailInfo() {
        // Fetches the details for this screen; a non-null result goes through the same initData
        // path as cached details. No failure callback is overridden here.
        RequestUtils.createApi().getUserDetailInfo(new RequestBody(this)).compose(RequestUtils.handleResult()).subscribe(new CommonsSubscriber<UserDetailBean>() {
            @Override
            protected void onSuccess(UserDetailBean userDetailBean) {
                if (userDetailBean!=null) {
                    initData(userDetailBean);
                }
            }
        });
    }
}
