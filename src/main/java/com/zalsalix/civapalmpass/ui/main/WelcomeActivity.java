/*
 * Shows a full-screen splash page whose skip label counts down from three seconds, then sends the
 * user on. An RxJava interval updates the label once per second and calls jump() when it
 * completes. Tapping the label disposes the interval and calls jump() at once, so the countdown
 * cannot also fire it. jump() chooses a destination from the stored user id and the launch URI,
 * then finishes this activity. The subscription is kept in a field so onDestroy can dispose it.
 */
package com.zalsalix.civapalmpass.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.utils.IntentUtils;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity;
import com.zalsalix.civapalmpass.ui.course.CourseNewDetailActivity;
import com.zalsalix.civapalmpass.ui.login.LoginActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * APP欢迎页
 */
public class WelcomeActivity extends BaseActivity {

    private static final String TAG = WelcomeActivity.class.getSimpleName();
    private Disposable disposable;

    @Override
    public void setRopertyActivity() {
        // When another activity already sits below this one in the task and it was started by a
        // launcher MAIN intent, the splash is skipped by finishing at once. The return also skips
        // the window setup below.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                if (action != null) {
                    if (action.equals(Intent.ACTION_MAIN)) {
                        finish();
                        return;
                    }
                }
            }
        }
        //隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_welecome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        final TextView tv_jump = findViewById(R.id.tv_jump);
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispose first so doOnComplete cannot call jump() a second time after the tap has
                // already navigated.
                if (disposable != null) {
                    disposable.dispose();
                }
                jump();
            }
        });

        // Emits 0,1,2,3, starting immediately and one second apart. The map turns these into
        // 3,2,1,0, so the label reads 3s down to 0s, and completion follows the last tick about
        // three seconds after start.
        disposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long tick) throws Exception {
                        return 3 - tick;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long secondsLeft) throws Exception {
                        tv_jump.setText("跳过("+ secondsLeft +"s)");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        jump();
                    }
                })
                .subscribe();
    }

    private void jump() {
        // A missing preference falls back to "", so only a non-empty stored user id takes the
        // logged-in branch.
        if (!PreferenceUtils.getPrefString(WelcomeActivity.this, Constant.USERID, "").equals("")) {
            //已经是登录状态

            Uri data = getIntent().getData();
            // The launch intent carries a data URI only when the app was opened through a link,
            // and each query parameter read from it may be null.
            if (data != null) {
                String courseId = data.getQueryParameter("courseId");
                //0->单独课程，1->系统课程
                String courseAttribute = data.getQueryParameter("courseAttribute");

                Log.e(TAG, "courseId->" + courseId + ",courseAttribute->" + courseAttribute);
                Intent intent = new Intent();
                intent.putExtra("course_id", courseId);
                //判断课程类型
                if ("1".equals(courseAttribute)) {//系统课程
                    intent.setClass(WelcomeActivity.this, CourseNewDetailActivity.class);
                } else {//单独课程
                    //进入单独课程需要更多地参数
                    intent.setClass(WelcomeActivity.this, CommonWebViewActivity.class);
                    String courseName = data.getQueryParameter("courseName");
                    String courseDesc = data.getQueryParameter("courseDesc");
                    Log.e(TAG, "courseName->" + courseName + ",courseDesc->" + courseDesc);

                    intent.putExtra("coursename", courseName);
                    intent.putExtra("coursedesc", courseDesc);
                    intent.putExtra("courseattribute", courseAttribute);
                }
                startActivity(intent);
            } else {
                IntentUtils.startActivity(WelcomeActivity.this, MainNewActivity.class);
            }
        } else {
            IntentUtils.startActivity(WelcomeActivity.this, LoginActivity.class);
        }
        // Finishing in every branch keeps the splash out of the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a pending countdown from calling jump() or touching the label after
        // the activity is destroyed.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
