/*
 * Hosts the app's three main tabs (home, institution, personal center) as fragments in one
 * container and switches between them by hiding the others and showing the chosen one. initView
 * restores the selected tab and any fragments the fragment manager already recreated, then shows
 * that tab. It also asks for storage permission, and only when it is granted does it check for a
 * newer app version and show a welcome dialog on first run. Each onResume asks the server for new
 * messages and updates the home fragment's red dot and the static msgCount. Fragments are created
 * on first use and tagged, so findFragmentByTag can find them after a restore.
 */
package com.zalsalix.civapalmpass.ui.main;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.cclib.utils.ToastUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.LatestVersionIndexBean;
import com.zalsalix.civapalmpass.bean.NewMsgBean;
import com.zalsalix.civapalmpass.fragment.MainNewFragment;
import com.zalsalix.civapalmpass.fragment.MechanismFragment2;
import com.zalsalix.civapalmpass.fragment.MineFragment;
import com.zalsalix.civapalmpass.fragment.WelcomeDialogFragment;
import com.zalsalix.civapalmpass.net.MyCommonSubscriber;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.ui.login.LoginActivity;
import com.zalsalix.civapalmpass.utils.NotificationUtils;
import com.zalsalix.civapalmpass.utils.VersionUpdate;
import com.gensee.vod.VodSite;
import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import permissions.dispatcher.PermissionRequest;

public class MainNewActivity extends BaseActivity {

    private static final String TAG = MainNewActivity.class.getSimpleName();
    /**
     * Bundle key under which currentTab is saved and read back.
     */
    private String CURRENTTAB = "currentTab";
    /**
     * Always one of the three tab constants once showFragment has run, and saved in
     * onSaveInstanceState.
     */
    private int currentTab;
    // fragmnet
    private MainNewFragment mainNewFragment;
    private MechanismFragment2 mMechanismFragment2;
    private MineFragment mineFragment;

    /**
     * These values are matched in showFragment's switch. Any other index leaves every tab
     * unhighlighted and shows no fragment.
     */
    private static final int civaTab = 0;//**首页**
    private static final int mechanisTab = 1;//**机构**
    private static final int userTab = 2;//**个人中心**

    @BindView(R.id.txtv_civazhicheng)
    TextView mTxtvCivazhicheng;
    @BindView(R.id.imgTab01)
    ImageView mImgTab01;
    @BindView(R.id.relayout_tab01)
    LinearLayout mRelayoutTab01;
    @BindView(R.id.txtv_myjigou)
    TextView mTxtvMyjigou;
    @BindView(R.id.imgTab02)
    ImageView mImgTab02;

    @BindView(R.id.relayout_tab02)
    LinearLayout mRelayoutTab02;
    @BindView(R.id.txtv_usercenter)
    TextView mTxtvUsercenter;
    @BindView(R.id.imgTab03)
    ImageView mImgTab03;

    @BindView(R.id.relayout_tab03)
    LinearLayout mRelayoutTab03;
    @BindView(R.id.rlayout_tab)
    LinearLayout mRlayoutTab;
    @BindView(R.id.content)
    FrameLayout mContent;
    private String fromType;

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // Runs on every return to the screen, including right after initView on first start, so
        // the red dot is refreshed each time.
        getNewMessage();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();

        //获取首页fragment
        currentTab = civaTab;
        // A non-null bundle means the activity is being recreated, so the saved tab index is used
        // instead of home.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt(CURRENTTAB, civaTab);
            // The fragment manager has already restored the tabs, so they are taken back, not
            // added again.
            mainNewFragment = (MainNewFragment) getSupportFragmentManager().findFragmentByTag("civaTab");
            mMechanismFragment2 = (MechanismFragment2) getSupportFragmentManager().findFragmentByTag("mechanisTab");
            mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("userTab");
            Log.e(TAG, "currentTab->" + currentTab + ",saveInstanceState->" + savedInstanceState);
        }
        // Picks the tab's highlight and shows its fragment in one step. A fragment already
        // restored above is reused, not added again.
        showFragment(currentTab);

        //获取通知权限状态
        obtainNotificationState();
        // Read by onBackPressed, which only acts on the value "register_info".
        fromType = getIntent().getStringExtra("from");

        // The Boolean is true only when both permissions are granted. Otherwise the version check
        // and the welcome dialog never run.
        new RxPermissions(this).request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    //申请的权限全部允许
                    latestVersionIndex();
                } else {
                    //只要有一个权限被拒绝，就会执行
                    showDeniedForStorage();
                }
            }
        });
    }

    /**
     * Last unread count parsed from the message check. It is static, so every instance shares it
     * and it can be read without one.
     */
    public static int msgCount;
    private void getNewMessage() {
        RequestBody requestBody = new RequestBody(this);
        requestBody.setMessageType("2");
        RequestUtils.createApi().haveNewMessage(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new MyCommonSubscriber<NewMsgBean.ContentBean>(this) {
                    @Override
                    protected void onSuccess(NewMsgBean.ContentBean bean) {
                        // If the home fragment doesn't exist yet, the result is dropped and
                        // msgCount keeps its old value.
                        if (mainNewFragment != null){
                            // Only the exact string "0" hides the dot. Any other count, including
                            // null, shows it.
                            mainNewFragment.redView.setVisibility("0".equals(bean.getCounts()) ? View.INVISIBLE : View.VISIBLE);
                            try {
                                // A count that is not a number is caught here, and msgCount keeps
                                // its previous value.
                                msgCount = Integer.parseInt(bean.getCounts());
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void obtainNotificationState() {
        // The returned state is not used here.
        NotificationUtils.isNotificationEnabled(this);
    }

    void latestVersionIndex() {
        RequestBody requestBody = new RequestBody(this);
        requestBody.setType("0");
        RequestUtils.createApi().latestVersionIndex(requestBody).compose(RequestUtils.handleResult()).subscribe(new CommonsSubscriber<LatestVersionIndexBean>() {
            @Override
            protected void onSuccess(LatestVersionIndexBean bean) {
                // Both steps run only after a successful response. onError is empty, so a failed
                // request shows neither the update dialog nor the welcome dialog.
                updateApk(bean);
                isFirstLogin();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onFail(String code, String message) {
                super.onFail(code, message);
            }
        });
    }

    private void updateApk(LatestVersionIndexBean bean) {
        try {
            // Stays -1 when the bean or its code is missing, so no update is offered.
            int serverVersionCode = -1;
            if (bean != null && !TextUtils.isEmpty(bean.getOutterversionCode())) {
                serverVersionCode = Integer.parseInt(bean.getOutterversionCode());
                // The update is offered only when the server's code is above 11 and a download URL
                // is present. For example, "12" shows the dialog, "11" does not, and "abc" throws
                // NumberFormatException, which is caught below.
                if (11 < serverVersionCode) {
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        // 弹框提示用户更新
                        VersionUpdate.newInstance().createUpdateDialog(MainNewActivity.this, bean);
                        if ("1".equals(bean.getIsUpdate())) {
                        } else {
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any parse or dialog failure is only printed, and isFirstLogin still runs afterwards.
            e.printStackTrace();
        }
    }

    void showRationaleForStorage(PermissionRequest request) {
    }

    void showDeniedForStorage() {
        ToastUtils.showLong(MainNewActivity.this, "为了更好的使用体验，请打开存储权限");
    }

    private void isFirstLogin() {
        // Defaults to true, so a fresh install with no stored value counts as a first login.
        boolean isFromLogin = PreferenceUtils.getPrefBoolean(this, "isfirstlogin", true);
        if (isFromLogin) {
            WelcomeDialogFragment mWelcomeDialogFragment = new WelcomeDialogFragment();
            FragmentTransaction mFragmentTransaction = getFragmentManager().beginTransaction();
            mFragmentTransaction.add(mWelcomeDialogFragment, "");
            // The commit allows state loss because this runs from a network callback that may
            // arrive after the state is saved, when a plain commit would throw.
            mFragmentTransaction.commitAllowingStateLoss();
            // The flag is cleared right away, so the dialog appears once per stored preferences.
            PreferenceUtils.setPrefBoolean(this, "isfirstlogin", false);
        }
    }

    @OnClick({R.id.relayout_tab01, R.id.relayout_tab02, R.id.relayout_tab03})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relayout_tab01:
                showFragment(civaTab);
                break;
            case R.id.relayout_tab02:
                showFragment(mechanisTab);
                break;
            case R.id.relayout_tab03:
                showFragment(userTab);
                break;
        }
    }

    private void showFragment(int index) {
        // All three tabs are first reset to the inactive color and icon, and then only the chosen
        // one is highlighted below.
        mTxtvCivazhicheng.setTextColor(ContextCompat.getColor(this, R.color.c_D7E9F1));
        mImgTab01.setImageResource(R.drawable.icon_civazhicheng_bai);

        mTxtvMyjigou.setTextColor(ContextCompat.getColor(this, R.color.c_D7E9F1));
        mImgTab02.setImageResource(R.drawable.icon_wodejigou_bai);

        mTxtvUsercenter.setTextColor(ContextCompat.getColor(this, R.color.c_D7E9F1));
        mImgTab03.setImageResource(R.drawable.icon_gerenzhongxin_bai);

        // Set before the switch so that onSaveInstanceState stores the tab just chosen.
        currentTab = index;
        switch (currentTab) {
            case civaTab:
                mTxtvCivazhicheng.setTextColor(ContextCompat.getColor(this, R.color.c_41C3FF));
                mImgTab01.setImageResource(R.drawable.icon_civazhicheng_blue);

                showHomeFragment();
                break;
            case mechanisTab:
                mTxtvMyjigou.setTextColor(ContextCompat.getColor(this, R.color.c_41C3FF));
                mImgTab02.setImageResource(R.drawable.icon_wodejigou_blue);

                showCenterFragment();

                break;
            case userTab:
                mTxtvUsercenter.setTextColor(ContextCompat.getColor(this, R.color.c_41C3FF));
                mImgTab03.setImageResource(R.drawable.icon_gerenzhongxin_blue);

                showMineFragment();

                break;
        }
    }

    private void showHomeFragment() {
        // A single transaction hides every existing tab fragment, adds this one on first use, then
        // shows it.
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(fragmentTransaction);
        if (mainNewFragment == null) {
            mainNewFragment = MainNewFragment.newInstance();
            // This tag must match the one initView looks up, or a restored fragment would be added
            // a second time.
            fragmentTransaction.add(R.id.content, mainNewFragment, "civaTab");
        }
        commitFragment(fragmentTransaction, mainNewFragment);
    }

    private void showCenterFragment() {
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(fragmentTransaction);
        if (mMechanismFragment2 == null) {
            mMechanismFragment2 = MechanismFragment2.newInstance();
            fragmentTransaction.add(R.id.content, mMechanismFragment2, "mechanisTab");
        }
        commitFragment(fragmentTransaction, mMechanismFragment2);
    }

    private void showMineFragment() {
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(fragmentTransaction);
        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance();
            fragmentTransaction.add(R.id.content, mineFragment, "userTab");
        }
        commitFragment(fragmentTransaction, mineFragment);
    }

    private void hideAllFragment(android.support.v4.app.FragmentTransaction fragmentTransaction) {
        // Fragments not yet created are null and are skipped by hideFragment.
        hideFragment(fragmentTransaction, mainNewFragment);
        hideFragment(fragmentTransaction, mMechanismFragment2);
        hideFragment(fragmentTransaction, mineFragment);
    }

    private void hideFragment(android.support.v4.app.FragmentTransaction fragmentTransaction, Fragment fragment) {
        if (fragment != null) {
            fragmentTransaction.hide(fragment);
        }
    }

    private void commitFragment(android.support.v4.app.FragmentTransaction ft, Fragment fragment) {
        // show works both for a fragment added in the same transaction and for one hidden in an
        // earlier one.
        ft.show(fragment).commit();
    }

    private void replaceFragment(int id, Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(id, fragment)
                .commit();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab index is saved. The fragments themselves are restored by the fragment
        // manager and found again by their tags.
        outState.putInt(CURRENTTAB, currentTab);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees what the update helper, the video-on-demand library and the immersion bar hold for
        // this screen.
        VersionUpdate.newInstance().unregisterReceiver(this);
        //释放点播资源
        VodSite.release();
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. When it was opened with
        // "register_info", LoginActivity is then started with CLEAR_TOP, which removes activities
        // above an existing LoginActivity in the task.
        super.onBackPressed();
        Log.e(TAG, "backPress");
        if (!TextUtils.isEmpty(fromType)) {
            if ("register_info".equals(fromType)) {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }
}
