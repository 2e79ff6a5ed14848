/*
 * Handles login plus two side paths. When the window attaches, the privacy popup is built and
 * shown until its button stores the "green" preference; the privacy row can reopen it. Ten taps on
 * mTvText within three seconds, when UrlUtils allows changes, open a dialog whose options switch
 * the API base URL through changeUrl. login validates the fields, disables the button and posts
 * the credentials. A LoginBean result stores the user data and opens the main screen, while a
 * failure re-enables the button.
 */
package com.zalsalix.civapalmpass.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBean;
import com.zalsalix.cclib.utils.DecryptFunction;
import com.zalsalix.cclib.utils.IntentUtils;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.cclib.utils.ToastUtils;
import com.zalsalix.civapalmpass.PrivacyPermissionPopUpWindow;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.LoginBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;
import com.zalsalix.civapalmpass.utils.UrlUtils;
import com.zalsalix.civapalmpass.utils.UserDataSetting;
import com.zalsalix.civapalmpass.view.NewCommonDialog;

/**
 * @Description: 登录
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.account_et)
    EditText accountEt;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.forgot_tv)
    TextView forgotTv;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.login_register)
    TextView loginRegister;


    @BindView(R.id.tv_text)
    LinearLayout mTvText;

    /**
     * Kept so the tap listener can avoid opening a second environment dialog while one is showing,
     * and so changeUrl can dismiss it.
     */
    private NewCommonDialog newCommonDialog;
    /**
     * Assigned in onAttachedToWindow rather than initView; the privacy row's listener only reads
     * it when tapped, after the window has attached.
     */
    private PrivacyPermissionPopUpWindow permissionPop;

    @Override
    protected int getContentView() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPrivate();
        mTvText.setOnClickListener(new View.OnClickListener() {
            // Together these define the trigger: COUNTS taps, the oldest of which lies within
            // DURATION ms of the newest.
            final static int COUNTS = 10;//点击次数
            final static long DURATION = 3000;//规定有效时间
            // Sliding window of the last ten tap times, oldest at index 0; it starts as zeros,
            // which fail the time check once uptime exceeds three seconds, so ten real taps are
            // needed.
            long[] mHits = new long[COUNTS];

            @Override
            public void onClick(View v) {
                if (!UrlUtils.getInstance().isAllowChange()) {
                    return;
                }
                // Shifts every entry one place left, dropping the oldest time; e.g. taps at 1000,
                // 1100, ..., 1900 ms leave mHits[0] at 1000 on the tenth, and 1000 >= 1900 - 3000
                // opens the dialog, whereas an oldest tap at 200 with the newest at 3500 gives 200
                // < 500 and nothing happens.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                //左移一位，末位记录本次点击时间
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    // Further quick taps keep the window condition true, so this stops a second
                    // dialog from stacking on the first.
                    if (newCommonDialog != null && newCommonDialog.isShowing()) {
                        return;
                    }
                    showChooseView();
                }
            }
        });
    }

    private void initPrivate() {
        findViewById(R.id.ll_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissionPop.showAtCenter2(getWindow().getDecorView());
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Built here and anchored to the decor view, which is attached to a window by this point;
        // a new popup is created each time this callback runs.
        permissionPop = PrivacyPermissionPopUpWindow.newInstance(this, "", false);
        permissionPop.setBtnClick(new PrivacyPermissionPopUpWindow.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                // Storing true stops the automatic display on later attaches; the ll_private row
                // can still open the popup.
                PreferenceUtils.setPrefBoolean(LoginActivity.this, "green", true);
                permissionPop.dismiss();
            }
        });
        // Defaults to false, so the popup appears on every attach until its button has been
        // pressed once.
        boolean green = PreferenceUtils.getPrefBoolean(this, "green", false);
        if (!green) {
            permissionPop.showAtCenter2(getWindow().getDecorView());
        }
    }

    private void showChooseView() {
        // Built non-cancelable; each option leads to changeUrl, which dismisses the dialog.
        newCommonDialog = new NewCommonDialog.Companion.Builder(this)
                .setCancelable(false)
                .setContentView(R.layout.dialog_choose_url)
                .setText(R.id.title, "选环境")
                .setOnClick(R.id.tv_formal, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeUrl("release");
                    }
                })
                .setOnClick(R.id.tv_prerelease, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeUrl("pre");
                    }
                })
                .setOnClick(R.id.tv_test, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeUrl("debug");
                    }
                })
                .setOnClick(R.id.tv_test1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeUrl("debug");
                    }
                })
                .setOnClick(R.id.tv_test98, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeUrl("spare");
                    }
                })
                .setOnClick(R.id.tv_test118, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeUrl("db118");
                    }
                })
                .create();
        newCommonDialog.show();
    }

    /**
     * Order matters: exchangeUrl runs first so getBaseUrl returns the new address, which is then
     * handed to RequestUtils.changeApi and shown in the toast.
     */
    private void changeUrl(String url) {
        UrlUtils.getInstance().exchangeUrl(url);
        RequestUtils.changeApi(UrlUtils.getInstance().getBaseUrl());
        newCommonDialog.dismiss();
        ToastUtils.showShort(LoginActivity.this, UrlUtils.getInstance().getBaseUrl());
    }

    @OnClick({R.id.forgot_tv, R.id.login_btn, R.id.login_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_register://进入注册页面
                IntentUtils.startActivity(this, RegisterActivity.class);
                break;
            case R.id.forgot_tv://忘记密码
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.login_btn://登录
                login();
                break;
        }
    }


    /**
     * 登录
     */
    protected void login() {
        // Validation stops at the first failure: empty account, then fewer than 11 characters
        // (longer input is not rejected here), then empty password.
        String phone = accountEt.getText().toString();
        String pwd = passwordEt.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入账号");
            return;
        }
        if (phone.length() < 11) {
            showToast("手机号码格式不正确");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入您的密码");
            return;
        }
        RequestBean requestBean = new RequestBean();
        requestBean.setMobile(phone);
        requestBean.setPassword(pwd);
        requestBean.setType("");
        requestBean.setContent(requestBean);
        // Disabled so repeated taps cannot send parallel logins; onError and onFail turn it back
        // on, while success finishes the activity instead.
        loginBtn.setEnabled(false);
        // The handled result goes through DecryptFunction, which produces the LoginBean that
        // onSuccess receives.
        RequestUtils.createApi().login(requestBean).compose(RequestUtils.handleResult())
                .flatMap(new DecryptFunction<>(LoginBean.class))
                .subscribe(new CommonsSubscriber<LoginBean>() {
                    @Override
                    protected void onSuccess(LoginBean loginBean) {
                        // Stores the session fields from the response; for the avatar, headImg is
                        // used when non-empty, otherwise picUrl.
                        UserDataSetting.INSTANCE.setUserData(LoginActivity.this,
                                loginBean.getUserId(),
                                loginBean.getToken(),
                                loginBean.getUsername(),
                                loginBean.getPhoneNum(),
                                loginBean.getOrgName(),
                                loginBean.getAddress(),
                                TextUtils.isEmpty(loginBean.getHeadImg()) ? loginBean.getPicUrl() : loginBean.getHeadImg(),
                                loginBean.getLawPerson(),
                                loginBean.getAccountBalance(),
                                loginBean.getCardNum(),
                                loginBean.getEmail(),
                                loginBean.getLevel(),
                                loginBean.getStatus());
                        // Finishing after starting the main screen keeps back navigation from
                        // returning to login.
                        IntentUtils.startActivity(LoginActivity.this, MainNewActivity.class);
                        finish();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loginBtn.setEnabled(true);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        super.onFail(errorCode, message);
                        loginBtn.setEnabled(true);
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent carrying FLAG_ACTIVITY_CLEAR_TOP closes this screen instead of leaving it
        // in place.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            finish();
        }
    }
}
