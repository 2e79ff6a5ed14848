/*
 * Base screen for the app's activities: onCreate runs the window hook, passes the activity to
 * AppManager's addActivity, inflates the subclass layout, binds views with ButterKnife and then
 * calls initView, in that order. onDestroy passes the same activity to removeActivity, and
 * onResume and onPause report each screen to MobclickAgent. Subclasses share helpers for toasts,
 * status bar color and hiding the keyboard.
 */
package com.zalsalix.civapalmpass.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zalsalix.cclib.utils.AppManager;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

public abstract class BaseActivity extends AutoLayoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so an override can set window features or
        // flags while the window still accepts them. The default does nothing.
        setRopertyActivity();
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(getContentView());
        // Binding must follow setContentView because the annotated views exist only once the
        // layout is inflated. initView then runs with the bound fields in place.
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    protected abstract int getContentView();

    protected abstract void initView(Bundle savedInstanceState);

    public void setRopertyActivity() {
    }

    @SuppressLint("NewApi")
    public void setStatusBarColor(int color) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(Color.parseColor("#dddddd"));
            }
        }
        // Below API 23 neither branch runs, so the status bar keeps its theme color. On 23 and
        // above, the gray set just before is replaced by color straight away.
        if (Build.VERSION.SDK_INT >= 23) {
            window.setStatusBarColor(color);
        }
    }


    public void showToast(String msg) {
        // Concatenating with an empty string turns a null msg into the text null instead of
        // throwing.
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        // Nothing happens when the window's soft input mode is set to hidden. Nothing happens
        // either when no view has focus, because the window token comes from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
