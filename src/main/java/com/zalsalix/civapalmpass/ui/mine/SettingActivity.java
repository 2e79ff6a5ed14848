/*
 * Settings screen that shows an unread-message badge, sends row taps to other screens, and
 * confirms cache clearing and logout through CommonDialog. The badge reads the static
 * MainNewActivity.msgCount each time the activity starts, so it is refreshed after returning from
 * other screens. Logout sends a request on an IO thread and handles the reply on the main thread.
 * On success it clears stored user data, opens the login screen, sets a preference flag, and
 * finishes all activities tracked by AppManager.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.net.Response;
import com.zalsalix.cclib.request.RequestBean;
import com.zalsalix.cclib.utils.AppManager;
import com.zalsalix.cclib.utils.DataCleanManager;
import com.zalsalix.cclib.utils.IntentUtils;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.cclib.utils.ToastUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.ui.login.LoginActivity;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;
import com.zalsalix.civapalmpass.utils.CommonDialog;
import com.zalsalix.civapalmpass.utils.UserDataSetting;
import com.zalsalix.civapalmpass.view.NumberView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {
    private static final String TAG = SettingActivity.class.getSimpleName();

    @BindView(R.id.tv_number)
    NumberView mTvNumber;
    @BindView(R.id.message_rl)
    RelativeLayout messageRl;
    @BindView(R.id.about_us_rl)
    RelativeLayout aboutUsRl;
    @BindView(R.id.feedback_rl)
    RelativeLayout feedbackRl;
    @BindView(R.id.help_center_rl)
    RelativeLayout helpCenterRl;
    @BindView(R.id.clear_cache_rl)
    RelativeLayout clearCacheRl;
    @BindView(R.id.log_out_tv)
    TextView logOutTv;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // This is done here rather than in initView so the count is re-read whenever the screen
        // comes back to the foreground, for example after the message list changes it.
        setNumberView();
    }

    /**
     * A count of 0 or less hides the badge, and INVISIBLE keeps its layout space. A count from 1
     * to 99 is shown as is, for example 42 shows "42", while anything above 99 is capped, so 150
     * shows "99+".
     */
    private void setNumberView() {
        Log.e(TAG, "msgCount->" + MainNewActivity.msgCount);
        if (MainNewActivity.msgCount > 0) {
            mTvNumber.setVisibility(View.VISIBLE);
            if (MainNewActivity.msgCount > 99) {
                mTvNumber.setText("99+");
            } else {
                mTvNumber.setText(String.valueOf(MainNewActivity.msgCount));
            }
        } else {
            mTvNumber.setVisibility(View.INVISIBLE);
        }
    }

    // titleView is bound as well but has no action of its own
    @OnClick({R.id.message_rl, R.id.clear_cache_rl, R.id.about_us_rl, R.id.help_center_rl, R.id.feedback_rl, R.id.log_out_tv, R.id.titleView})
    public void onClick(View view) {
        // Any bound id without a case here, such as titleView, falls through and does
        // nothing.
        switch (view.getId()) {
            case R.id.about_us_rl://关于我们
                startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                break;
            case R.id.message_rl://消息
                startActivity(new Intent(SettingActivity.this, MyMessageOneActivity.class));
                break;
            case R.id.clear_cache_rl:
                showClearDialog();
                break;
            case R.id.help_center_rl://帮助中心
                startActivity(new Intent(SettingActivity.this, HelpActivity.class));
                break;
            case R.id.log_out_tv://注销登录
                showExitDialog();
                break;
            case R.id.feedback_rl://反馈
                startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
                break;
        }
    }

    private void showExitDialog() {
        new CommonDialog(SettingActivity.this, "真的要离开", "继续陪Civa", "你要留下Civa孤零零一个人吗", "注销账号") {
            @Override
            public void clickCallBack() {
                RequestBean bean = new RequestBean(SettingActivity.this);
                bean.setContent(bean);
                // The call is made on the IO scheduler and observed on the main thread, so
                // onSuccess can dismiss the dialog, show toasts and start activities.
                RequestUtils.createApi().logout(bean)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CommonsSubscriber<Response>() {
                            @Override
                            protected void onSuccess(Response response) {
                                // Only the return code "0000" counts as success. Any other code
                                // leaves the user logged in and the dialog open, and shows the
                                // server's returnInfo text.
                                if (response.getReturnNo().equals("0000")) {
                                    dismiss();
                                    // Stored user data is cleared before the login screen is
                                    // started, and finishAllActivity runs last, after that start.
                                    UserDataSetting.INSTANCE.clearData(SettingActivity.this);
                                    IntentUtils.startActivity(SettingActivity.this, LoginActivity.class);
                                    // The "green" preference is set to true on every successful
                                    // logout.
                                    PreferenceUtils.setPrefBoolean(SettingActivity.this, "green", true);
                                    AppManager.getAppManager().finishAllActivity();
                                } else {
                                    Toast.makeText(SettingActivity.this, response.getReturnInfo(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }.show();
    }

    private void showClearDialog() {
        // Here clickCallBack only dismisses the dialog, and the cleaning is done in the cancle
        // override instead.
        CommonDialog dialog = new CommonDialog(SettingActivity.this, "我再想想", "去清理吧", "Civa将清理软件里的缓存文件，其中包换缓存的页面、图片、文字等，是否让Civa清理？", "清理缓存") {
            @Override
            public void clickCallBack() {
                dismiss();
            }

            @Override
            protected void cancle() {
                // Both internal and external caches are cleared before the confirmation toast.
                // super.cancle is called last, so the base dialog's own cancel handling still runs
                // after cleaning.
                DataCleanManager.cleanInternalCache(SettingActivity.this);
                DataCleanManager.cleanExternalCache(SettingActivity.this);
                ToastUtils.show(SettingActivity.this, "清理完毕", Toast.LENGTH_SHORT);
                super.cancle();
            }
        };
        // The title is set after construction and before show, so it is in place when the dialog
        // first appears.
        dialog.setTitle("清理缓存");
        dialog.show();
    }
}
