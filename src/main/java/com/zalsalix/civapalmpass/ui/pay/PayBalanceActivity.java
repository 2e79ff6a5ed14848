/*
 * Checkout screen that pays for an order from the user's balance or institution account. initView
 * reads the intent extras and picks one of two paths: a class order when pageFrom equals
 * classTagFrom ("3"), or a course item chosen by goodsType. It formats the prices as "#0.00"
 * strings, builds the HTML price labels, and then calls getUserInfo, which compares the cached
 * balance with the price to set isEnoughMoneyToPay. The confirm click sends orderPay or
 * orderPayClass behind a LoadingProgress, and the result opens the success or failure dialog.
 * Leaving through the cancel or success dialog posts a refresh string on EventBus.
 */
package com.zalsalix.civapalmpass.ui.pay;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.net.Response;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.GlideUtils;
import com.zalsalix.cclib.utils.IntentUtils;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.APPApplication;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.ClassOrderBean;
import com.zalsalix.civapalmpass.bean.CourseDetailBean;
import com.zalsalix.civapalmpass.bean.OrderDownBean;
import com.zalsalix.civapalmpass.bean.UserDetailBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.ui.wallet.RechargeWalletActivity;
import com.zalsalix.civapalmpass.utils.UserInfoUtils;
import com.zalsalix.civapalmpass.view.LoadingProgress;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Views are bound through ButterKnife from the layout returned by getContentView.
 */
public class PayBalanceActivity extends BaseActivity {

    @BindView(R.id.image_balance_shop_pic)
    ImageView imageShopPic;
    @BindView(R.id.text_balance_shop_name)
    TextView textShopName;
    @BindView(R.id.text_balance_shop_validity)
    TextView textShopValidity;
    @BindView(R.id.text_shop_price)
    TextView textDetailShopPrice;
    @BindView(R.id.text_shop_price_discount)
    TextView textDetailShopPriceDiscount;
    @BindView(R.id.text_balance_shop_num)
    TextView textShopNum;
    @BindView(R.id.text_balance_shop_price)
    TextView textShopPrice;
    @BindView(R.id.text_balance_pay_title)
    TextView textPayTitle;
    @BindView(R.id.text_balance_pay_balance)
    TextView textUserBalance;
    @BindView(R.id.text_balance_pay_sure)
    TextView textPaySure;
    @BindView(R.id.text_balance_pay_final_price)
    TextView textPayFinalPrice;
    /**
     * The background of imagePayChecked_1 mirrors isChoicBalance: the selected drawable when true,
     * the normal one when false.
     */
    @BindView(R.id.image_balance_pay_type_1)
    ImageView imagePayChecked_1;
    @BindView(R.id.image_balance_pay_type_2)
    ImageView imagePayChecked_2;
    @BindView(R.id.llayout_balance_pay_type_balance)
    LinearLayout lLayoutBalance;
    @BindView(R.id.llayout_balance_pay_type_school)
    LinearLayout lLayoutSchool;
    /**
     * getUserInfo makes this visible when the balance falls short, and tapping it opens the
     * recharge screen.
     */
    @BindView(R.id.text_balance_pay_no_enough)
    TextView textPayNoEnough;
    @BindView(R.id.text_balance_pay_vline)
    View textBalancePayVline;


    /**
     * Keys for the intent extras read in initView; the caller must use the same keys.
     */
    public static final String PAGEFROM = "pageFrom";
    public static final String COURSEORDERNUM = "courseOrderNum";
    public static final String COURSEID = "courseId";
    public static final String GOODSTYPE = "goodsType";
    public static final String COURSEDETAILBEAN = "courseDetailBean";
    public static final String CLASSORDERBEAN = "classOrderBean";
    public static final String DISCOUNTMONEY = "discountMoney";
    public static final String ORDERDOWNBEAN = "orderDownBean";

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.text_top_title)
    TextView textTopTitle;

    /**
     * Starts unselected, so confirm only shows a toast until the user taps the balance option
     * once.
     */
    private boolean isChoicBalance = false;
    /**
     * Starts true and is only ever cleared, by getUserInfo, so a balance check that throws leaves
     * payment allowed.
     */
    private boolean isEnoughMoneyToPay = true;
    private String pageFrom;
    private String courseOrderNum;
    private String courseId;
    private String goodsType;
    private CourseDetailBean courseDetailBean;
    /**
     * These dialog fields exist because each button listener refers back to its own dialog to
     * dismiss it.
     */
    private AlertDialog dialog;
    private AlertDialog dialogSuccess;
    private AlertDialog dialogFail;
    private ClassOrderBean classOrderBean;
    private OrderDownBean orderDownBean;
    private String schoolType;
    /**
     * A new LoadingProgress is created on every confirm tap, and the success or failure callback
     * dismisses it.
     */
    private LoadingProgress loadingProgress;

    @OnClick({R.id.img_back, R.id.image_balance_pay_type_1, R.id.text_balance_pay_sure,
            R.id.image_balance_pay_type_2, R.id.text_balance_pay_title,
            R.id.text_balance_pay_no_enough})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                showCancelDialog();
                break;
            case R.id.image_balance_pay_type_1:
            case R.id.text_balance_pay_title:
                // Each tap flips the selection, so two taps return to unselected.
                if (isChoicBalance) {
                    isChoicBalance = false;
                    imagePayChecked_1.setBackground(getResources().getDrawable(R.drawable.ic_pay_checked_normal));
                } else {
                    isChoicBalance = true;
                    imagePayChecked_1.setBackground(getResources().getDrawable(R.drawable.ic_pay_checked_selected));
                }
                break;
            case R.id.text_balance_pay_sure:
                // Confirm has three outcomes: a prompt to choose a payment method, a recharge
                // toast when the balance is short, or a request sent on the path chosen by
                // pageFrom.
                if (isChoicBalance) {
                    if (!isEnoughMoneyToPay) {
                        showToast("余额不足支付，请充值");
                        return;
                    }
                    loadingProgress = new LoadingProgress(PayBalanceActivity.this, R.style.CustomDialog);
                    loadingProgress.show();
                    // Relies on classTagFrom, which initView has already set, to route class
                    // orders to payClass.
                    if (!TextUtils.isEmpty(pageFrom) && classTagFrom.equals(pageFrom)) {
                        orderPayClass();
                    } else {
                        orderPay();
                    }
                } else {
                    showToast("请选择支付方式");
                }
                break;
            case R.id.text_balance_pay_no_enough:
                // Opens the recharge screen with account type "2" in the bundle. This screen stays
                // open underneath, and its balance check is not run again when the user returns.
                Bundle bundle = new Bundle();
                bundle.putString("key_account_typ", "2");
                IntentUtils.startActivity(PayBalanceActivity.this, RechargeWalletActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Pays a course-type order: order number, goodsType, account type and course id go into one
     * RequestBody.
     */
    private void orderPay() {
        RequestBody body = new RequestBody(this);
        body.setOrderNo(courseOrderNum);
        body.setGoodsType(goodsType);
        // Institution users (schoolType "1") pay with account "2". Everyone else, including the
        // preference default "0", pays with account "4".
        String accountType = "1".equals(schoolType) ? "2" : "4";
        body.setPayAccount(accountType);
        body.setCourseId(courseId);
        // The request runs on the IO scheduler and delivers on the main thread, so the callbacks
        // can dismiss the progress and show dialogs directly.
        RequestUtils.createApi().pay(body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        loadingProgress.dismiss();
                        // Only return code "0000" opens the success dialog. Any other code
                        // reaching onSuccess just removes the progress and shows nothing.
                        if ("0000".equals(response.getReturnNo())) {
                            showConfirmDialog();
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {
                        // The base class handling runs first, then the progress closes and the
                        // failure dialog lets the user try again.
                        super.onFail(code, message);
                        loadingProgress.dismiss();
                        showDialogByOrderFail();
                    }
                });
    }

    /**
     * Class-order variant: the account goes through setAccountType instead of setPayAccount, the
     * attendee ids come from classOrderBean, and goodsType and courseId are not sent.
     */
    private void orderPayClass() {
        RequestBody body = new RequestBody(this);
        body.setOrderNo(courseOrderNum);
        String accountType = "1".equals(schoolType) ? "2" : "4";
        body.setAccountType(accountType);
        // classOrderBean is only read from the extras on the class path, which is the only path
        // that reaches this method.
        body.setAttendeeIds(classOrderBean.getAttendId());
        RequestUtils.createApi().payClass(body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        loadingProgress.dismiss();
                        if (response.getReturnNo().equals("0000")) {
                            showConfirmDialog();
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {
                        super.onFail(code, message);
                        loadingProgress.dismiss();
                        showDialogByOrderFail();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, not auto-repeat. Returning true consumes it, so
        // the activity closes only through the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            showCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks whether to abandon the purchase. The buttons look reversed: the "cancel" button carries
     * the confirm-to-leave text and closes the screen, while the "sure" button keeps the user
     * here.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_common_pay, null);//获取自定义布局
        TextView textViewTitle = view.findViewById(R.id.txtv_common_dialog_title);
        TextView textViewContent = view.findViewById(R.id.txtv_common_dialog_content);
        Button buttonCancel = view.findViewById(R.id.btn_common_dialog_cancle);
        Button buttonSure = view.findViewById(R.id.btn_common_dialog_sure);
        textViewTitle.setText("温馨提示");
        textViewContent.setText("您确认不买了吗？");
        buttonCancel.setText("确定");
        buttonSure.setText("再想想");
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only pageFrom "2" refreshes the web view here. The success dialog also sends
                // pageFrom "3" to the web view.
                if ("2".equals(pageFrom)) {
                    EventBus.getDefault().post("refresh_webview");
                } else {
                    EventBus.getDefault().post("refresh_course_detail");
                }
                // dialog is assigned at creation below, before the dialog is shown, so it is set
                // by the time a button can be clicked.
                dialog.dismiss();
                finish();

            }
        });
        buttonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Success dialog with a single button. Its message names where the purchase appears: the card
     * pack for class orders, or my study / my purchases otherwise.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_common_pay, null);//获取自定义布局
        TextView textViewTitle = view.findViewById(R.id.txtv_common_dialog_title);
        TextView textViewContent = view.findViewById(R.id.txtv_common_dialog_content);
        Button buttonCancel = view.findViewById(R.id.btn_common_dialog_cancle);
        Button buttonSure = view.findViewById(R.id.btn_common_dialog_sure);
        View viewVLine = view.findViewById(R.id.view_dialog_vline);
        textViewTitle.setText("支付成功");
        // For example, pageFrom "3" gives the card-pack text, while pageFrom null or "2" gives the
        // my-study text.
        String educationOrClass = (!TextUtils.isEmpty(pageFrom) && classTagFrom.equals(pageFrom)) ?
                "【我的卡包】" : "【我的学习】-【我的购买】";
        String textTips = "购买的课程可以到【个人中心】-" + educationOrClass + "中查看使用了！";
        textViewContent.setText(textTips);
        buttonCancel.setVisibility(View.GONE);
        viewVLine.setVisibility(View.GONE);
        buttonSure.setText("我知道了");

        buttonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the activity, reloads the user details through UserInfoUtils so the
                // cached balance reflects the payment, and tells the previous screen to refresh.
                PayBalanceActivity.this.finish();
                dialogSuccess.dismiss();
                new UserInfoUtils(PayBalanceActivity.this).initUserDetailInfo();
                if ("2".equals(pageFrom) || "3".equals(pageFrom)) {
                    EventBus.getDefault().post("refresh_webview");
                } else {
                    EventBus.getDefault().post("refresh_course_detail");
                }
                
            }
        });
        builder.setView(view);
        dialogSuccess = builder.create();
        // Touching outside and pressing back are both disabled, so the user can only leave through
        // the button, which finishes the screen.
        dialogSuccess.setCanceledOnTouchOutside(false);
        dialogSuccess.setCancelable(false);
        dialogSuccess.show();
    }

    /**
     * Failure dialog. Dismissing it keeps the user on this screen so the payment can be sent
     * again.
     */
    private void showDialogByOrderFail() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_common_pay, null);//获取自定义布局
        TextView textViewTitle = view.findViewById(R.id.txtv_common_dialog_title);
        TextView textViewContent = view.findViewById(R.id.txtv_common_dialog_content);
        Button buttonCancel = view.findViewById(R.id.btn_common_dialog_cancle);
        Button buttonSure = view.findViewById(R.id.btn_common_dialog_sure);
        View viewVLine = view.findViewById(R.id.view_dialog_vline);
        textViewTitle.setText("支付失败");
        textViewContent.setText("请重新发起付款");
        buttonCancel.setVisibility(View.GONE);
        viewVLine.setVisibility(View.GONE);
        buttonSure.setText("我知道了");
        buttonSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFail.dismiss();
            }
        });
        builder.setView(view);
        dialogFail = builder.create();
        dialogFail.show();
    }

    /**
     * Set to "3" in initView. Every class-path check compares pageFrom against it, so initView
     * must run before any click handler or getUserInfo.
     */
    private String classTagFrom;
    private String classPrice;
    /**
     * Final price as a "#0.00" string. It is parsed again in getUserInfo for the balance check.
     */
    private String finalPirce;
    /**
     * Holds the plain formatted price on the course path, but is overwritten with HTML markup on
     * the class path.
     */
    private String coursePrice = "";
    private String courseName = "";
    /**
     * Balance threshold used by getUserInfo: -1 means compare against finalPirce, any other value
     * is compared directly. It stays 0.0 on the class path.
     */
    private double lowLowPrice;

    private String finalPirceText;
    /**
     * Set only on the class path. discountPrice stays 0 when the total is not positive.
     */
    private double shopPrice = 0.00, discountPrice = 0.00;
    private DecimalFormat decimalFormat;

    @Override
    protected int getContentView() {
        return R.layout.activity_pay_balance;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        textTopTitle.setText("结算台");
        // Two fixed decimals and no grouping: 5 becomes "5.00", 0.5 becomes "0.50", and 1234.5
        // becomes "1234.50".
        decimalFormat = new DecimalFormat("#0.00");
        Bundle bundle = getIntent().getExtras();
        String nameSuffix = "";

        //获取用户类型（会员/机构）
        schoolType = PreferenceUtils.getPrefString(PayBalanceActivity.this, "status", "0");
        if ("1".equals(schoolType)) {
            textPayTitle.setText("机构支付");
        } else {
            textPayTitle.setText("余额支付");
        }

        // getExtras is used without a null check, so the screen must be started with a bundle.
        pageFrom = bundle.getString(PAGEFROM);
        courseOrderNum = bundle.getString(COURSEORDERNUM);
        courseId = bundle.getString(COURSEID);
        goodsType = bundle.getString(GOODSTYPE);
        classTagFrom = "3";

        // Class path: the ClassOrderBean and OrderDownBean extras are both required and are
        // dereferenced directly.
        if (!TextUtils.isEmpty(pageFrom) && classTagFrom.equals(pageFrom)) {
            classOrderBean = (ClassOrderBean) bundle.getSerializable(CLASSORDERBEAN);
            orderDownBean = (OrderDownBean) bundle.getSerializable(ORDERDOWNBEAN);
            courseName = classOrderBean.getName();
            coursePrice = orderDownBean.getOrder().getTotalMoney();
            // The discountMoney extra is used as the amount to pay, with "0" when it is absent.
            finalPirce = bundle.getString(DISCOUNTMONEY, "0");
            // Example: total "120" and discountMoney "100" give finalPirce "100.00", coursePrice
            // "120.00" and discountPrice 20.0, shown as "-20.00C币".
            try {
                finalPirce = decimalFormat.format(Double.parseDouble(finalPirce));
                coursePrice = (!TextUtils.isEmpty(coursePrice)) ? coursePrice : "0";
                classPrice = coursePrice;
                coursePrice = decimalFormat.format(Double.parseDouble(classPrice));

                shopPrice = Double.parseDouble(coursePrice);
                if (shopPrice > 0) {
                    discountPrice = shopPrice - Double.parseDouble(finalPirce);
                }
                textDetailShopPrice.setText(coursePrice + "C币");
                textDetailShopPriceDiscount.setText("-" + decimalFormat.format(discountPrice) + "C币");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The integer part is drawn big and bold, and the decimal part normal. For example,
            // "120.00" splits into "120" and ".00".
            int i = coursePrice.indexOf(".");
            int j = finalPirce.indexOf(".");

            if (i > -1) {
                String coursePriceI = coursePrice.substring(0, coursePrice.indexOf("."));
                String coursePriceJ = coursePrice.substring(coursePrice.indexOf("."), coursePrice.length());
                coursePrice = "<font color='#FF3938'>"
                        + "<big><b>" + coursePriceI + "</b></big>" + "</font>"
                        + "<font color='#FF3938'>" + coursePriceJ + "</font>"
                        + "<font color='#FF3938'>" + "C币 " + "</font>";
            } else {
                coursePrice = "<font color='#FF3938'>" + "<big><b>" + coursePrice + "</b></big>" + "</font>" + "<font color='#FF3938'>" + "C币 " + "</font>";
            }

            if (j > -1) {
                String finalPirceI = finalPirce.substring(0, finalPirce.indexOf("."));
                String finalPirceJ = finalPirce.substring(finalPirce.indexOf("."), finalPirce.length());
                // The final price puts the currency label before the number, while the course
                // price puts it after.
                finalPirceText = "<font color='#FF3938'>" + "C币 " + "</font>"
                        + "<font color='#FF3938'>" + "<big><b>" + finalPirceI + "</b></big>" + "</font>"
                        + "<font color='#FF3938'>" + finalPirceJ + "</font>";
            } else {
                finalPirceText = "<font color='#FF3938'>" + "C币 " + "</font>"
                        + "<font color='#FF3938'>" + "<big><b>" + finalPirce + "</b></big>" + "</font>";
            }

        } else {
            // Course path: with no CourseDetailBean, the name stays "" and no prices are set.
            courseDetailBean = (CourseDetailBean) bundle.getSerializable(COURSEDETAILBEAN);
            if (courseDetailBean != null) {
                try {
                    GlideUtils.loadImage(getApplicationContext(), courseDetailBean.getCoursePic(), imageShopPic);
                    courseName = courseDetailBean.getCourseName();
                    // Strips spaces, paragraph tags, angle brackets, line breaks, tabs and two
                    // HTML entities from the name. replaceAll treats its argument as a regex, so
                    // "\\r" matches a carriage return.
                    courseName = courseName.replaceAll(" ", "");
                    courseName = courseName.replaceAll("<p>", "");
                    courseName = courseName.replaceAll("</p>", "");
                    courseName = courseName.replaceAll("<", "");
                    courseName = courseName.replaceAll(">", "");
                    courseName = courseName.replaceAll("\\r", "");
                    courseName = courseName.replaceAll("\\n", "");
                    courseName = courseName.replaceAll("\\t", "");
                    courseName = courseName.replaceAll("&middot;", "");
                    courseName = courseName.replaceAll("&mdash;", "");

                    // goodsType selects the price source: "1", "2" and "4" read the course auth
                    // info, "6" reads courseware pricing, and "7" reads replay pricing. Both "6"
                    // and "7" add a name suffix.
                    switch (goodsType) {
                        case "1":
                        case "2":
                        case "4":
                            CourseDetailBean.AuthInfo authInfo = courseDetailBean.getAuthInfo();
                            coursePrice = authInfo.getCoursePrice() + "";
                            finalPirce = decimalFormat.format(authInfo.getFinalPrice());
                            // For courseware and replays the threshold is the final price itself,
                            // so the balance check compares against what is actually paid.
                            lowLowPrice = authInfo.getLowLowPrice();
                            break;
                        case "6":
                            CourseDetailBean.FileBean fileBean = courseDetailBean.getFiles();
                            CourseDetailBean.FileBean.FilePriceBean filePriceBean = fileBean.getAuthInfo();
                            coursePrice = filePriceBean.getFilePrice() + "";
                            finalPirce = decimalFormat.format(filePriceBean.getFinalPrice());
                            lowLowPrice = filePriceBean.getFinalPrice();
                            nameSuffix = "(课件)";
                            break;
                        case "7":
                            CourseDetailBean.LiveVideoBack liveVideoBack = courseDetailBean.getLiveBack();
                            CourseDetailBean.LiveVideoBack.LiveBackPriceBean liveBackPriceBean = liveVideoBack.getAuthInfo();
                            coursePrice = liveBackPriceBean.getLookBackPrice() + "";
                            finalPirce = decimalFormat.format(liveBackPriceBean.getFinalPrice());
                            lowLowPrice = liveBackPriceBean.getFinalPrice();
                            nameSuffix = "(回放)";
                            break;
                    }

                    // An empty price becomes "0", so it formats as "0.00".
                    coursePrice = (!TextUtils.isEmpty(coursePrice)) ? coursePrice : "0";
                    coursePrice = decimalFormat.format(Double.parseDouble(coursePrice));

                    int m = coursePrice.indexOf(".");
                    int n = finalPirce.indexOf(".");

                    // coursePrice stays numeric here; only the HTML copy is shown in the detail price
                    String coursePriceHtml;
                    if (m > -1) {
                        String coursePriceI = coursePrice.substring(0, coursePrice.indexOf("."));
                        String coursePriceJ = coursePrice.substring(coursePrice.indexOf("."), coursePrice.length());
                        coursePriceHtml = "<font color='#FF3938'>"
                                + "<big><b>" + coursePriceI + "</b></big>" + "</font>"
                                + "<font color='#FF3938'>" + coursePriceJ + "</font>"
                                + "<font color='#FF3938'>" + "C币 " + "</font>";
                    } else {
                        coursePriceHtml = "<font color='#FF3938'>" + "<big><b>" + coursePrice + "</b></big>" + "</font>" + "<font color='#FF3938'>" + "C币 " + "</font>";
                    }

                    if (n > -1) {
                        String finalPirceI = finalPirce.substring(0, finalPirce.indexOf("."));
                        String finalPirceJ = finalPirce.substring(finalPirce.indexOf("."), finalPirce.length());
                        finalPirceText = "<font color='#FF3938'>" + "C币 " + "</font>"
                                + "<font color='#FF3938'>" + "<big><b>" + finalPirceI + "</b></big>" + "</font>"
                                + "<font color='#FF3938'>" + finalPirceJ + "</font>";
                    } else {
                        finalPirceText = "<font color='#FF3938'>" + "C币" + "</font>"
                                + "<font color='#FF3938'>" + "<big><b>" + finalPirce + "</b></big>" + "</font>";
                    }
                    // Converting the Spanned result to a String keeps only its text, so this label
                    // shows, for example, "120.00C币 " without the colour or size.
                    textDetailShopPrice.setText(String.valueOf(Html.fromHtml(coursePriceHtml)));
                    // Example: 120.00 minus 99.50 gives 20.5, shown as "-20.50C币".
                    double shopPriceDiscount = Double.parseDouble(coursePrice) - Double.parseDouble(finalPirce);
                    textDetailShopPriceDiscount.setText("-" + decimalFormat.format(shopPriceDiscount) + "C币");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        textShopName.setText(courseName.concat(nameSuffix));
        // On the course path this is a plain number, so fromHtml renders it unstyled. On the class
        // path it renders the red markup.
        textShopPrice.setText(Html.fromHtml(!TextUtils.isEmpty(coursePrice) ? coursePrice : ""));
        textPayFinalPrice.setText(Html.fromHtml(!TextUtils.isEmpty(finalPirceText) ? finalPirceText : ""));

        // Must come last because it reads finalPirce and lowLowPrice, which are set above.
        getUserInfo();
    }

    private UserDetailBean.UserInfoBean userInfoBean;
    private String userName;
    private String userLevel;
    private String userMoney;

    /**
     * Reads the user details cached on the application object. If they are absent, the balance
     * label and the check are skipped and payment stays allowed.
     */
    private void getUserInfo() {
        try {
            UserDetailBean userDetailBean = APPApplication.getInstance().getUserDetailBean();
            if (userDetailBean != null) {
                userInfoBean = userDetailBean.getUserInfo();
                if (userInfoBean != null) {
                    userName = userInfoBean.getUsername();
                    userLevel = userInfoBean.getLevel();
                    // Institutions are checked against the down-account balance, and other users
                    // against the account balance. An empty value counts as "0".
                    userMoney = "1".equals(schoolType) ? userInfoBean.getDownAccountBalance() : userInfoBean.getAccountBalance();
                    userMoney = TextUtils.isEmpty(userMoney) ? "0" : userMoney;
                    textUserBalance.setText(Html.fromHtml("<font color='#666666'>" + "余额" + "</font>" + "<font color='#ffa107'>" + userMoney + "C币" + "</font>"));

                    double moneyNum = Double.parseDouble(userMoney);
                    // Example: balance "50", lowLowPrice -1 and finalPirce "99.50" mark the
                    // balance short. With lowLowPrice 30 the same balance is enough.
                    if (lowLowPrice == -1) {
                        if (moneyNum < Double.parseDouble(finalPirce)) {
                            isEnoughMoneyToPay = false;
                            textPayNoEnough.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (moneyNum < lowLowPrice) {
                            isEnoughMoneyToPay = false;
                            textPayNoEnough.setVisibility(View.VISIBLE);
                        }
                    }
                    // The class path always compares against the final price, because lowLowPrice
                    // stays 0 there and the check above rarely flags anything.
                    if (!TextUtils.isEmpty(pageFrom) && classTagFrom.equals(pageFrom)) {
                        if (moneyNum < Double.parseDouble(finalPirce)) {
                            isEnoughMoneyToPay = false;
                            textPayNoEnough.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
