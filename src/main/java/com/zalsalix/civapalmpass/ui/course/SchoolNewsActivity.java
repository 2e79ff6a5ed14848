/*
 * Shows one course item in detail: it reads a serialized course summary from the launching intent,
 * fetches the full course record by the summary's id and fills the views from the response.
 * initView must run first, because it sets courseId before getData builds the request. The
 * description is shown twice, once parsed by Html.fromHtml in a TextView and once as a full HTML
 * page in a WebView after entity unescaping. The creation time is shown as a date. If the intent
 * carries no summary, the screen closes at once.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.CourseDetailBean;
import com.zalsalix.civapalmpass.bean.CourseNewBean;
import com.zalsalix.civapalmpass.net.RequestUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SchoolNewsActivity extends BaseActivity {
    /**
     * Intent extra key; its value must be a serializable CourseNewBean.CourseNewInfoBean, or the
     * cast in initView throws ClassCastException.
     */
    public static final String KEY_COURSE_INFO = "key_course_info";

    private CourseNewBean.CourseNewInfoBean courseNewInfoBean;

    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.textTopTitle)
    TextView textTopTitle;
    @BindView(R.id.rlayout_title)
    RelativeLayout rlayoutTitle;
    @BindView(R.id.text_news_title)
    TextView textTitle;
    @BindView(R.id.text_news_hot_tag)
    TextView textHotTag;
    @BindView(R.id.text_news_time)
    TextView textNewsTime;
    @BindView(R.id.text_news_read_person_num)
    TextView textReadPersonNum;
    @BindView(R.id.text_news_content)
    TextView textNewsContent;
    @BindView(R.id.imgv_news_pic)
    ImageView imgvNewsPic;
    @BindView(R.id.webView_news_content)
    WebView webView;

    /**
     * Holds the latest response from getData and is written only in onSuccess.
     */
    private CourseDetailBean courseDetailBean;
    private String courseId;
    /**
     * Formats only the calendar date (year-month-day) with no time of day, in the device's default
     * time zone.
     */
    private SimpleDateFormat simpleDateFormat24 = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected int getContentView() {
        return R.layout.activity_school_news_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the field null, and the check below then closes the screen.
            courseNewInfoBean = (CourseNewBean.CourseNewInfoBean) intent.getSerializableExtra(KEY_COURSE_INFO);
        }

        if (courseNewInfoBean != null) {
            courseId = courseNewInfoBean.getCourseId();
            textTitle.setText(courseNewInfoBean.getCourseName());
            // courseId must already be set here, since getData copies it into the request body.
            getData();
        } else {
            finish();
        }
    }

    @OnClick(R.id.imageBack)
    public void onViewClicked(View view) {
        // The handler is bound only to imageBack, so this check passes for every click it
        // receives.
        if (view.getId() == R.id.imageBack) {
            finish();
        }
    }

    private void getData() {
        RequestBody requestBody = new RequestBody(this);
        requestBody.setCourseId(courseId);
        // Only onSuccess is overridden on the subscriber, so a failed request leaves the views as
        // the layout and initView set them.
        RequestUtils.createApi().getTCourseManageById(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<CourseDetailBean>() {
                    @Override
                    protected void onSuccess(CourseDetailBean data) {
                        courseDetailBean = data;
                        if (courseDetailBean != null) {
                            // Prefixing "" turns a null description into the text "null", so the
                            // empty check below fires only for an empty description.
                            String newsContent = "" + courseDetailBean.getCourseDesc();
                            if (TextUtils.isEmpty(newsContent)) {
                                textNewsContent.setText("暂无内容");
                            } else {
                                // The TextView gets the raw description parsed by Html.fromHtml,
                                // while the WebView below gets the unescaped copy, so both views
                                // are filled.
                                textNewsContent.setText(Html.fromHtml(newsContent));
                            }

                            String html = "<html>\n" +
                                    "<head>\n" +
                                    "<title></title>\n" +
                                    "</head>\n" +
                                    "<body>\n" + html(newsContent) +
                                    "</body>\n" +
                                    "</html>";
                            Log.i("htmlhtmlhtmlhtml","html="+html);
                            // With a null base URL, relative links and images in the description
                            // have nothing to resolve against. The charset is given both in the
                            // MIME type and as the encoding.
                            webView.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "UTF-8", null);

                            String createDate = "" + courseDetailBean.getCreateDate();
                            if (!TextUtils.isEmpty(createDate)) {
                                // createDate must be epoch milliseconds written as digits. Any
                                // other text, including "null" from the concatenation above, makes
                                // parseLong throw NumberFormatException.
                                long newsTime = Long.parseLong(createDate);
                                Date newsDate = new Date(newsTime);
                                String time = simpleDateFormat24.format(newsDate);

                                textNewsTime.setText(time);
                            }
                        }
                    }
                });
    }

    // Unescapes HTML entities in the course description before rendering it in the WebView.
    private String html(String content) {
        // Order matters: &lt; and &gt; run before &amp;, so "&amp;lt;" becomes "&lt;" and not "<".
        // &nbsp; runs after &amp;, so "&amp;nbsp;" ends as a space. Patterns go through replaceAll
        // as regexes but hold no metacharacters.
        return content.replaceAll("&lt;", "<")
                .replaceAll("&gt;", ">")
                .replaceAll("&amp;", "&")
                .replaceAll("&nbsp;", " ")
                .replaceAll("nbsp;", " ")
                .replaceAll("&quot;", "\"")
                .replaceAll("&rdquo;", "\"")
                .replaceAll("&#39;", "'")
                .replaceAll("&rsquo;", "’")
                .replaceAll("&mdash;", "-")
                .replaceAll("&ndash;", "-")
                .replaceAll("&ne;", "≠")
                .replaceAll("&ldquo;", "\"");
    }
}
