/*
 * Shows a web page inside the app's WebView, picked from intent extras, and lets that page call
 * back into native code. initView reads the ids and the stored user level and sets up the view.
 * setLoadUrl then chooses an address from the course attribute or the web source, lets
 * setShareData fill the share text and perhaps replace that address, and loads the result. Pages
 * on the app's own hosts get user data after each load and can use the "photo" bridge to play
 * video, send mail, open links, dial, or start an order. Orders pass through the level checks and
 * order requests to PayBalanceActivity. The shared taskId field ties URL building, sharing and
 * ordering together.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.net.Response;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.IntentUtils;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.ClassOrderBean;
import com.zalsalix.civapalmpass.bean.CourseBuyHadBean;
import com.zalsalix.civapalmpass.bean.CourseDetailBean;
import com.zalsalix.civapalmpass.bean.CourseNewBean;
import com.zalsalix.civapalmpass.bean.HomeInfoBean;
import com.zalsalix.civapalmpass.bean.MessageDetailBean;
import com.zalsalix.civapalmpass.bean.MyMsgBean;
import com.zalsalix.civapalmpass.bean.OrderDownBean;
import com.zalsalix.civapalmpass.bean.PosterBean;
import com.zalsalix.civapalmpass.bean.SearchBean;
import com.zalsalix.civapalmpass.bean.SignOnLineBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.ui.pay.PayBalanceActivity;
import com.zalsalix.civapalmpass.utils.ShareUtils;
import com.zalsalix.civapalmpass.utils.UrlUtils;
import com.zalsalix.civapalmpass.view.LoadingProgress;
import com.zalsalix.civapalmpass.view.X5WebView;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 大部分通用的网页页面--公开课页面
 */

public class CommonWebViewActivity extends BaseActivity {

    private static final String TAG = "CommonWebViewActivity";
    /**
     * Course id used by the URL suffix, the share link, waitPay and invokeOrder. It comes from the
     * TASK_ID extra and can later be replaced by setLoadUrl, setShareData or the page's courseId
     * call.
     */
    public String taskId;
    @BindView(R.id.rlayout_loading)
    RelativeLayout rlayoutLoading;
    public static final String TYPE_PIC = "type_pic";
    public static final String TYPE_COURSE = "type_course";
    public static final String TYPE = "type";
    public static final String SHARE_ENABLE = "share_enable";
    public static final String LOAD_URL = "load_url";
    public static final String TASK_ID = "taskId";
    /**
     * Request code checked in onActivityResult. Only together with RESULT_OK does it make the page
     * run updataState.
     */
    private static final int UPLOAD_SUCCESS = 10;
    public static final String DATA = "data";
    public static final String WEB_FROM = "web_from";
    public static final String GOODS_TYPE = "goodsType";
    public static final String COURSE_BEAN = "course_bean";
    public static final String COURSEATTRIBUTE = "courseattribute"; //课程内容

    public static final String COURSENAME = "coursename"; //分享详情标题
    public static final String COURSEDESC = "coursedesc"; //分享详情内容

    @BindView(R.id.llayout_webView)
    LinearLayout llayout_webView;
    @BindView(R.id.webView)
    X5WebView webView;

    @BindView(R.id.iv_share)
    ImageView mIvShare;// 分享
    @BindView(R.id.text_topTitle)
    TextView textTopTitle;

    /**
     * Filled from extras or from the course bean. These texts may contain HTML, which the share
     * click turns into plain text before sharing.
     */
    public String shareTitle = "";
    public String shareContent = "";
    /**
     * Stays empty when no case in setLoadUrl or setUrlData matches. Then no URL is loaded, and a
     * share without taskId passes this empty address.
     */
    public String loadUrl = "";

    private String goodsType;
    public String webFrom;
    /**
     * Numeric form of userLevel, compared with course and file levels before ordering. It is -1
     * when no level is stored.
     */
    private int iUserLevel;
    private String userLevel; // 用户等级
    private String userId, userName; // 用户ID
    @BindView(R.id.imageBack)
    ImageView imageBack;
    private LoadingProgress loadingProgress; // 等待提示

    /**
     * Reads the extras and saved user data, then sets up the WebView before setLoadUrl. That way
     * the bridge and clients are in place before the first page starts loading.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    protected void initView(Bundle savedInstanceState) {
        taskId = getIntent().getStringExtra(TASK_ID);
        goodsType = getIntent().getStringExtra(GOODS_TYPE);
        webFrom = getIntent().getStringExtra(WEB_FROM);
        userId = PreferenceUtils.getPrefString(this, Constant.USERID, "");
        userLevel = PreferenceUtils.getPrefString(this, "user_level", "-1");
        Log.e(TAG,"userLevel->"+userLevel);
        // An empty stored level becomes "-1" so parseInt gets a number. For example, "" gives
        // iUserLevel -1, which is below any course level of 0 or more. A non-empty stored value
        // must be an integer string for parseInt to succeed.
        userLevel = !TextUtils.isEmpty(userLevel) ? userLevel : "-1";
        iUserLevel = Integer.parseInt(userLevel);
        // The share icon is shown by default; setShareData may still hide it.
        boolean enable = getIntent().getBooleanExtra(SHARE_ENABLE, true);
        mIvShare.setVisibility(enable ? View.VISIBLE : View.GONE);

        initWebSettings();
        setLoadUrl();
        userName = PreferenceUtils.getPrefString(this, Constant.USERNAME, "");
        loadingProgress = new LoadingProgress(this, R.style.CustomDialog);
    }

    // 最终加载的网址
    private void setLoadUrl() {
        // A non-empty course attribute takes priority over the web source. Before the suffix is
        // built, it replaces taskId with the "course_id" extra and takes the share texts from the
        // name and description extras.
        String courseattribute = getIntent().getStringExtra(COURSEATTRIBUTE);
        if (!TextUtils.isEmpty(courseattribute)) {
            taskId = getIntent().getStringExtra("course_id");
            shareTitle = getIntent().getStringExtra(COURSENAME);
            shareContent = getIntent().getStringExtra(COURSEDESC);
            // Any other attribute value leaves loadUrl empty. Cases 2 to 4 append the suffix
            // without the user level, e.g. "terminalType=android&uId=7&courseId=12"; case 5 uses
            // no course id.
            switch (courseattribute) {
                case "2"://h5活动
                    loadUrl = UrlUtils.getInstance().getH5Url().concat(getSuffix(false));
                    break;
                case "3"://新闻资讯
                    loadUrl = UrlUtils.getInstance().getNewsUrl().concat(getSuffix(false));
                    break;
                case "4"://公开课邮箱获取地址
                    loadUrl = UrlUtils.getInstance().getEmailUrl().concat(getSuffix(false));
                    break;
                case "5"://首页->H5地址
                    loadUrl = UrlUtils.getInstance().getBaseUrl() + "dist/index.html#/";
                    break;
            }
        } else {
            setUrlData();
        }
        // Runs after the address is chosen because the SignDetailBean case reads loadUrl and the
        // SignUpBean case replaces it. Any taskId change made there does not alter an address that
        // was already built.
        setShareData();

        if (!TextUtils.isEmpty(loadUrl)) {
            Log.d(TAG, "loadUrl: " + loadUrl);
            webView.loadUrl(loadUrl);
        }
        // The DATA HTML is loaded after the URL, so when both are given the inline HTML replaces
        // the page. With a null base URL, relative links inside it have nothing to resolve
        // against.
        String data = getIntent().getStringExtra(DATA);
        if (!TextUtils.isEmpty(data)) {
            webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }
    }

    /**
     * Used only when no course attribute is given. A non-empty web source decides the address, and
     * an unknown source leaves it empty. Without a source, a non-empty taskId falls back to the H5
     * course page. The suffixes built here include the user level.
     */
    private void setUrlData() {
        if (!TextUtils.isEmpty(webFrom)) {
            switch (webFrom) {
                case "news"://新闻资讯
                    loadUrl = UrlUtils.getInstance().getNewsUrl().concat(getSuffix(true));
                    break;
                case "out"://站外链接
                    // Taken unchanged from LOAD_URL, so it may point outside the app's hosts. In
                    // that case onPageFinished sends no user data and the bridge methods do
                    // nothing.
                    loadUrl = getIntent().getStringExtra(LOAD_URL);
                    break;
                case "email"://公开课邮箱获取地址
                    loadUrl = UrlUtils.getInstance().getEmailUrl().concat(getSuffix(true));
                    break;
                case "offlineClass"://线下课
                    loadUrl = UrlUtils.getInstance().getBaseUrl()+"xzth5/#/index";
                    break;
            }
        } else if (!TextUtils.isEmpty(taskId)) {
            loadUrl = UrlUtils.getInstance().getH5Url().concat(getSuffix(true));
        }
    }

    /**
     * Built from userId, taskId and userLevel as they are at call time. For example, userId "7",
     * taskId "12" and userLevel "3" with isUserLevel true give
     * "terminalType=android&uId=7&courseId=12&userLevel=3". A null taskId is appended as the text
     * "null".
     */
    private String getSuffix(boolean isUserLevel) {
        String suffix = "terminalType=android&uId=" + userId + "&courseId=" + taskId;
        return isUserLevel ? suffix.concat("&userLevel=").concat(userLevel) : suffix;
    }

    /**
     * 初始化WebSettings设置
     */
    private void initWebSettings() {
        webView.getSettings().setDomStorageEnabled(true); // 开启DOM存储功能
        webView.getSettings().setUseWideViewPort(true); // 打开页面时，自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);// 打开页面时， 缩放至屏幕的大小
        // With caching off, each visit fetches the page again instead of reusing stored copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        // 支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setBuiltInZoomControls(false); // 设置是否应使用其内置的缩放机制
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);// 打开页面时， 缩放至屏幕的大小
        webView.getSettings().setBlockNetworkImage(false);
        // The mixed content setting exists only from Lollipop on, so older devices keep the
        // default. The platform constant is passed to the SDK's settings object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Draws the WebView with software rendering instead of a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 接口
        webView.addJavascriptInterface(new JSObject(), "photo");
        // The JSObject bridge added just above is exposed to page script as window.photo. Each of
        // its methods acts only while the page currently shown is on an app host.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading overlay is hidden for every finished page, before the host check, so
                // it also goes away for outside pages.
                rlayoutLoading.setVisibility(View.GONE);
                if (!isAppHost(url)) {
                    return;
                }
                // Mobile defaults to "-1", and token and email default to empty. The values are
                // pasted into single-quoted script strings. getEmailAddress runs first and
                // receives the address that sendEmailNet saved after a successful send.
                String userMobile = PreferenceUtils.getPrefString(CommonWebViewActivity.this, "mobile", "-1");
                String token = PreferenceUtils.getPrefString(CommonWebViewActivity.this, Constant.TOKEN, "");
                String emailForFile = PreferenceUtils.getPrefString(CommonWebViewActivity.this, "email_for_file", "");
                // 把邮箱回传
                webView.loadUrl("javascript:getEmailAddress('" + emailForFile + "')");
                // 把参数回传
                webView.loadUrl("javascript:getUserInfo('" + userId + "','" + token + "','" + userName + "','" + userMobile + "')");
                Log.e(TAG, "userId->" + userId + ",userName->" + userName + ",userMobile->" + userMobile);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true for schemes other than http and https stops the WebView from
                // loading them, and nothing else opens them. http and https links load in place.
                return !url.startsWith("http:") && !url.startsWith("https:");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the load when the certificate check fails instead of going on
                // with the page.
                sslErrorHandler.cancel();
            }
        });
    }

    /**
     * 判断网址是否属于应用自身的H5站点
     */
    private boolean isAppHost(String url) {
        // Compares only host names, ignoring case, scheme, port and path. A page on the same host
        // as any of the four base addresses matches, even over another scheme. Null, empty or
        // host-less addresses, such as about: or data: ones, give false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        UrlUtils urlUtils = UrlUtils.getInstance();
        // Empty base entries are skipped so that an unset address cannot match.
        String[] bases = {urlUtils.getBaseUrl(), urlUtils.getH5Url(), urlUtils.getNewsUrl(), urlUtils.getEmailUrl()};
        for (String base : bases) {
            if (!TextUtils.isEmpty(base) && host.equalsIgnoreCase(Uri.parse(base).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置分享参数
     */
    private void setShareData() {
        // Sets the share title and text from whichever bean type arrived in COURSE_BEAN. A bean of
        // any other type leaves them as set before. With no bean at all, the share icon is hidden
        // even when SHARE_ENABLE is true.
        Serializable courseBean = getIntent().getSerializableExtra(COURSE_BEAN);
        if (courseBean != null) {
            //在线报名之前的跳转
            if (courseBean instanceof CourseNewBean.CourseNewInfoBean) {
                CourseNewBean.CourseNewInfoBean bean = (CourseNewBean.CourseNewInfoBean) courseBean;
                shareTitle = bean.getCourseName();
                shareContent = bean.getCourseSimpleDesc();
                // Registration courses hide the share icon and keep the old taskId. Other courses
                // take the bean's course id for the share link.
                if (bean.getCourseName().contains("在线报名")) {
                    mIvShare.setVisibility(View.GONE);
                } else {
                    taskId = bean.getCourseId();
                }
            } else if (courseBean instanceof SearchBean.ContentBean.SearchResultBean) {
                //搜索出来的课程
                SearchBean.ContentBean.SearchResultBean bean = (SearchBean.ContentBean.SearchResultBean) courseBean;
                shareTitle = bean.getCourseName();
                shareContent = bean.getCourseSimpleDesc();
                taskId = bean.getCourseId();

            } else if (courseBean instanceof HomeInfoBean.BannerBean) {
                //广告或者是在线报名之后的跳转
                HomeInfoBean.BannerBean bean = (HomeInfoBean.BannerBean) courseBean;
                shareTitle = bean.getName();
                shareContent = bean.getDesc();
                if (bean.getValue().contains("apply")) {
                    mIvShare.setVisibility(View.GONE);
                }
            } else if (courseBean instanceof MyMsgBean.ContentBean.MessageListBean) {
                //我的消息
                MyMsgBean.ContentBean.MessageListBean bean = (MyMsgBean.ContentBean.MessageListBean) courseBean;
                shareTitle = bean.getTittle();
                shareContent = bean.getContent();
            } else if (courseBean instanceof SignOnLineBean.SignDetailBean) {
                // 我的在线报名的跳转
                SignOnLineBean.SignDetailBean bean = (SignOnLineBean.SignDetailBean) courseBean;
                shareTitle = bean.getCourseName();
                shareContent = bean.getTeachMode();
                taskId = bean.getId();
                // This check relies on setUrlData having filled loadUrl before setShareData runs.
                if (loadUrl.contains("apply")) {
                    mIvShare.setVisibility(View.GONE);
                }
            } else if (courseBean instanceof HomeInfoBean.SignUpBean) {
                // 获取在线报名信息
                HomeInfoBean.SignUpBean bean = (HomeInfoBean.SignUpBean) courseBean;
                shareTitle = bean.getName();
                shareContent = bean.getCourseSimpleDesc();
                taskId = bean.getId();
                // This address replaces the one chosen earlier. It is the one actually loaded,
                // since loading happens after setShareData returns. It uses "userId=" and carries
                // no user level.
                loadUrl = UrlUtils.getInstance().getBaseUrl() + "xzth5/#/apply/" + taskId + "?terminalType=android&userId=" + userId;
            } else if (courseBean instanceof CourseBuyHadBean.PurchaseBean) {
                // 已购课程
                CourseBuyHadBean.PurchaseBean bean = (CourseBuyHadBean.PurchaseBean) courseBean;
                shareTitle = bean.getCourseName();
                shareContent = bean.getCourseSimpleDesc();
                taskId = bean.getCourseId();
            } else if (courseBean instanceof PosterBean) {
                // A poster gives only a title and course id, so shareContent keeps its earlier
                // value.
                PosterBean bean = (PosterBean) courseBean;
                shareTitle = bean.getName();
                taskId = bean.getCourseId();
            }
        } else {
            mIvShare.setVisibility(View.GONE);
        }
    }

    /**
     * 获取消息详情
     *
     * @param messageId 消息的id
     */
    private void getMsgDetail(String messageId) {
        // Fetches one message. On success, its HTML is written into the WebView only when the TYPE
        // extra equals TYPE_PIC. Any other type, including TYPE_COURSE or none, shows nothing.
        RequestBody requestBody = new RequestBody(this);
        requestBody.setMessageId(messageId);

        RequestUtils.createApi().getMsgDetail(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<MessageDetailBean>() {
                    @Override
                    protected void onSuccess(MessageDetailBean messageDetailBean) {
                        Log.e("CommonsSubscriber", "读取消息详情接口->" + messageDetailBean.getContent());
                        String type = CommonWebViewActivity.this.getIntent().getStringExtra(TYPE);
                        if (!StringUtils.equals(type, TYPE_COURSE) && StringUtils.equals(type, TYPE_PIC)) {
                            webView.loadDataWithBaseURL(null, messageDetailBean.getContent(), "text/html", "UTF-8", null);
                        }
                    }
                });
    }

    /**
     * 准备支付操作
     * type
     * 2、离线包；4、公开课；6、文件；
     */
    private void readyToPay(String goodsType, CourseDetailBean courseDetailBean) {
        // goodsType here comes from the page's goPay data, not from the GOODS_TYPE extra. Values
        // other than 2, 4 and 6 do nothing. A null value throws inside the switch, and goPay's
        // catch absorbs it.
        switch (goodsType) {
            case "2"://离线包
            case "4"://公开课
                setCoursePay(goodsType, courseDetailBean);
                break;
            case "6"://文件
                setFilesPay(goodsType, courseDetailBean);
                break;
        }
    }

    /**
     * 文件支付
     */
    private void setFilesPay(String goodsType, CourseDetailBean courseDetailBean) {
        // Uses the file's own auth info and purchase flag rather than the course-level ones. A
        // missing files object does nothing; a missing level shows the data error toast.
        CourseDetailBean.FileBean filesInfo = courseDetailBean.getFiles();
        if (filesInfo != null) {
            CourseDetailBean.FileBean.FilePriceBean fileAuthInfo = filesInfo.getAuthInfo();
            String alreadyBuy = filesInfo.getAlreadyBuy();

            if (fileAuthInfo != null && !TextUtils.isEmpty(fileAuthInfo.getFileLevel())) {
                // The file level must be an integer string for parseInt to succeed.
                Integer courseHigh = Integer.parseInt(fileAuthInfo.getFileLevel());
                Log.e(TAG, "courseLevel->" + courseHigh + ",userLevel->" + iUserLevel);
                // 是否购买 0新购买， 1已购买， 2待审核
                if ("0".equals(alreadyBuy)) {
                    if (courseHigh > iUserLevel) {
                        showToast(getResources().getString(R.string.course_low_level_toast));
                    } else {
                        // Paid and free items both show the progress dialog and go through
                        // invokeOrder. PayBalanceActivity receives the resulting order either way.
                        if (fileAuthInfo.getFinalPrice() > 0d) {
                            // 收费课程
                            loadingProgress.show();
                            invokeOrder(goodsType, courseDetailBean);
                        } else {
                            // 免费课程
                            loadingProgress.show();
                            invokeOrder(goodsType, courseDetailBean);
                        }
                    }
                } else if ("2".equals(alreadyBuy)) {
                    if (courseHigh > iUserLevel) {
                        showToast(getResources().getString(R.string.course_low_level_toast));
                    } else {
                        waitPay(courseDetailBean, goodsType);
                    }
                }
            } else {
                showToast("数据异常");
            }
        }
    }

    /**
     * 支付
     */
    private void setCoursePay(String goodsType, CourseDetailBean courseDetailBean) {
        // Same rules as setFilesPay, but using the course auth info and the course-level purchase
        // flag. An empty flag does nothing and shows no toast. A level that is not an integer
        // string makes parseInt throw.
        CourseDetailBean.AuthInfo authInfo = courseDetailBean.getAuthInfo();
        // 判断课程和用户的等级： 用户等级 >= 课程等级
        if (authInfo != null && !TextUtils.isEmpty(authInfo.getCourseLevel())) {
            String alreadyBuy = courseDetailBean.getAlreadyBuy();
            Integer courseHigh = Integer.parseInt(authInfo.getCourseLevel());
            if (!TextUtils.isEmpty(alreadyBuy)) {
                // 是否购买 0新购买， 1已购买， 2待审核
                if ("0".equals(alreadyBuy)) {
                    if (courseHigh > iUserLevel) {
                        showToast(getResources().getString(R.string.course_low_level_toast));
                    } else {
                        if (authInfo.getFinalPrice() > 0d) {
                            // 收费课程
                            loadingProgress.show();
                            invokeOrder(goodsType, courseDetailBean);
                        } else {
                            // 免费课程
                            loadingProgress.show();
                            invokeOrder(goodsType, courseDetailBean);
                        }
                    }
                } else if ("2".equals(alreadyBuy)) {
                    if (courseHigh > iUserLevel) {
                        showToast(getResources().getString(R.string.course_low_level_toast));
                    } else {
                        waitPay(courseDetailBean, goodsType);
                    }
                }
            }
        } else {
            showToast("数据异常");
        }
    }

    /**
     * 直接打开支付界面
     */
    private void waitPay(CourseDetailBean courseDetailBean, String goodsType) {
        // Passes PayBalanceActivity the same keys as after invokeOrder, except there is no real
        // order number. The course id is the current taskId field.
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseDetailBean", courseDetailBean);
        bundle.putString("courseId", taskId);
        bundle.putString("goodsType", goodsType);
        bundle.putString("pageFrom", "2"); // 公开课详情介绍页
        bundle.putString("courseOrderNum", "-1");// 表示没有下单，此时为-1

        IntentUtils.startActivity(this, PayBalanceActivity.class, bundle);
    }


    /**
     * 发送邮件
     *
     * @param courseId     课程id
     * @param emailAddress 地址
     */
    private void sendEmailNet(String courseId, String emailAddress) {
        // Sends the request on the io scheduler and handles the reply on the main thread,
        // dismissing the progress dialog on both success and failure. Only return number "0000"
        // saves the address and shows the success toast; any other reply shows the server's info
        // text. The saved address is handed back to pages by onPageFinished.
        RequestBody requestBody = new RequestBody(this);
        requestBody.setCourseId(courseId);
        requestBody.setEmailAddress(emailAddress);

        RequestUtils.createApi().sendEmail(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        loadingProgress.dismiss();
                        if ("0000".equals(response.getReturnNo())) {
                            PreferenceUtils.setPrefString(CommonWebViewActivity.this, "email_for_file", emailAddress);
                            showToast("发送成功");
                        } else {
                            showToast("" + response.getReturnInfo());
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        super.onFail(errorCode, errorMessage);
                        loadingProgress.dismiss();
                    }
                });
    }

    /**
     * 进入全屏播放
     *
     * @param url 网址地址
     */
    @UiThread
    private void fullScreenPlay(String url) {
        // Hands the address to FullScreenActivity under the "url" extra. The bridge calls this
        // from a task posted to the view, which keeps it on the UI thread as the annotation
        // requires.
        Log.e(TAG, "fullScreenPlay->" + url);
        Intent intent = new Intent(this, FullScreenActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * 关闭界面
     */
    @UiThread
    private void close() {
        // Finishing leads to onDestroy, which detaches and destroys the WebView.
        finish();
    }

    /**
     * 与js交互; calls from a page outside the app's own sites are refused.
     */
    public class JSObject implements H5CallBackListener {
        /**
         * Bridge calls arrive off the UI thread, so each method posts its work to the view; there
         * the current URL is read and host-checked before acting. courseId expects JSON such as
         * {"id":"12"}. A non-empty id becomes taskId and shows the share icon, so a later share
         * uses the course link.
         */
        @JavascriptInterface
        public void courseId(String id) {
            Log.e(TAG, "courseId->" + id);
            final String data = id;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // The host is checked when the task runs, against whatever page is showing at
                    // that moment.
                    if (!isAppHost(webView.getUrl())) return;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String courseId = jsonObject.getString("id");
                        if (!TextUtils.isEmpty(courseId)) {
                            taskId = courseId;
                            mIvShare.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 全屏播放
         */
        @Override
        @JavascriptInterface
        public void playFullScreen(String url) {
            // Only pages on app hosts can open the full-screen player.
            Log.e(TAG, "playFullScreen->" + url);
            final String urlstr = url;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAppHost(webView.getUrl())) return;
                    fullScreenPlay(urlstr);
                }
            });
        }


        /**
         * 跳转到外链
         */
        @JavascriptInterface
        public void gotoWeb(final String data) {
            // The page sends the address wrapped in quotes, and the posted task strips the first
            // and last characters. For example, a 5-character value "abc" with its quotes becomes
            // abc. The result is opened with ACTION_VIEW, whatever its scheme.
            Log.e(TAG, "gotoWeb->" + data + ",length->" + data.length() + ",第一位是->" + data.substring(0, 1));
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAppHost(webView.getUrl())) return;
                    // 去掉首尾的引号
                    String realData = data.substring(1, data.length() - 1);
                    Uri uri = Uri.parse(realData);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }

        /**
         * 关闭页面
         */
        @Override
        @JavascriptInterface
        public void closeCourse() {
            // Closing is refused unless the current page is on an app host.
            Log.e(TAG, "closeCourse->");
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAppHost(webView.getUrl())) return;
                    close();
                }
            });
        }

        /**
         * 预览照片
         */
        @Override
        @JavascriptInterface
        public void previewPhoto(String url) {
            // Only logs the address; there is no preview action here.
            Log.e(TAG, "previewPhoto->" + url);
        }

        /**
         * 上传照片
         */
        @Override
        @JavascriptInterface
        public void uploadPhoto(String url) {
            // Only logs the address; there is no upload action here.
            Log.e(TAG, "uploadPhoto->" + url);
        }

        /**
         * 发送邮件
         */
        @JavascriptInterface
        public void sendEmail(String data) {
            // Expects JSON with "courseId" and "emailAddress". If either key is missing,
            // JSONException is caught and printed, and no request is sent.
            Log.e(TAG, "sendEmail->" + data);
            final String sendData = data;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAppHost(webView.getUrl())) return;
                    try {
                        JSONObject jsonObject = new JSONObject(sendData);
                        String courseId = jsonObject.getString("courseId");
                        String emailAddress = new JSONObject(sendData).getString("emailAddress");

                        sendEmailNet(courseId, emailAddress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 准备支付
         */
        @JavascriptInterface
        public void goPay(String data) {
            // The "courseName" key must hold a JSON object. It is turned back into text so Gson
            // can map it onto CourseDetailBean. goodsType comes from the same data and picks the
            // payment path in readyToPay.
            Log.e(TAG, "goPay->" + data);
            final String sendData = data;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAppHost(webView.getUrl())) return;
                    try {
                        JSONObject jsonObject = new JSONObject(sendData);
                        String courseName = jsonObject.getJSONObject("courseName").toString();
                        String goodsType = new JSONObject(sendData).getString("goodsType");

                        CourseDetailBean courseDetailBean = new Gson().fromJson(courseName, CourseDetailBean.class);
                        if (courseDetailBean != null) {
                            readyToPay(goodsType, courseDetailBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 直接支付
         */
        @JavascriptInterface
        public void toPay(String data) {
            // The whole JSON maps straight onto ClassOrderBean. The progress dialog shown here is
            // dismissed by the callbacks in invokeOrderClass.
            Log.e(TAG, "toPay->" + data);
            final String sendData = data;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAppHost(webView.getUrl())) return;
                    try {
                        ClassOrderBean classOrderBean = new Gson().fromJson(sendData, ClassOrderBean.class);
                        loadingProgress.show();
                        invokeOrderClass(classOrderBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        /**
         * 拨打电话
         */
        @JavascriptInterface
        public void callUp(String data) {
            // Expects {"phoneNumber": ...}. A missing key throws and dials nothing; only an empty
            // value falls back to the fixed number. The tel: URI is handed to whatever app handles
            // ACTION_VIEW.
            Log.e(TAG, "callUp->" + data);
            final String sendData = data;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAppHost(webView.getUrl())) return;
                    try {
                        JSONObject jsonObject = new JSONObject(sendData);
                        String phone = jsonObject.getString("phoneNumber");

                        if (TextUtils.isEmpty(phone)) {
                            phone = "400-0000-000";
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Collects TASK_ID, GOODS_TYPE, WEB_FROM and COURSE_BEAN into an Intent for the given activity
     * class, which need not be this one. Each with method returns the builder so calls can be
     * chained.
     */
    public static class Builder {
        private Context mContext;
        private Intent mIntent;

        public Builder(Context context, Class activityName) {
            this.mContext = context;
            mIntent = new Intent(context, activityName);
        }


        public Builder withTaskId(String taskid) {
            mIntent.putExtra(TASK_ID, taskid);
            return this;
        }

        public Builder withGoodsType(String goodsType) {
            mIntent.putExtra(GOODS_TYPE, goodsType);
            return this;
        }

        public Builder withWebFrom(String webFrom) {
            mIntent.putExtra(WEB_FROM, webFrom);
            return this;
        }

        public Builder withCourseBean(Serializable courseBean) {
            mIntent.putExtra(COURSE_BEAN, courseBean);
            return this;
        }

        /**
         * Starts the Intent from the context given to the constructor; any extra that was never
         * set is absent.
         */
        public void create() {
            mContext.startActivity(mIntent);
        }
    }

    /**
     * Does the same as the Builder but always targets this activity. Null arguments are read back
     * by initView as absent values.
     */
    public static void startActivityWithData(Context context,String taskId, String goodsType,
                                             String webFrom, Serializable courseBean) {
        Intent intent = new Intent(context,CommonWebViewActivity.class);
        intent.putExtra(TASK_ID,taskId);
        intent.putExtra(GOODS_TYPE,goodsType);
        intent.putExtra(WEB_FROM,webFrom);
        intent.putExtra(COURSE_BEAN,courseBean);
        context.startActivity(intent);
    }

    /**
     * Asks the page to pause its video and audio through script functions the page defines, then
     * releases all JZVideoPlayer players.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 暂停视频播放
        webView.loadUrl("javascript:videoPause()");
        // 暂停音频播放
        webView.loadUrl("javascript:audioPause()");
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Passes only TASK_ID. With no course attribute or web source, setUrlData then opens the H5
     * course page when the id is non-empty.
     */
    public static void startAction(Context context, String taskId) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(TASK_ID, taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page refreshes through updataState only after this request code returns RESULT_OK.
        if (requestCode == UPLOAD_SUCCESS && resultCode == RESULT_OK) {
            webView.loadUrl("javascript:updataState()");
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds views after super.onCreate. Registration with EventBus is paired with the
        // unregister call in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.imageBack, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Behaves like the back key: go back in page history first, finish when there is none.
            case R.id.imageBack:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.iv_share://分享
                if (!TextUtils.isEmpty(shareTitle)) {
                    // Converted once and stored back. For example, "<b>Java</b>" becomes "Java".
                    if (shareTitle.contains("<")) {
                        shareTitle = String.valueOf(Html.fromHtml(shareTitle));
                    }
                }
                if (!TextUtils.isEmpty(shareContent)) {
                    if (shareContent.contains("<")) {
                        shareContent = String.valueOf(Html.fromHtml(shareContent));
                    }
                }

                // Without taskId, the loaded address itself is shared. With one, the link is
                // SHARE_URL plus the suffix without the user level.
                if (TextUtils.isEmpty(taskId)) {
                    ShareUtils.Companion.showShare(this, shareTitle, shareContent, loadUrl);
                    return;
                } else {
                    ShareUtils.Companion.showShare(this, shareTitle, shareContent, UrlUtils.SHARE_URL.concat(getSuffix(false)));
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is fully handled here and returns false, so it never reaches
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 开始下单---线上课
     */
    private void invokeOrder(String goodsType, final CourseDetailBean courseDetailBean) {
        // Sends user name, level text, taskId, stored status (default "0") and goods type. On
        // success with a non-empty order number, PayBalanceActivity opens with pageFrom "2".
        // Otherwise the only effect is dismissing the progress shown by the caller; failure and
        // error dismiss it too.
        String status = PreferenceUtils.getPrefString(this, "status", "0");
        RequestBody requestBody = new RequestBody(this);
        requestBody.setUserName(userName);
        requestBody.setUserLevel(userLevel);
        requestBody.setCourseId(taskId);
        requestBody.setStatus("" + status);
        requestBody.setGoodsType(goodsType);

        RequestUtils.createApi().invokeOrder(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<OrderDownBean>() {
                    @Override
                    protected void onSuccess(OrderDownBean orderDownBean) {
                        loadingProgress.dismiss();
                        if (orderDownBean != null) {
                            OrderDownBean.OrderBean orderBean = orderDownBean.getOrder();
                            // 下单成功
                            if (orderBean != null && !TextUtils.isEmpty(orderBean.getOrderNumber())) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("courseDetailBean", courseDetailBean);
                                bundle.putString("courseId", taskId);
                                bundle.putString("courseOrderNum", orderBean.getOrderNumber());
                                bundle.putString("pageFrom", "2"); // 公开课详情介绍页
                                bundle.putString("goodsType", goodsType);

                                IntentUtils.startActivity(CommonWebViewActivity.this, PayBalanceActivity.class, bundle);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        super.onFail(errorCode, errorMessage);
                        loadingProgress.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        loadingProgress.dismiss();
                    }
                });
    }


    /**
     * 线下课订单下单
     */
    private void invokeOrderClass(final ClassOrderBean classOrderBean) {
        // The stored status is sent as the user role and the count is sent as text. A successful
        // order with a number opens payment with pageFrom "3", the order beans and the discount
        // money.
        String status = PreferenceUtils.getPrefString(this, "status", "0");

        RequestBody requestBody = new RequestBody(this);
        requestBody.setScheduleId(classOrderBean.getId());
        requestBody.setContact(classOrderBean.getConcatPeople());
        requestBody.setMobile(classOrderBean.getConcatPeoplePhone());
        requestBody.setCount("" + classOrderBean.getCount());
        requestBody.setUserRole("" + status);

        RequestUtils.createApi().invokeOrderClass(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<OrderDownBean>() {
                    @Override
                    protected void onSuccess(OrderDownBean orderDownBean) {
                        loadingProgress.dismiss();
                        if (orderDownBean != null) {
                            OrderDownBean.OrderBean orderBean = orderDownBean.getOrder();
                            // 下单成功
                            if (orderBean != null && !TextUtils.isEmpty(orderBean.getOrderNumber())) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("classOrderBean", classOrderBean);
                                bundle.putSerializable("orderDownBean", orderDownBean);
                                bundle.putString("courseId", classOrderBean.getCourseId());
                                bundle.putString("courseOrderNum", orderBean.getOrderNumber());
                                bundle.putString("pageFrom", "3");
                                bundle.putString("discountMoney", orderBean.getDiscountMoney()); // 折扣金额

                                IntentUtils.startActivity(CommonWebViewActivity.this, PayBalanceActivity.class, bundle);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        super.onFail(errorCode, errorMessage);
                        loadingProgress.dismiss();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        loadingProgress.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its container before destroy and then nulled; the null check
        // keeps this from running twice.
        EventBus.getDefault().unregister(this);
        //release webview
        if (webView != null) {
            llayout_webView.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }


    /**
     * EventBus接收数据
     *
     * @param s
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(String s) {
        // Any String posted on EventBus arrives here on the main thread, but only
        // "refresh_webview" reloads the page.
        if (!TextUtils.isEmpty(s)) {
            if ("refresh_webview".equals(s))
                webView.reload();
        }
    }

    /**
     * Layout holding the views that ButterKnife binds in onCreate.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_common_web_view;
    }
}
