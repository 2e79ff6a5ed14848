/*
 * Shows the user's personal page: profile name and picture, a set of menu rows, and a scan button.
 * Views are bound in onCreateView, so onViewCreated and the click handlers can use the fields;
 * onDestroyView unbinds them and tears down the status bar helper. onViewCreated reads the stored
 * user name and a stored "status" value once and uses the status to pick which wallet and study
 * card rows are visible. The profile picture is reloaded from preferences on every resume. Clicks
 * open the matching activity; the scan button first shows a notice dialog until the user chooses
 * not to be reminded, which is recorded in preferences.
 */
package com.zalsalix.civapalmpass.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.utils.GlideUtils;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.ui.cardpack.CaptureNewActivity;
import com.zalsalix.civapalmpass.ui.cardpack.MyTicketActivity;
import com.zalsalix.civapalmpass.ui.mine.MyStudyActivity;
import com.zalsalix.civapalmpass.ui.mine.PersonAccountActivity;
import com.zalsalix.civapalmpass.ui.mine.PersonalInfoActivity;
import com.zalsalix.civapalmpass.ui.mine.SettingActivity;
import com.zalsalix.civapalmpass.ui.studycard.StudyCardActivity;
import com.zalsalix.civapalmpass.utils.StatusBarCompat;
import com.gyf.barlibrary.ImmersionBar;

public class MineFragment extends Fragment {
    private static final String TAG = "MineFragment";
    @BindView(R.id.cimage_user_icon)
    ImageView cImageuserIcon;

    /**
     * Holds the stored "status" preference: "1" selects the school rows, and any other value,
     * including the default "0" when nothing is stored, selects the personal wallet row.
     */
    private String schoolType;
    private View view;
    /**
     * Kept from onCreateView so onDestroyView can release the bindings made for this view.
     */
    private Unbinder bind;

    @BindView(R.id.imgv_mine_scan)
    ImageView mIvScan;
    @BindView(R.id.rlayout_my_studycard)
    RelativeLayout rLayoutStudyCard;// 学习卡
    @BindView(R.id.rlayout_my_wallet)
    RelativeLayout rLayoutWallet;// 钱包
    @BindView(R.id.rlayout_my_school_wallet)
    RelativeLayout rLayoutSchoolWallet;// 校园钱包
    @BindView(R.id.text_user_name)
    TextView userName; //用户名称
    @BindView(R.id.status_view)
    View mStatusView;

    /**
     * Assigned in showScanDialog before the dialog is shown; the dialog's button listeners read it
     * to dismiss it.
     */
    private AlertDialog dialogScan; // 扫一扫弹出框

    protected ImmersionBar mImmersionBar;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static MineFragment newInstance() {
        Bundle bundle = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container is not attached here; the fragment manager adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding here, before onViewCreated runs, is what makes the annotated fields usable in
        // onViewCreated and later callbacks.
        bind = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();

        // Posting defers the adjustment until the scan icon is attached and has its parent's
        // layout params. Its top margin is then set to the status bar height so the icon sits
        // below the status bar; if the parent is not a RelativeLayout the margin is left
        // unchanged.
        mIvScan.post(new Runnable() {
            @Override
            public void run() {
                int statusBarHeight = StatusBarCompat.getStatusBarDimensionSize(getResources());
                if (mIvScan.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvScan.getLayoutParams();
                    layoutParams.topMargin = statusBarHeight;
                    mIvScan.setLayoutParams(layoutParams);
                }
            }
        });

        // Missing values fall back to an empty name and status "0", so a user with nothing stored
        // sees the placeholder name and the personal wallet layout.
        String uName = PreferenceUtils.getPrefString(getActivity(), Constant.USERNAME, "");
        schoolType = PreferenceUtils.getPrefString(getActivity(), "status", "0");

        // Exactly one of the two wallet rows ends up visible, and the study card row is shown only
        // together with the school wallet.
        if ("1".equals(schoolType)) {// 属于学校
            rLayoutWallet.setVisibility(View.GONE);
            rLayoutSchoolWallet.setVisibility(View.VISIBLE);
            rLayoutStudyCard.setVisibility(View.VISIBLE);
        } else {
            rLayoutStudyCard.setVisibility(View.GONE);
            rLayoutWallet.setVisibility(View.VISIBLE);
            rLayoutSchoolWallet.setVisibility(View.GONE);
        }
        userName.setText(((TextUtils.isEmpty(uName)) ? "暂无姓名" : uName));// 名称

        Log.i(TAG, "<---->uName=" + uName + "<------>schoolType=" + schoolType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a picture stored while another screen was open
        // is shown on return; the default user icon serves as both the loading and the error
        // image.
        String loginpic = PreferenceUtils.getPrefString(getActivity(), Constant.PICURL, "");
        Log.e(TAG, "onResume->pic->" + loginpic);
        GlideUtils.loadCircle(getContext(), cImageuserIcon, loginpic, R.drawable.icon_defalut_user, R.drawable.icon_defalut_user);
    }

    /**
     * Re-applies the status bar settings each time the fragment becomes visible again; the null
     * check covers a call that arrives before onViewCreated has created the helper.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.e(TAG, "hidden+" + hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (mImmersionBar != null) {
                mImmersionBar.init();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The bindings created in onCreateView are released here, and the status bar helper is
        // destroyed along with the view.
        super.onDestroyView();
        bind.unbind();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @OnClick({R.id.cimage_user_icon, R.id.text_user_name, R.id.personal_info_fl,
      R.id.rlayout_my_study, R.id.rlayout_my_studycard, R.id.rlayout_my_wallet,
      R.id.rlayout_my_school_wallet, R.id.rlayout_my_cardpacks,
      R.id.rlayout_my_setting, R.id.imgv_mine_scan})
    public void onClick(View view) {
        // Dispatches on the clicked view's id: the picture, the name and the personal info area
        // all open the personal info screen, and both wallet rows open the same account screen.
        switch (view.getId()) {
            case R.id.cimage_user_icon:// 头像
            case R.id.personal_info_fl:
            case R.id.text_user_name:// 名称
                getActivity().startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.rlayout_my_study:// 我的学习
                getActivity().startActivity(new Intent(getActivity(), MyStudyActivity.class));
                break;
            case R.id.rlayout_my_studycard:// 学习卡
                getActivity().startActivity(new Intent(getActivity(), StudyCardActivity.class));
                break;
            case R.id.rlayout_my_wallet:// 钱包
                getActivity().startActivity(new Intent(getActivity(), PersonAccountActivity.class));

                break;
            case R.id.rlayout_my_school_wallet:// 校园钱包
                getActivity().startActivity(new Intent(getActivity(), PersonAccountActivity.class));
                break;
            case R.id.rlayout_my_cardpacks:// 卡券包
                getActivity().startActivity(new Intent(getActivity(), MyTicketActivity.class));
                break;
            case R.id.rlayout_my_setting:// 设置
                getActivity().startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.imgv_mine_scan://扫一扫
                //未选择不再提醒时先弹出须知
                if(PreferenceUtils.getPrefBoolean(getActivity(),"isNoAgain", false)) {
                    getActivity().startActivity(new Intent(getActivity(), CaptureNewActivity.class));
                }else{
                    showScanDialog();
                }
                break;
        }
    }

    /**
     * Builds the scan notice dialog from a shared dialog layout, filling in the title, body text
     * and button labels. Both buttons close the dialog and open the scanner; the cancel button
     * additionally stores the flag that skips this dialog on later taps.
     */
    private void showScanDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_common_pay, null);
        TextView txtvTitle = view.findViewById(R.id.txtv_common_dialog_title);
        txtvTitle.setText("验证操作须知");
        TextView txtvContent = view.findViewById(R.id.txtv_common_dialog_content);
        txtvContent.setText("·  验证操作仅用户第一次到达培训现场需要验证\n" +
          "·  客户经过验证的电子门票，将被确认消耗\n" +
          "·  仅有通过验证的客户，才能领取现场的入门证\n" +
          "·  请务必遵守验票原则，即一人一票一入门证");

        Button btnCancel = view.findViewById(R.id.btn_common_dialog_cancle);
        Button btnSure = view.findViewById(R.id.btn_common_dialog_sure);
        // Left alignment keeps the four bulleted lines of the notice lined up rather than
        // centered.
        txtvContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        btnCancel.setText("不再提醒");
        btnCancel.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_333333));
        btnSure.setText("确定");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.setPrefBoolean(getActivity(), "isNoAgain", true);   // 记录下来，下次不再提醒
                dialogScan.dismiss();
                getActivity().startActivity(new Intent(getActivity(), CaptureNewActivity.class));
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogScan.dismiss();
                getActivity().startActivity(new Intent(getActivity(), CaptureNewActivity.class));
            }
        });
        builder.setView(view);
        // The field is set before show, so it is already assigned by the time either button
        // listener can run and call dismiss.
        dialogScan = builder.create();
        // Touching outside and the back key cannot close the dialog, so it ends only through one
        // of its two buttons, and both of them go on to the scanner.
        dialogScan.setCanceledOnTouchOutside(false);
        dialogScan.setCancelable(false);
        dialogScan.show();
    }

}
