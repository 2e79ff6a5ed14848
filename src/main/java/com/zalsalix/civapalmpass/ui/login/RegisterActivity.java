/*
 * First registration step: collects the mobile number, an SMS code and an optional referee number,
 * and has the server check the code before moving on. Sending a code validates the number, makes
 * the link unclickable and posts a type A request. Success starts a 60-second countdown that sets
 * isRunning and makes the link clickable again when it ends; a failed check or request restores it
 * at once through submitError. The next button validates the fields and calls checkCodeIsRight,
 * which opens RegisterInfoActivity with the mobile and referee numbers only when the reply code is
 * "0000".
 */
package com.zalsalix.civapalmpass.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.net.Response;
import com.zalsalix.cclib.request.RequestBean;
import com.zalsalix.cclib.utils.IntentUtils;
import com.zalsalix.cclib.utils.ToastUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 注册页面
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.imgv_forget_back_id)
    ImageView imageBack;
    @BindView(R.id.edit_user_phone)
    EditText editUserPhone;
    @BindView(R.id.edit_check_code)
    EditText editCheckCode;
    @BindView(R.id.txtv_send_check_code)
    TextView textSendCheckCode;
    @BindView(R.id.edit_referee_phone)
    EditText editReferee;
    @BindView(R.id.login_register_next)
    Button loginNext;
    @BindView(R.id.text_register_info)
    TextView textRegisterInfo;

    /**
     * Read from the inputs in initView and read again on each next-button tap; the later values
     * are the ones the checks use.
     */
    private String userPhone;
    private String checkCode;
    private String refereePhone;
    /**
     * Set on each countdown tick and cleared in onFinish; sendVerification returns without sending
     * while it is true.
     */
    private boolean isRunning = false;
    private CountDownTimer countDownTimer;

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // These reads happen at creation, before the user has typed anything; the next-button
        // handler reads the fields again.
        userPhone = editUserPhone.getText().toString();
        checkCode = editCheckCode.getText().toString();

    }

    @OnClick({R.id.imgv_forget_back_id, R.id.txtv_send_check_code, R.id.text_register_info, R.id.login_register_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_forget_back_id://返回上一页面
                finish();
                break;
            case R.id.txtv_send_check_code://发送验证码
                sendVerification();
                break;
            case R.id.text_register_info://注册协议
                IntentUtils.startActivity(this, RegisterAgreementActivity.class);
                break;
            case R.id.login_register_next://下一步注册
                userPhone = editUserPhone.getText().toString();
                checkCode = editCheckCode.getText().toString();
                refereePhone = editReferee.getText().toString();
                // Order: code present, phone valid, then, only if a referee is entered, it must
                // differ from the user's number and pass checkPhone itself; an empty referee skips
                // both referee checks and is passed on as an empty string.
                if (TextUtils.isEmpty(checkCode)) {
                    ToastUtils.showShort(this, "请输入正确的验证码");
                    return;
                }
                if (TextUtils.isEmpty(userPhone) || !Utils.checkPhone(userPhone)) {
                    ToastUtils.showShort(this, "请输入正确的手机号");
                    return;
                }
                if (!TextUtils.isEmpty(refereePhone)) {
                    if (TextUtils.equals(userPhone, refereePhone)) {
                        ToastUtils.showLong(this, "推荐人手机号不能和注册手机号相同");
                        return;
                    } else if (!Utils.checkPhone(refereePhone)) {
                        ToastUtils.showLong(this, "请输入正确的推荐人手机号");
                        return;
                    }

                }
                checkCodeIsRight(userPhone, checkCode, refereePhone);
                break;
        }
    }

    private void sendVerification() {
        String mobile = editUserPhone.getText().toString();
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            // The link is made unclickable before the isRunning check; during a countdown it is
            // restored later by onFinish, not here.
            textSendCheckCode.setClickable(false);
            if (isRunning) {
                return;
            }
            sendVerificationCode(mobile, "A", "0");
        } else {
            showToast("请输入正确的手机号码");
        }
    }


    public void sendVerificationCode(final String mobile, String type, String verifySendType) {
        // A second check through Utils.checkPhone; on failure submitError makes the link clickable
        // again, since sendVerification already disabled it.
        if (TextUtils.isEmpty(mobile) || !Utils.checkPhone(mobile)) {
            showToast("请输入正确的手机号");
            submitError();
            return;
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setMobile(mobile);
        requestBean.setType(type);
        requestBean.setVerifySendType(verifySendType);
        requestBean.setContent(requestBean);
        RequestUtils.createApi().sendVerificationCode(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        // The countdown starts for every successful send here, with no type filter
                        // like the one on the password-reset screen.
                        startCountdown();
                        showToast("发送成功");
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        super.onFail(errorCode, message);
                        // Restores the link right away so the user can retry without waiting out a
                        // countdown.
                        submitError();
                    }
                });

    }


    public void submitError() {
        textSendCheckCode.setClickable(true);
    }

    private void startCountdown() {
        // 60000 ms in 1000 ms steps, so 15300 ms left shows "15秒"; ticks do not change
        // clickability, and the view stays unclickable from sendVerification until onFinish.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isRunning = true;
                textSendCheckCode.setTextColor(Color.parseColor("#999999"));
                textSendCheckCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                isRunning = false;
                textSendCheckCode.setText("重新发送");
                textSendCheckCode.setTextColor(Color.parseColor("#999999"));
                countDownTimer = null;
                textSendCheckCode.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    public void checkCodeIsRight(final String mobile, final String verificationCode, final String refereePhone) {
        RequestBean requestBean = new RequestBean();
        requestBean.setMobile(mobile);
        requestBean.setVerificationCode(verificationCode);
        requestBean.setContent(requestBean);
        RequestUtils.createApi().verificationCodeCheck(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        // Reaching onSuccess does not by itself mean the code matched: only a
                        // return number of "0000" moves on, and anything else shows the server's
                        // returnInfo.
                        if ("0000".equals(response.getReturnNo())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("mobile", mobile);
                            bundle.putString("refereePhone", refereePhone);
                            // The next screen receives the numbers under the keys "mobile" and
                            // "refereePhone"; an empty referee is passed as an empty string.
                            IntentUtils.startActivity(RegisterActivity.this, RegisterInfoActivity.class, bundle);
                        } else {
                            showToast("" + response.getReturnInfo());
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        super.onFail(errorCode, message);
                    }
                });
    }
}
