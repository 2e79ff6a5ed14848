/*
 * Drives password recovery: the user enters a mobile number, requests an SMS code, then submits
 * the code with a new password typed twice. On creation a system-config request loads a service
 * number into phoneNumber, which the service link later dials. The send-code link checks the
 * number and posts a type D request. On success it starts a 60-second countdown that sets
 * isRunning and locks the link, and sendVerification ignores taps while that flag is true. confirm
 * validates all four fields in order and only then calls forgetPassword, which closes the screen
 * when the server reports success.
 */
package com.zalsalix.civapalmpass.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.ToastUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.SysConfigBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.utils.Utils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 忘记密码
 */
public class ForgotPasswordActivity extends BaseActivity {

    /**
     * Filled by getPhoneNum from the first config entry; stays null if that call yields nothing,
     * in which case the dial action substitutes a fixed number.
     */
    private String phoneNumber;

    /**
     * Send types checked in sendVerificationCode: a success for A, C or D starts the countdown,
     * while B only shows the toast; this screen itself sends D.
     */
    public static final String SENDTYPE_A = "A";
    public static final String SENDTYPE_B = "B";
    public static final String SENDTYPE_C = "C";
    public static final String SENDTYPE_D = "D";

    @BindView(R.id.account_et)
    EditText accountEt;
    @BindView(R.id.verification_et)
    EditText verificationEt;
    @BindView(R.id.set_new_password_et)
    EditText setNewPasswordEt;
    @BindView(R.id.confirm_new_password_et)
    EditText confirmNewPasswordEt;
    @BindView(R.id.imgv_forget_back_id)
    ImageView imageBack;
    @BindView(R.id.txtv_forget_phone_servie)
    TextView textPhoneServie;
    @BindView(R.id.verification_tv)
    TextView verificationTv;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;
    /**
     * True from the first countdown tick until onFinish; while it is true sendVerification returns
     * without sending, so no new code can be requested during the 60 seconds.
     */
    private boolean isRunning = false;
    private CountDownTimer countDownTimer;

    @Override
    protected int getContentView() {
        return R.layout.activity_forgot_password_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getPhoneNum();
    }

    @OnClick({R.id.confirm_btn, R.id.imgv_forget_back_id, R.id.txtv_forget_phone_servie, R.id.verification_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                //确认按钮
                confirm();
                break;
            case R.id.imgv_forget_back_id:
                finish();
                break;
            case R.id.txtv_forget_phone_servie:
                if (TextUtils.isEmpty(phoneNumber)) {
                    // Covers a tap before getPhoneNum has filled the field, or after it got a null
                    // or empty list.
                    phoneNumber = "01000000000";
                }
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
                break;
            case R.id.verification_tv:
                //发送验证码
                sendVerification();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: phone format, non-empty
     * code, password length 6 to 18 inclusive, non-empty confirmation, then equality; for example
     * a 5-character password fails the third check while an 18-character one passes it.
     */
    private void confirm() {
        String phone = accountEt.getText().toString();
        String verification = verificationEt.getText().toString();
        String newPasswd = setNewPasswordEt.getText().toString();
        String confirmPasswd = confirmNewPasswordEt.getText().toString();
        if (!Utils.checkPhone(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(verification)) {
            showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(newPasswd)||newPasswd.length()<6||newPasswd.length()>18) {
            showToast("请输入正确格式的密码(6~18位字符)");
            return;
        }
        if (TextUtils.isEmpty(confirmPasswd)){
            showToast("请输入确认后的密码");
            return;
        }
        if (!TextUtils.isEmpty(newPasswd) && !TextUtils.isEmpty(confirmPasswd) && !newPasswd.equals(confirmPasswd)){
            showToast("设置密码与确认密码不一致");
            return;
        }
        forgetPassword(phone,newPasswd,verification,"1");
    }

    private void forgetPassword(String mobile,String password,String verificationCode,String type){
        final RequestBean requestBean = new RequestBean(this);
        requestBean.setMobile(mobile);
        requestBean.setPassword(password);
        requestBean.setVerificationCode(verificationCode);
        requestBean.setType(type);
        requestBean.setContent(requestBean);
        // Work runs on an I/O thread and results arrive on the main thread, so onSuccess can toast
        // and call finish directly; failures are left to CommonsSubscriber's own handling since
        // nothing else is overridden.
        RequestUtils.createApi().forgetPassword(requestBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonsSubscriber<Response>() {
            @Override
            protected void onSuccess(Response response) {
                ToastUtils.showShort(ForgotPasswordActivity.this,"修改成功");
                finish();
            }
        });
    }

    /**
     * 倒计时函数
     */
    private void startCountdown() {
        // 60000 ms in total, ticking every 1000 ms; each tick shows whole seconds left, e.g. 42700
        // ms remaining gives 42700 / 1000 = 42 and the text "42秒".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isRunning = true;
                verificationTv.setTextColor(Color.parseColor("#999999"));
                verificationTv.setText(millisUntilFinished / 1000 + "秒");
                verificationTv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                isRunning = false;
                verificationTv.setText("重新发送");
                verificationTv.setTextColor(Color.parseColor("#999999"));
                // Dropped once finished; startCountdown builds a new timer on the next successful
                // send.
                countDownTimer = null;
                verificationTv.setEnabled(true);

            }
        };
        countDownTimer.start();
    }

    public void sendVerificationCode(final String mobile, final String type, String verifySendType) {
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
                        // Only types A, C and D lock the link behind a countdown; sendVerification
                        // passes D, so a successful send from there always starts it.
                        if (SENDTYPE_A.equals(type) || SENDTYPE_D.equals(type) || SENDTYPE_C.equals(type)) {
                            startCountdown();
                        }
                        ToastUtils.showShort(ForgotPasswordActivity.this,"发送成功");
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        super.onFail(errorCode, message);
                    }
                });

    }

    private void sendVerification() {
        if (isRunning) {
            return;
        }
        String mobile = accountEt.getText().toString();
        // Only emptiness and a length of exactly 11 are checked here, whereas confirm uses
        // Utils.checkPhone.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
        sendVerificationCode(mobile, SENDTYPE_D, "0");
    }

    private void getPhoneNum() {
        RequestBody requestBody=new RequestBody(this);
        requestBody.setContent("contact_numer");
        requestBody.setuId("123456");
        // The reply passes through RequestUtils.handleResult before onSuccess, and only the first
        // entry's name is used as the service number.
        RequestUtils.createApi().getSysConfig(requestBody).compose(RequestUtils.handleResult()).subscribe(new CommonsSubscriber<List<SysConfigBean>>() {
            @Override
            protected void onSuccess(List<SysConfigBean> configList) {
                // A null or empty list leaves phoneNumber as it was, so the dial fallback still
                // applies.
                if (configList != null && configList.size() > 0) {
                    phoneNumber = ""+configList.get(0).getName();
                }
            }
        });
    }
}
