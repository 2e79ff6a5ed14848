/*
 * Runs an account top-up screen: it loads the rechargeable amounts for the user's account kind,
 * lets the user pick one and choose Alipay or WeChat in a bottom dialog, then places an order and
 * passes it to the chosen payment SDK. initView prepares the APIs and, after a delay, getData
 * decides the recharge type and fills a three-column grid from the server list. The dialog's pay
 * button runs goToPay, then goToOrder, which posts an order, decrypts the reply for an order
 * number, and then requests Alipay or WeChat signing data. The fields payType, status and the
 * adapter's click position are shared by these steps, and a "refresh" EventBus string closes the
 * dialog after payment.
 */
package com.zalsalix.civapalmpass.ui.wallet;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.net.Response;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.DecryptFunction;
import com.zalsalix.cclib.utils.EncryptUtils;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.APPApplication;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.adapter.RechargeWalletAdapter;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.AliSecretKeyBean;
import com.zalsalix.civapalmpass.bean.RechargeWalletBean;
import com.zalsalix.civapalmpass.bean.UserDetailBean;
import com.zalsalix.civapalmpass.bean.WXPayBean;
import com.zalsalix.civapalmpass.net.API;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.ui.wallet.pay.CCPayImpl;
import com.zalsalix.civapalmpass.ui.wallet.pay.ICCPay;
import com.zalsalix.civapalmpass.ui.wallet.pay.OrderInfo;
import com.zalsalix.civapalmpass.ui.wallet.pay.PayCallBack;
import com.zalsalix.civapalmpass.utils.UrlUtils;
import com.zalsalix.civapalmpass.utils.UserInfoUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * 账号充值界面
 * */
public class RechargeWalletActivity extends BaseActivity {
    /**
     * Intent extra key whose value fills accountType; "1" selects the study-card account, anything
     * else or absent selects the materials/equipment account.
     */
    public static final String KEY_ACCOUNT_TYP = "key_account_typ";
    @BindView(R.id.txtv_phoneNum)
    TextView mTxtvPhoneNum;
    @BindView(R.id.txtv_tel)
    TextView mTxtvTel;
    @BindView(R.id.txtv_shcool_name)
    TextView textSchoolName;
    @BindView(R.id.recycle_recharge_wallet)
    RecyclerView mRecycleRechargeWallet;
    @BindView(R.id.txtv_submit)
    TextView mTxtvSubmit;
    @BindView(R.id.llayout_recharge_account_school)
    LinearLayout lLayoutAccountSchool;
    @BindView(R.id.llayout_recharge_account_person)
    LinearLayout lLayoutAccountPerson;
    @BindView(R.id.txtv_shcool_account_name)
    TextView textSchoolAccountName;
    @BindView(R.id.txtv_description)
    TextView txtv_description;
    @BindView(R.id.img_back)
    ImageView mImgBack;
    @BindView(R.id.llayout_content)
    LinearLayout llayout_content;
    @BindView(R.id.loading)
    ContentLoadingProgressBar loading;
    @BindView(R.id.text_topTitle)
    TextView mTextTopTitle;
    private RechargeWalletAdapter mRechargeWalletAdapter;
    private String schoolName;
    /**
     * Reused for two meanings: getData sets it to the recharge type sent with the list request,
     * and goToOrder overwrites it with the user type sent with the order.
     */
    private String status;
    private API mAPI;
    private UserDetailBean userDetailBean;
    private TextView txtv_submitPay;
    /**
     * Stays -1 until the user taps a method in the dialog; the value survives dialog dismissal, so
     * a reopened dialog pays with the last choice.
     */
    private int payType = -1; //ali_pay -> 0/wechat_pay-> 1
    private LinearLayout llayout_alipay;
    private LinearLayout llayout_wecharpay;
    private TextView txtv_ali_pay;
    private ImageView img_ali_pay;
    private TextView txtv_wechart_pay;
    private ImageView img_wechart_pay;
    /**
     * Built once on the first submit and reused, so its listeners and click subscription are only
     * ever created once.
     */
    private Dialog dialog = null;
    private ICCPay mICCPay;
    /**
     * Separate client pointed at the payment base URL; mAPI is used only for the recharge list.
     */
    private API payAPI;
    private IWXAPI iwxApi;
    private String accountType;  //账户类型 : "1"学习卡账户 ; 其他 教材设备账户
    /**
     * Filled from the adapter in goToOrder and indexed with the adapter's click position there.
     */
    private List<RechargeWalletBean.RechargeCommodityListBean> rechargeCommodityList;
    /**
     * Sent as the order source, so it must be set by getData before any order is placed.
     */
    private String rechargeTypeName;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without extras accountType stays null, which getData treats as the materials/equipment
        // account.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            accountType = bundle.getString(KEY_ACCOUNT_TYP);
        }
        userDetailBean = APPApplication.getInstance().getUserDetailBean();
        mTextTopTitle.setText("账号充值");
        mICCPay = new CCPayImpl();
        mAPI = RequestUtils.createApi();
        // Tints the indeterminate drawable with the primary color and shows it until the list
        // request succeeds.
        payAPI = RequestUtils.createApi(API.class, UrlUtils.PAY_URL);

        loading.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(this, R.color.colorPrimary),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        loading.show();

        // 延迟加载数据
        mTxtvPhoneNum.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getData runs 1.5 seconds after initView on the main thread, so the spinner stays
                // visible at least that long and the list cannot appear sooner.
                getData();
            }
        }, 1500);
        iwxApi = WXAPIFactory.createWXAPI(this, null);
        // The WeChat API is registered here so isWXAppInstalled and sendReq work later in the
        // payment path.
        iwxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Chooses the recharge type from the stored "status" preference and accountType, updates the
     * header views, then requests the list. Example: preference "1" with accountType "1" gives
     * type "1" and the study-card label; preference "1" with accountType null gives type "2";
     * preference "0" gives type "1" and shows the stored mobile number.
     */
    private void getData() {
        try {
            status = PreferenceUtils.getPrefString(this, "status", "0"); // 0 非机构学员 ; 1为机构学员
            if ("1".equals(status)) {
                lLayoutAccountSchool.setVisibility(View.VISIBLE);
                lLayoutAccountPerson.setVisibility(View.GONE);
                schoolName = PreferenceUtils.getPrefString(this, Constant.ORGNAME, "");
                textSchoolName.setText("" + schoolName);
                // The isEmpty check is redundant with the equals test but harmless; any
                // accountType other than "1", including null, falls to the else branch.
                if (!TextUtils.isEmpty(accountType) && "1".equals(accountType)) {
                    status = "1"; // 充值标识位:"1"
                    textSchoolAccountName.setText("学习卡账户");
                    rechargeTypeName = "Civa校长通线上账户";
                } else {
                    status = "2"; // 充值标识位:"2"
                    textSchoolAccountName.setText("教材设备账户");
                    rechargeTypeName = "Civa校长通线下账户";
                }
            } else {
                // Personal (non-institution) users always recharge with type "1", the same value
                // as the study-card account.
                status = "1";
                lLayoutAccountSchool.setVisibility(View.GONE);
                lLayoutAccountPerson.setVisibility(View.VISIBLE);
                String mobile = PreferenceUtils.getPrefString(this, "mobile", "");
                mTxtvPhoneNum.setText(mobile);
                rechargeTypeName = "Civa校长通账户充值";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // status here is already the recharge type, not the preference value, because both
        // branches above overwrite it.
        RequestBody requestBody = new RequestBody(this);
        requestBody.setRechargeType(status);
        mAPI.getRechargeList(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<RechargeWalletBean>() {
                    @Override
                    protected void onSuccess(RechargeWalletBean walletBean) {
                        // A null bean leaves the spinner running and the content hidden; no retry
                        // is made.
                        if (walletBean != null) {
                            loading.hide();
                            // Example: a description of "pay by card\\nthen wait" containing a
                            // literal backslash-n becomes two lines prefixed with "说明:\n"; if the
                            // text already contains "说明" the prefix is not added.
                            if (TextUtils.isEmpty(walletBean.getDescription())) {
                                txtv_description.setText("说明:\n暂无说明");
                            } else {
                                String myTxt = walletBean.getDescription();
                                String temp = "";
                                if (myTxt.indexOf("说明") > -1) {
                                    temp = myTxt.replace("\\n", "\n");
                                } else {
                                    temp = "说明:\n" + myTxt.replace("\\n", "\n");
                                }
                                txtv_description.setText(temp);
                            }
                            // The content layout is shown even when updateRecycleView skipped an
                            // empty list, leaving the grid empty and the adapter null.
                            updateRecycleView(walletBean.getRechargeCommodityList());
                            llayout_content.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * An empty or null list leaves mRechargeWalletAdapter null, which showPayStyle reports as a
     * data error on submit.
     */
    private void updateRecycleView(List<RechargeWalletBean.RechargeCommodityListBean> rechargeCommodityList) {
        if (rechargeCommodityList != null && rechargeCommodityList.size() > 0) {
            mRechargeWalletAdapter = new RechargeWalletAdapter(rechargeCommodityList);
            mRecycleRechargeWallet.setLayoutManager(new GridLayoutManager(this, 3));
            mRecycleRechargeWallet.setAdapter(mRechargeWalletAdapter);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recharge_wallet;
    }

    @OnClick({R.id.txtv_submit, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txtv_submit:
                //弹出支付的框
                showPayStyle();
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Opens the payment-method dialog only after a list exists and an amount is chosen;
     * getClickPosition of -1 means no amount is selected.
     */
    private void showPayStyle() {
        try {
            if (mRechargeWalletAdapter == null) {
                showToast("数据异常");
                return;
            }
            if (mRechargeWalletAdapter.getClickPosition() == -1) {
                showToast("请选择充值的金额");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Everything inside this branch runs once per activity; later submits only call show
            // on the cached dialog.
            if (dialog == null) {
                dialog = new Dialog(this, R.style.quick_option_dialog);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                //获取屏幕的宽度
                Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
                getWindow().getAttributes().width = display.getWidth();

                dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
                // Zero decor padding plus MATCH_PARENT width makes the bottom-gravity dialog span
                // the full screen width.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setContentView(R.layout.pay_type_layout);

                llayout_alipay = dialog.getWindow().findViewById(R.id.llayout_alipay);
                llayout_wecharpay = dialog.getWindow().findViewById(R.id.llayout_wecharpay);
                txtv_submitPay = dialog.getWindow().findViewById(R.id.txtv_submitPay);

                txtv_ali_pay = dialog.getWindow().findViewById(R.id.txtv_ali_pay);
                img_ali_pay = dialog.getWindow().findViewById(R.id.img_ali_pay);

                txtv_wechart_pay = dialog.getWindow().findViewById(R.id.txtv_wechart_pay);
                img_wechart_pay = dialog.getWindow().findViewById(R.id.img_wechart_pay);
                // 支付宝支付
                llayout_alipay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectPay(0);
                    }
                });
                // 微信支付
                llayout_wecharpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectPay(1);
                    }
                });

                // throttleFirst passes only the first tap in each one-second window, so rapid
                // double taps start a single order instead of two.
                RxView.clicks(txtv_submitPay)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // The pay button does nothing but warn until selectPay has set
                                // payType to 0 or 1.
                                if (payType == -1) {
                                    showToast("请选择支付方式");
                                } else {
                                    goToPay(payType);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                dialog.show();
            } else {
                dialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the chosen method and repaints both options; called only from the two option click
     * listeners.
     */
    private void selectPay(int payType) {
        this.payType = payType;
        updateUI(payType);
    }

    /**
     * Any value other than 0 is drawn as WeChat selected; the chosen option gets the dark text
     * color and selected icon, the other the pale color and normal icon.
     */
    private void updateUI(int payType) {
        if (payType == 0) {
            txtv_ali_pay.setTextColor(ContextCompat.getColor(this, R.color.c_333333));
            img_ali_pay.setImageResource(R.drawable.alipay_selected);

            txtv_wechart_pay.setTextColor(ContextCompat.getColor(this, R.color.c_A0C0D2));
            img_wechart_pay.setImageResource(R.drawable.wechat_normal);
        } else {
            txtv_wechart_pay.setTextColor(ContextCompat.getColor(this, R.color.c_333333));
            img_wechart_pay.setImageResource(R.drawable.wechat_selected);

            txtv_ali_pay.setTextColor(ContextCompat.getColor(this, R.color.c_A0C0D2));
            img_ali_pay.setImageResource(R.drawable.alipay_delault);
        }
    }

    /**
     * Alipay goes straight to order creation; WeChat first checks that the app is installed.
     */
    private void goToPay(int payType) {
        if (payType == 0) {
            //ali 支付
            goToOrder();
        } else {
            //wechat 支付
            goToWechatPay();
        }

    }

    private void goToWechatPay() {
        if (iwxApi.isWXAppInstalled()) {
            goToOrder();
        } else {
            showToast("请先安装微信");
        }
    }

    /**
     * Builds the order for the selected amount and posts it to the payment server; on a
     * successful, decryptable reply it reads orderNumber and requests signing data for the method
     * in payType at that moment.
     */
    private void goToOrder() {
        String price = "0";
        if (mRechargeWalletAdapter != null) {
            rechargeCommodityList = mRechargeWalletAdapter.getListData();
            if (rechargeCommodityList != null) {
                // Price falls back to "0" only when no adapter or list is present; otherwise it is
                // the selected item's commodity price.
                price = rechargeCommodityList.get(mRechargeWalletAdapter.getClickPosition()).getCommodityPrice();
            }
        }
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setUserId(PreferenceUtils.getPrefString(this, Constant.USERID, ""));
        orderInfo.setOrderSource(rechargeTypeName);
        orderInfo.setOutOrderNumber("-1");
        orderInfo.setOrderType("1");
        orderInfo.setOrderAmount(price);
        //itemId 为充值列表中的 id
        orderInfo.setItemId(rechargeCommodityList.get(mRechargeWalletAdapter.getClickPosition()).getId());
        orderInfo.setPayType("appPay");
        orderInfo.setItemNum("1");
        // Re-reads the stored preference, discarding the recharge type that getData put in status.
        status = PreferenceUtils.getPrefString(this, "status", "0"); // 0 非机构学员 ; 1为机构学员
        // Maps preference "2" to user type "0"; "0" and "1" are sent unchanged, so "1" means
        // institution member and "0" otherwise.
        if ("2".equals(status)) {
            status = "0";
        }
        Log.e("RechargeWallet->", "user_type->" + status);
        orderInfo.setUserType(status);
        // The four url codes are passed as separate request arguments in the same order to each
        // payment call below.
        String[] urls = RequestUtils.getUrlCode();
        // The order object is set as its own content before sending, as the other payment requests
        // also do with their beans.
        orderInfo.setContent(orderInfo);
        payAPI.paymentOrderPreserveEI(orderInfo, urls[0], urls[1], urls[2], urls[3])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response sResponse) {
                        // An unsuccessful response or empty content ends the flow silently; the
                        // dialog stays open for another try.
                        if (sResponse.isSuccess()) {
                            String content = sResponse.getContent().toString();
                            if (!TextUtils.isEmpty(content)) {
                                try {
                                    // The reply content is decrypted to a JSON string; a
                                    // decryption or JSON failure is only logged.
                                    String decryptStr = EncryptUtils.decryptObject(content);
                                    Log.i("TAG", "解密的：" + decryptStr);
                                    if (!TextUtils.isEmpty(decryptStr)) {
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject(decryptStr);
                                            String orderNumber = jsonObject.getString("orderNumber");
                                            // payType is read when the reply arrives, not when the
                                            // button was tapped, so changing the method in between
                                            // changes which request is made.
                                            if (payType == 0) {
                                                // ali 支付请求
                                                requestAliOrderInfo(orderNumber);
                                            } else {
                                                //wechat pay 请求
                                                requestWeChatOrderInfo(orderNumber);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Requests the signed Alipay order string for the order number, decrypts it and passes it to
     * aliPay.
     */
    private void requestAliOrderInfo(String orderNumber) {
        AliSecretKeyBean aliSecretKeyBean = new AliSecretKeyBean(this);
        aliSecretKeyBean.setOrderNumber(orderNumber);
        aliSecretKeyBean.setContent(aliSecretKeyBean);
        String[] urls = RequestUtils.getUrlCode();
        payAPI.getAliSecretKeyEI(aliSecretKeyBean, urls[0], urls[1], urls[2], urls[3])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response sResponse) {
                        if (sResponse.isSuccess()) {
                            String content = sResponse.getContent().toString();
                            if (!TextUtils.isEmpty(content)) {
                                try {
                                    String decryptStr = EncryptUtils.decryptObject(content);
                                    aliPay(decryptStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Hands the signed order string to the payment implementation; both callbacks switch to the UI
     * thread before touching views.
     */
    void aliPay(String payInfo) {
        if (mICCPay != null) {
            mICCPay.aliPay(RechargeWalletActivity.this, payInfo, new PayCallBack() {
                @Override
                public void paySuccess() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //刷新 userDetailInfo
                            new UserInfoUtils(RechargeWalletActivity.this).initUserDetailInfo();
                            // After success the user detail is refreshed, the dialog closed and a
                            // "refresh" string posted on EventBus.
                            Toast.makeText(RechargeWalletActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            EventBus.getDefault().post("refresh");
                        }
                    });
                }

                @Override
                public void payFail(String payCode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the result code "6001" shows the cancel message; every other
                            // code is shown raw in the toast.
                            if ("6001".equals(payCode)) {
                                showToast("取消支付");
                            } else {
                                Toast.makeText(RechargeWalletActivity.this, "error code:" + payCode, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Requests WeChat prepay data for the order number with the same bean type as Alipay; the
     * decrypted reply is mapped to WXPayBean before onSuccess.
     */
    private void requestWeChatOrderInfo(String orderNumber) {
        AliSecretKeyBean aliSecretKeyBean = new AliSecretKeyBean(this);
        aliSecretKeyBean.setOrderNumber(orderNumber);
        aliSecretKeyBean.setContent(aliSecretKeyBean);
        String[] urls = RequestUtils.getUrlCode();
        payAPI.getWxSecretKeyEI(aliSecretKeyBean, urls[0], urls[1], urls[2], urls[3])
                .compose(RequestUtils.handleResult())
                .flatMap(new DecryptFunction<>(WXPayBean.class))
                .subscribe(new CommonsSubscriber<WXPayBean>() {
                    @Override
                    protected void onSuccess(WXPayBean payBean) {
                        // Copies each signing field from the server reply unchanged into the
                        // request; sendReq then opens WeChat, and the activity gets no direct
                        // result here.
                        PayReq req = new PayReq();
                        req.appId = payBean.getAppid();
                        req.partnerId = payBean.getPartnerid();
                        req.prepayId = payBean.getPrepayid();
                        req.nonceStr = payBean.getNoncestr();
                        req.timeStamp = payBean.getTimestamp();
                        req.packageValue = payBean.getPackageX();
                        req.sign = payBean.getSign();
                        iwxApi.sendReq(req);
                    }

                    @Override
                    public void onFail(String code, String message) {
                        super.onFail(code, message);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy bound the getEvent subscription to the
        // activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default EventBus, including the "refresh" this activity
     * posts after Alipay success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(String data) {
        if (!TextUtils.isEmpty(data) && "refresh".equals(data)) {
            // Only closes the dialog when WeChat was the chosen method; the Alipay path already
            // dismisses it in paySuccess.
            if (payType == 1) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
}
