/*
 * Shows one course's detail screen and routes the user to its live session, attached files or
 * replay, sending them to payment when needed. initView resolves a course id from the launch
 * extras and calls getData, whose response becomes courseDetailBean; initData caches the three
 * price/auth objects and styles the prices, badges and buttons from them. The click handlers
 * (play, buy, previewFile, playBack) read that cached state, check the user's level against the
 * content's level, then open content directly or call invokeOrder or waitPay. An EventBus string
 * "refresh_course_detail" triggers getData again.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.IntentUtils;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.CourseDetailBean;
import com.zalsalix.civapalmpass.bean.CourseLiveBean;
import com.zalsalix.civapalmpass.bean.CourseNewBean;
import com.zalsalix.civapalmpass.bean.OrderDownBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.ui.pay.PayBalanceActivity;
import com.zalsalix.civapalmpass.utils.ShareUtils;
import com.zalsalix.civapalmpass.utils.UrlUtils;
import com.zalsalix.civapalmpass.view.LoadingProgress;
import com.zalsalix.civapalmpass.view.X5WebView;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.fastsdk.GenseeLive;
import com.gensee.fastsdk.core.GSFastConfig;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详情页
 */
public class CourseNewDetailActivity extends BaseActivity {
    /**
     * Progress dialog shown by invokeOrder while the order request runs; each of its three
     * callbacks dismisses it.
     */
    private LoadingProgress loadingProgress;
    @BindView(R.id.imgv_course_detail_pic)
    ImageView imagePic;//图片自带播放键
    @BindView(R.id.text_course_detail_title)
    TextView textDetailTitle;
    @BindView(R.id.text_course_detail_time)
    TextView textDetailClassDate;
    @BindView(R.id.text_course_state)
    TextView textCourseState;
    @BindView(R.id.text_course_detail_content)
    TextView textCourseDetailContent;
    /**
     * Must match the server's beginDate text exactly, otherwise parsing fails and initData falls
     * back to the current time.
     */
    private SimpleDateFormat simpleDateFormat24 = new SimpleDateFormat("yyyy-MM-dd HH:mm");//解析24小时制服务器返回的格式
    private SimpleDateFormat classDate = new SimpleDateFormat("MM月dd日 HH:mm");//上课时间格式
    @BindView(R.id.btn_course_detail_buy)
    Button btnShopping;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    /**
     * Reused on each gotoLookVideo call; only publish mode and watch screen mode are set on it
     * here.
     */
    private GSFastConfig gsFastConfig = new GSFastConfig();
    /**
     * The def* live fields are overwritten from the course's live broadcast info on each
     * gotoLookVideo call.
     */
    private String defDomain = "";  // 域名
    private String defNumber = "";  // 编号
    private String defNickName = "";
    private String defJoinPwd = "";  // 参会口令
    private String defAcc = "";
    private String defAccPwd = "";
    /**
     * Set to TRAINING in gotoLookVideo before it is passed into the init params.
     */
    private ServiceType serviceType;
    @BindView(R.id.text_course_price_old)
    TextView textPriceOld;
    @BindView(R.id.text_course_price)
    TextView textCoursePrice;
    @BindView(R.id.text_cooperation)
    TextView textCooperation;
    @BindView(R.id.text_activity_price)
    TextView textActivityPrice;
    @BindView(R.id.text_file_review)
    TextView textFileReview;
    @BindView(R.id.text_video_again)
    TextView textVideoAgain;
    private String shareTitle = "";
    private String shareContent = "";
    /**
     * Last detail response from getData. Null until the first request succeeds, and the click
     * handlers treat null as "nothing available yet".
     */
    private CourseDetailBean courseDetailBean;
    /**
     * Price and level info for the live course, taken from the response's auth info in initData.
     */
    private CourseDetailBean.AuthInfo mLivePriceBean;
    /**
     * Price and level info for the attached files. It stays as it was when a response has no files
     * section.
     */
    private CourseDetailBean.FileBean.FilePriceBean mFilePriceBean;
    /**
     * Price and level info for the replay. It stays as it was when a response has no replay
     * section.
     */
    private CourseDetailBean.LiveVideoBack.LiveBackPriceBean mBackPriceBean;
    /**
     * Sent with the detail request, the order request, the share link and the payment extras.
     */
    private String courseId;
    private int defWatchScreenMode;
    /**
     * Kept as a string for the request bodies; mUserLevel holds the parsed int used in the level
     * checks.
     */
    private String userLevel;
    private static final String TAG = CourseNewDetailActivity.class.getSimpleName();
    @BindView(R.id.text_top_title)
    TextView textTopTitle;
    @BindView(R.id.web)
    X5WebView mWeb;
    @BindView(R.id.tv_course_state)
    TextView mTvCourseState;
    @BindView(R.id.tv_video_state)
    TextView mTvVideoState;
    /** 课程id */
    public static final String COURSE_ID = "course_id";
    /** 课程列表课程详情页 */
    public static final String COURSE_DETAIL_FROM = "course_list";

    /**
     * Extras key for a serialized CourseLiveBean; its course id takes priority over any plain
     * COURSE_ID string in the bundle.
     */
    public static final String LIVE_COURSE_DETAIL = "index_live_course_detail";
    /**
     * Parsed user level. A stored empty value becomes -1, so such a user only passes the level
     * checks for content whose level is -1 or lower.
     */
    private int mUserLevel;

    @Override
    protected int getContentView() {
        // Layout holding every view bound above; the BindView ids must exist in it.
        return R.layout.activity_course_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadingProgress = new LoadingProgress(this, R.style.CustomDialog);
        // Callers can hide the share icon with a false "share_enable" extra; it shows by default.
        boolean isEnabled = getIntent().getBooleanExtra("share_enable", true);
        mIvShare.setVisibility(isEnabled ? View.VISIBLE : View.GONE);

        // A missing preference gives "0" and an empty stored value gives "-1". A non-numeric
        // stored value would make the parse below throw.
        userLevel = PreferenceUtils.getPrefString(this, "user_level", "0");
        userLevel = TextUtils.isEmpty(userLevel) ? "-1" : userLevel;
        mUserLevel = Integer.parseInt(userLevel);


        Log.e(TAG, "userLevel->" + userLevel);

        // Without extras no course id can be found, so nothing is requested and the screen keeps
        // its layout defaults.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            try {
                // The course id is looked up in order: a plain string extra, then a CourseLiveBean
                // under LIVE_COURSE_DETAIL, then a CourseNewInfoBean under COURSE_DETAIL_FROM.
                // Whichever serialized bean is present replaces the string read just below.
                courseId = getIntent().getStringExtra(COURSE_ID);
                if (null == courseId || "".equals(courseId)) {
                    //从课程列表获取到的课程信息对象
                    courseId = bundle.getString(COURSE_ID);
                    CourseLiveBean courseLiveBean = (CourseLiveBean) bundle.getSerializable(LIVE_COURSE_DETAIL);
                    if (courseLiveBean != null) {
                        courseId = courseLiveBean.getCourseId();
                    } else {
                        CourseNewBean.CourseNewInfoBean courseBean = (CourseNewBean.CourseNewInfoBean) bundle.getSerializable(COURSE_DETAIL_FROM);
                        if (courseBean != null) {
                            courseId = courseBean.getCourseId();
                        }
                    }
                }
                // With no id there is nothing to fetch, so the screen stays unpopulated.
                if (TextUtils.isEmpty(courseId)) {
                    return;
                }
                // Strikes through the original price before any data arrives; initData sets the
                // flag again when it writes the price.
                textPriceOld.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                getData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is required for doEventBus to get refresh messages; onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.btn_course_detail_buy, R.id.text_back, R.id.rlayout_course_detail_pic,
            R.id.iv_share, R.id.text_file_review, R.id.imgv_course_detail_pic_video_play,
            R.id.text_video_again})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_course_detail_buy:
                //前往支付
                buy();
                break;
            // The header area and its play-icon both lead to the live flow.
            case R.id.rlayout_course_detail_pic:
            case R.id.imgv_course_detail_pic_video_play:
                play();
                break;
            case R.id.iv_share:
                // The share link carries the platform, the stored user id (empty if none) and the
                // course id. Title and text come from the last initData run.
                String userId = PreferenceUtils.getPrefString(CourseNewDetailActivity.this, Constant.USERID, "");
                ShareUtils.Companion.showShare(CourseNewDetailActivity.this, shareTitle, shareContent, UrlUtils.SHARE_URL + "terminalType=android&uId=" + userId + "&courseId=" + courseId);
                break;
            case R.id.text_back:
                finish();
                break;
            case R.id.text_file_review:
                previewFile();
                break;
            case R.id.text_video_again:
                playBack();
                break;
        }
    }


    /**
     * 播放功能
     */
    private void play() {
        // Before the detail request succeeds there is nothing to play, so the user only sees a
        // toast.
        if (courseDetailBean != null) {
            // State "2" is an ended course; the user is pointed to the replay button instead of
            // the live flow.
            if ("2".equals(courseDetailBean.getState())) {
                showToast("课程已结束,可点击视频回放观看视频");
                return;
            }
            try {
                // The whole live flow runs only when the live auth info carries a course level;
                // otherwise the click does nothing.
                if (null != mLivePriceBean && !TextUtils.isEmpty(mLivePriceBean.getCourseLevel())) {
                    String s = mLivePriceBean.getCourseLevel();
                    // Example: course level "3" with mUserLevel 2 blocks purchase and play in
                    // cases 0 and 2, while level "-1" lets every parsed user level through.
                    Integer maxLevel = Integer.parseInt(TextUtils.isEmpty(s) ? "-1" : s);
                    String state = courseDetailBean.getAlreadyBuy();
                    // Any alreadyBuy value other than "0", "1" or "2" leaves -1, so the switch
                    // below does nothing.
                    int stateNum = -1;
                    /* 是否购买 0 未购买 1已购买（联合会员）2 未购买（非联合会员）*/
                    switch (state) {
                        case "0":
                            stateNum = 0;
                            break;
                        case "1":
                            stateNum = 1;
                            break;
                        case "2":
                            stateNum = 2;
                            break;
                    }
                    switch (stateNum) {
                        case 0:
                            // Level is checked before price, so a user below the level gets the
                            // toast even for a free course.
                            if (maxLevel > mUserLevel) {
                                showToast(getResources().getString(R.string.course_low_level_toast));
                                return;
                            }
                            //等级满足
                            if (mLivePriceBean.getFinalPrice() > 0) {
                                // 收费则支付
                                invokeOrder("1");
                            } else {
                                //免费直接播放
                                gotoLookVideo(courseDetailBean);
                            }
                            break;
                        case 1:
                            // Purchased users skip the level and price checks entirely.
                            gotoLookVideo(courseDetailBean);
                            break;
                        case 2:
                            if (maxLevel > mUserLevel) {
                                showToast(getResources().getString(R.string.course_low_level_toast));
                                return;
                            }
                            // Opens the payment screen without creating an order first; waitPay
                            // passes "-1" as the order number.
                            waitPay(courseDetailBean, "1");
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast("暂无直播可观看");
        }
    }

    /**
     * 支付按钮功能
     */
    private void buy() {
        try {
            if (courseDetailBean != null) {
                // For an ended course the buy button acts as the replay button, matching the label
                // and pricing initData shows for that state.
                if ("2".equals(courseDetailBean.getState())) {
                    //已结束，视频回放
                    playBack();
                    return;
                }
                String alreadyBuy = courseDetailBean.getAlreadyBuy();
                // Requires the live auth info to be present; if it is null the call throws and the
                // catch below logs it.
                if (!TextUtils.isEmpty(alreadyBuy) && !TextUtils.isEmpty(mLivePriceBean.getCourseLevel())) {
                    String s = mLivePriceBean.getCourseLevel();
                    Integer maxLevel = Integer.parseInt(TextUtils.isEmpty(s) ? "-1" : s);
                    // Unlike play(), an unpurchased course always creates an order with goods type
                    // "1" here, without checking whether the final price is zero. An alreadyBuy of
                    // "1" falls through and does nothing.
                    if ("0".equals(alreadyBuy)) {
                        if (null != mLivePriceBean) {
                            if (maxLevel > mUserLevel) {
                                showToast(getResources().getString(R.string.course_low_level_toast));
                                return;
                            }
                            invokeOrder("1");
                        }
                    } else if ("2".equals(alreadyBuy)) {
                        if (maxLevel > mUserLevel) {
                            showToast(getResources().getString(R.string.course_low_level_toast));
                            return;
                        }
                        waitPay(courseDetailBean, "1");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the live, file and replay flows. goodType tells the payment screen which item is
     * being bought: "1" live, "6" files, "7" replay.
     */
    private void waitPay(CourseDetailBean detailBean, String goodType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseDetailBean", detailBean);
        bundle.putString("courseId", courseId);
        bundle.putString("goodsType", goodType);
        // "-1" marks that no order number has been requested yet, unlike invokeOrder, which passes
        // the server's order number.
        bundle.putString("courseOrderNum", "-1");
        IntentUtils.startActivity(CourseNewDetailActivity.this, PayBalanceActivity.class, bundle);
    }


    /**
     * 预览文件的功能
     */
    private void previewFile() {
        try {
            // A missing files section or an empty file list gives a toast. initData greys the
            // button in exactly these cases.
            if (null == courseDetailBean || null == courseDetailBean.getFiles()
                    || (!(courseDetailBean.getFiles().getFiles().size() > 0))) {
                showToast("暂无文件可预览");
                return;
            }
            // The file flow needs file-level auth info; without a file level, clicking does
            // nothing.
            if (null != mFilePriceBean && !TextUtils.isEmpty(mFilePriceBean.getFileLevel())) {
                String s = mFilePriceBean.getFileLevel();
                Integer maxLevel = Integer.parseInt(TextUtils.isEmpty(s) ? "-1" : s);
                // The purchase state comes from the files section, not the course, so files are
                // bought separately from the live course.
                String state = courseDetailBean.getFiles().getAlreadyBuy();
                int stateNum = -1;
                /* 是否购买 0 未购买 1已购买（联合会员）2 未购买（非联合会员）*/
                switch (state) {
                    case "0":
                        stateNum = 0;
                        break;
                    case "1":
                        stateNum = 1;
                        break;
                    case "2":
                        stateNum = 2;
                        break;
                }
                // Same level gate and price split as play(), with goods type "6" and the file list
                // as the free or purchased target.
                switch (stateNum) {
                    case 0:
                        if (maxLevel > mUserLevel) {
                            showToast(getResources().getString(R.string.course_low_level_toast));
                            return;
                        }
                        //等级满足
                        if (mFilePriceBean.getFinalPrice() > 0) {
                            // 收费则支付
                            invokeOrder("6");
                        } else {
                            //免费直接播放
                            jumpToFiles();
                        }
                        break;
                    case 1:
                        jumpToFiles();
                        break;
                    case 2:
                        if (maxLevel > mUserLevel) {
                            showToast(getResources().getString(R.string.course_low_level_toast));
                            return;
                        }
                        waitPay(courseDetailBean, "6");
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void jumpToFiles() {
        Bundle bundle = new Bundle();
        // Hands the whole files section to FileReviewActivity under "key_file_list".
        bundle.putSerializable("key_file_list", courseDetailBean.getFiles());
        IntentUtils.startActivity(CourseNewDetailActivity.this, FileReviewActivity.class, bundle);
    }

    /**
     * 回放功能
     */
    private void playBack() {
        try {
            // Replay is available only when the course's isLookBack is "0" and the replay's code
            // is "0". initData uses the same test to choose the enabled style of the replay
            // button.
            if (null == courseDetailBean || TextUtils.isEmpty(courseDetailBean.getIsLookBack())
                    || !"0".equals(courseDetailBean.getIsLookBack()) || courseDetailBean.getLiveBack() == null
                    || TextUtils.isEmpty(courseDetailBean.getLiveBack().getCode())
                    || !"0".equals(courseDetailBean.getLiveBack().getCode())) {
                showToast("暂无视频可回看");
                return;
            }
            try {
                // Without a replay level nothing happens after the availability check.
                if (null != mBackPriceBean && !TextUtils.isEmpty(mBackPriceBean.getCourseLevel())) {
                    String s = mBackPriceBean.getCourseLevel();
                    Integer maxLevel = Integer.parseInt(TextUtils.isEmpty(s) ? "-1" : s);
                    String state = courseDetailBean.getLiveBack().getAlreadyBuy();
                    // An empty purchase state gives a "paid content" toast instead of falling into
                    // the switch.
                    if (TextUtils.isEmpty(state)) {
                        showToast("此内容为付费内容，请购买后观看");
                        return;
                    }
                    int stateNum = -1;
                    /* 是否购买 0 未购买 1已购买（联合会员）2 未购买（非联合会员）*/
                    switch (state) {
                        case "0":
                            stateNum = 0;
                            break;
                        case "1":
                            stateNum = 1;
                            break;
                        case "2":
                            stateNum = 2;
                            break;
                    }
                    // Same level gate and price split as play(), with goods type "7" and the
                    // replay screen as the target.
                    switch (stateNum) {
                        case 0:
                            if (maxLevel > mUserLevel) {
                                showToast(getResources().getString(R.string.course_low_level_toast));
                                return;
                            }
                            //等级满足
                            if (mBackPriceBean.getFinalPrice() > 0) {
                                // 收费则支付
                                invokeOrder("7");
                            } else {
                                //免费直接播放
                                jumpToLookBack();
                            }
                            break;
                        case 1:
                            jumpToLookBack();
                            break;
                        case 2:
                            if (maxLevel > mUserLevel) {
                                showToast(getResources().getString(R.string.course_low_level_toast));
                                return;
                            }
                            waitPay(courseDetailBean, "7");
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jumpToLookBack() {
        Bundle bundle = new Bundle();
        // Passes the replay section to CourseVideoBackActivity under "key_video".
        bundle.putSerializable("key_video", courseDetailBean.getLiveBack());
        IntentUtils.startActivity(CourseNewDetailActivity.this, CourseVideoBackActivity.class, bundle);
    }


    /**
     * 进入直播
     */
    private void gotoLookVideo(CourseDetailBean courseDetailBean) {
        // No live broadcast info means the live stream has not started, so only a toast is shown.
        CourseDetailBean.LiveBroadcastInfoBean liveBroadcastInfo = courseDetailBean.getLiveBroadcast();
        if (null != liveBroadcastInfo) {
            // Screen mode 0 and the TRAINING service type are set the same way on every call.
            defWatchScreenMode = 0;
            serviceType = ServiceType.TRAINING;
            defDomain = "" + liveBroadcastInfo.getDomain().trim().replaceAll("http://", "").replaceAll("http:\\\\", "");
            defNumber = "" + liveBroadcastInfo.getNumber();
            defNickName = "" + liveBroadcastInfo.getNickName();
            defJoinPwd = "" + liveBroadcastInfo.getJoinPwd();

            // Both domain and number must be non-empty before the live SDK is started.
            if ("".equals(defDomain) || "".equals(defNumber)) {
                showToast("域名和编号都不能为空");
                return;
            }
            InitParam initParam = new InitParam();
            initParam.setDomain(defDomain);
            initParam.setNumber(defNumber);
            // Prefers the stored user name; the server's nickname is the fallback.
            initParam.setNickName(PreferenceUtils.getPrefString(this, Constant.USERNAME, defNickName));
            initParam.setJoinPwd(defJoinPwd);
            initParam.setServiceType(serviceType);

            // The user joins as a viewer, not as a publisher.
            gsFastConfig.setPublish(false);
            gsFastConfig.setWatchScreenMode(defWatchScreenMode);
            GenseeLive.startLive(this, gsFastConfig, initParam);
        } else {
            showToast("直播暂未开始，请稍等");
        }
    }

    private void initWebSettings() {
        // Settings for showing the HTML course description; initData calls this only when the
        // description contains "<".
        mWeb.getSettings().setDomStorageEnabled(true);
        mWeb.getSettings().setUseWideViewPort(true);
        mWeb.getSettings().setLoadWithOverviewMode(true);
        // Cache is skipped, so every load of the description goes to the source.
        mWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWeb.getSettings().setDefaultTextEncodingName("utf-8");
        mWeb.getSettings().setSupportZoom(true);
        //设置是否可以缩放
        mWeb.getSettings().setBuiltInZoomControls(false);
        //设置布局模式
        mWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应
        mWeb.getSettings().setLoadWithOverviewMode(true);
        // The web view draws with software layers, not hardware acceleration.
        mWeb.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWeb.setWebChromeClient(new WebChromeClient());
        //链接跳转都会走这个方法
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // Returning false lets the web view load http and https links itself. Returning
                // true swallows all other schemes, so such links do nothing.
                if ((url.startsWith("http:") || url.startsWith("https:"))) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // Cancelling stops the page load when the certificate check fails.
                sslErrorHandler.cancel();
            }
        });

    }

    private void getData() {
        // Sends the user level with the course id, so the server's response can depend on that
        // level.
        final RequestBody body = new RequestBody(this);
        body.setCourseId(courseId);
        body.setUserLevel(userLevel);
        RequestUtils.createApi().getTCourseManageById(body)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<CourseDetailBean>() {
                    @Override
                    protected void onSuccess(CourseDetailBean o) {
                        // The cached bean replaces the old one on each success, including
                        // refreshes from doEventBus.
                        courseDetailBean = o;
                        initData(courseDetailBean);
                    }

                });
    }

    private void initData(CourseDetailBean courseDetailBean) {
        // A null response leaves the screen as it was.
        if (null != courseDetailBean) {
            String title = courseDetailBean.getCourseName();
            // The name may contain HTML; its plain-text form becomes the share title.
            shareTitle = String.valueOf(Html.fromHtml(title));
            textTopTitle.setText(Html.fromHtml(title));
            textDetailTitle.setText(Html.fromHtml(title));
            // The three auth objects must be set before setPayState and the price display below,
            // which read them.
            mLivePriceBean = courseDetailBean.getAuthInfo();
            if (null != courseDetailBean.getFiles()) {
                mFilePriceBean = courseDetailBean.getFiles().getAuthInfo();
            }
            if (null != courseDetailBean.getLiveBack()) {
                mBackPriceBean = courseDetailBean.getLiveBack().getAuthInfo();
            }
            setPayState();
            // This first visibility from the live price is overridden further down by the
            // alreadyBuy check.
            if (null != mLivePriceBean) {
                if (mLivePriceBean.getFinalPrice() > 0) {
                    btnShopping.setVisibility(View.VISIBLE);
                } else {
                    btnShopping.setVisibility(View.GONE);
                }
                // Shows the list price struck through next to the final price.
                textPriceOld.setText("C币 " + mLivePriceBean.getCoursePrice() + "");
                textPriceOld.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                textCoursePrice.setText(mLivePriceBean.getFinalPrice() + "");
                if (!TextUtils.isEmpty(mLivePriceBean.getCourseLevel())) {
                    textCooperation.setVisibility(View.VISIBLE);
                    //如果是存数字类型并且<=-1则是代表所有人开放，其他数字一律遵循规则
                    if (Integer.parseInt(mLivePriceBean.getCourseLevel()) <= -1) {
                        textCooperation.setText("所有用户共享");
                    } else {
                        textCooperation.setText("V" + mLivePriceBean.getCourseLevel() + "以上合作校用户专享");
                    }
                }
                // A lowest price of -1 means no activity price, so its label is hidden.
                if (-1.0 == mLivePriceBean.getLowLowPrice() || "-1".equals(mLivePriceBean.getLowLowPrice() + "")) {
                    //自定义活动中的价格
                    textActivityPrice.setVisibility(View.GONE);
                } else {
                    textActivityPrice.setVisibility(View.VISIBLE);
                }
            }
            // An empty description shows a placeholder and leaves shareContent unchanged.
            String intro = courseDetailBean.getCourseDesc();
            if (TextUtils.isEmpty(intro)) {
                textCourseDetailContent.setText("暂无简介");
            } else {
                // Any "<" is taken as HTML and shown in the web view. shareContent is only filled
                // in the plain-text branch.
                if (intro.contains("<")) {
                    initWebSettings();
                    textCourseDetailContent.setVisibility(View.GONE);
                    mWeb.setVisibility(View.VISIBLE);
                    mWeb.loadDataWithBaseURL(null, intro, "text/html", "UTF-8", null);
                } else {
                    textCourseDetailContent.setVisibility(View.VISIBLE);
                    mWeb.setVisibility(View.GONE);
                    shareContent = String.valueOf(Html.fromHtml(intro));
                    textCourseDetailContent.setText(Html.fromHtml(intro));
                    // Lets links inside the plain description be tapped.
                    textCourseDetailContent.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            // Without a picture, only courses whose attribute is "1" get the default live image;
            // others hide the image.
            if (TextUtils.isEmpty(courseDetailBean.getCoursePic())) {
                if ("1".equals(courseDetailBean.getCourseAttribute())) {
                    imagePic.setVisibility(View.VISIBLE);
                    Glide.with(this).load(R.drawable.live_img_default).into(imagePic);
                } else {
                    imagePic.setVisibility(View.GONE);
                }
            } else {
                imagePic.setVisibility(View.VISIBLE);
                Glide.with(this).load(courseDetailBean.getCoursePic()).into(imagePic);
            }
            // Styles the file preview button as enabled only when there is at least one file;
            // previewFile makes the same check.
            if (null != courseDetailBean.getFiles() && courseDetailBean.getFiles().getFiles().size() > 0) {
                textFileReview.setBackground(getResources().getDrawable(R.drawable.shape_file_review));
                textFileReview.setTextColor(getResources().getColor(R.color.c_41C3FF));
            } else {
                textFileReview.setBackground(getResources().getDrawable(R.drawable.shape_file_review_unenable));
                textFileReview.setTextColor(getResources().getColor(R.color.c_a4e9fd));
            }
            if (!TextUtils.isEmpty(courseDetailBean.getIsLookBack())
                    && "0".equals(courseDetailBean.getIsLookBack()) && courseDetailBean.getLiveBack() != null
                    && !TextUtils.isEmpty(courseDetailBean.getLiveBack().getCode())
                    && "0".equals(courseDetailBean.getLiveBack().getCode())) {
                textVideoAgain.setBackground(getResources().getDrawable(R.drawable.shape_video_again));
            } else {
                textVideoAgain.setBackground(getResources().getDrawable(R.drawable.shape_video_again_unenable));
            }
            // The server's start time is re-formatted for display, e.g. "2020-05-03 14:00" shows
            // as "05月03日 14:00".
            String begin = courseDetailBean.getBeginDate();
            String now = simpleDateFormat24.format(new Date());
            Date beginDate = new Date();
            try {
                // If parsing fails, beginDate keeps the time of this call, so the current time is
                // displayed.
                beginDate = simpleDateFormat24.parse(begin);
            } catch (Exception e) {
                e.printStackTrace();
            }
            textDetailClassDate.setText("上课时间：" + classDate.format(beginDate.getTime()));
            // State "0" hides the state label; other states show it.
            textCourseState.setVisibility("0".equals(courseDetailBean.getState()) ? View.GONE : View.VISIBLE);
            //详情页面的支付状态
            if (!TextUtils.isEmpty(courseDetailBean.getAlreadyBuy())) {
                btnShopping.setVisibility(View.VISIBLE);
                //是否购买 0 未购买 1已购买（联合会员）2 未购买（非联合会员）
                if ("1".equals(courseDetailBean.getAlreadyBuy())) {
                    btnShopping.setBackgroundColor(getResources().getColor(R.color.c_c9c9c9));
                    btnShopping.setTextColor(getResources().getColor(R.color.white));
                    btnShopping.setText("已支付");
                } else if ("2".equals(courseDetailBean.getAlreadyBuy())) {
                    btnShopping.setText("待支付");
                }
            } else {
                btnShopping.setVisibility(View.GONE);
            }
            //课程状态
            //1.进行中，2.已结束，3.未开始
            int state = -1;
            // Maps the server state to a local index: "1" running becomes 0, "2" ended becomes 1,
            // "3" not started becomes 2. Other values leave -1 and change nothing.
            switch (courseDetailBean.getState()) {
                case "1":
                    state = 0;
                    break;
                case "2":
                    state = 1;
                    break;
                case "3":
                    state = 2;
                    break;
            }
            switch (state) {
                case 0:
                    textCourseState.setText("课程正在进行");
                    textCourseState.setTextColor(getResources().getColor(R.color.c_f5733e));
                    break;
                // An ended course shows replay pricing and level instead of live pricing, which
                // matches buy() sending state "2" to playBack. Without replay auth info the live
                // pricing set above stays.
                case 1:
                    textCourseState.setText("课程已结束");
                    if (null != mBackPriceBean) {
                        // For an ended course the struck price shows the replay price, not the
                        // course price.
                        textPriceOld.setText("C币 " + mBackPriceBean.getLookBackPrice() + "");
                        textPriceOld.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        textCoursePrice.setText(mBackPriceBean.getFinalPrice() + "");
                        //如果是存数字类型并且<=-1则是代表所有人开放，其他数字一律遵循规则
                        if (Integer.parseInt(mBackPriceBean.getCourseLevel()) <= -1) {
                            textCooperation.setText("所有用户共享");
                        } else {
                            textCooperation.setText("V" + mBackPriceBean.getCourseLevel() + "以上合作校用户专享");
                        }
                    }
                    if (null != courseDetailBean.getLiveBack()) {
                        // After the course ends, the button reflects the replay's purchase state
                        // instead of the course's.
                        String state1 = courseDetailBean.getLiveBack().getAlreadyBuy();
                        if (!TextUtils.isEmpty(state1)) {
                            btnShopping.setVisibility(View.VISIBLE);
                            int stateNum = -1;
                            /* 是否购买 0 未购买 1已购买（联合会员）2 未购买（非联合会员）*/
                            switch (state1) {
                                case "0":
                                    stateNum = 0;
                                    break;
                                case "1":
                                    stateNum = 1;
                                    break;
                                case "2":
                                    stateNum = 2;
                                    break;
                            }
                            // A replay bought with state "1" also disables the button. State "0"
                            // keeps the label set earlier.
                            switch (stateNum) {
                                case 1:
                                    btnShopping.setText("已支付");
                                    btnShopping.setEnabled(false);
                                    btnShopping.setBackgroundColor(getResources().getColor(R.color.c_c9c9c9));
                                    btnShopping.setTextColor(getResources().getColor(R.color.white));
                                    break;
                                case 2:
                                    btnShopping.setText("待支付");
                                    break;
                            }
                            // The replay price decides the button's final visibility here. It
                            // overrides the label set just above, so a free replay (or one
                            // without price info) hides the button even when it has been paid.
                            if (null != mBackPriceBean && mBackPriceBean.getFinalPrice() > 0) {
                                btnShopping.setVisibility(View.VISIBLE);
                            } else {
                                btnShopping.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty replay purchase state hides the button, whatever the course
                            // state showed before.
                            btnShopping.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2:
                    textCourseState.setText("课程未开始");
                    textCourseState.setTextColor(getResources().getColor(R.color.c_77e6a2));
                    break;
            }

        }
    }

    private void setPayState() {
        if (null != mFilePriceBean) {
            // Marks the files and the replay separately as paid or free from their final prices.
            // Either badge keeps its layout default when its auth info is missing.
            mTvCourseState.setText(mFilePriceBean.getFinalPrice() > 0 ? "收费" : "免费");
            mTvCourseState.setBackground(ContextCompat.getDrawable(this, mFilePriceBean.getFinalPrice() > 0 ? R.drawable.course_paid : R.drawable.course_free));
        }

        if (null != mBackPriceBean) {
            mTvVideoState.setText(mBackPriceBean.getFinalPrice() > 0 ? "收费" : "免费");
            mTvVideoState.setBackground(ContextCompat.getDrawable(this, mBackPriceBean.getFinalPrice() > 0 ? R.drawable.course_paid : R.drawable.course_free));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed screen no longer gets refresh
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, because getData's callback updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(String msg) {
        if (!TextUtils.isEmpty(msg)){
            // Only this exact string reloads the course; all other strings are ignored.
            if ("refresh_course_detail".equals(msg)){
                getData();
            }
        }
    }

    /**
     * 请求订单号
     */
    private void invokeOrder(String goodType) {
        // The dialog is dismissed in each of the three callbacks below.
        loadingProgress.show();
        RequestBody body = new RequestBody(CourseNewDetailActivity.this);
        // The stored user name and "status" are sent with fallback "0" when missing. The user
        // level is sent as the unparsed string.
        body.setUserName(PreferenceUtils.getPrefString(this, Constant.USERNAME, "0"));
        body.setUserLevel(userLevel);
        body.setCourseId(courseId);
        body.setStatus(PreferenceUtils.getPrefString(this, "status", "0") + "");
        body.setGoodsType(goodType);
        RequestUtils.createApi().invokeOrder(body)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<OrderDownBean>() {
                    @Override
                    protected void onSuccess(OrderDownBean orderDownBean) {
                        loadingProgress.dismiss();
                        if (null != orderDownBean) {
                            OrderDownBean.OrderBean orderBean = orderDownBean.getOrder();
                            // An empty order number leaves the user on this screen with no message
                            // after the dialog closes.
                            if (null != orderBean && !TextUtils.isEmpty(orderBean.getOrderNumber())) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("courseDetailBean", courseDetailBean);
                                bundle.putString("courseId", courseId);
                                bundle.putString("goodsType", goodType);
                                // The server's order number replaces the "-1" that waitPay sends,
                                // so the payment screen receives a real order.
                                bundle.putString("courseOrderNum", orderBean.getOrderNumber());
                                IntentUtils.startActivity(CourseNewDetailActivity.this, PayBalanceActivity.class, bundle);
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String message) {
                        super.onFail(code, message);
                        // The base handler runs first; the dialog is then closed so the screen
                        // does not stay blocked.
                        loadingProgress.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingProgress.dismiss();
                    }
                });
    }
}
