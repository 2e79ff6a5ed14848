/*
 * Shows the video page named by the "url" extra in an X5WebView on a landscape, title-free,
 * full-screen window. setRopertyActivity sets up the window, initView configures the web view and
 * loads the address, and onDestroy destroys the web view.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.smtt.sdk.WebChromeClient;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.view.X5WebView;

/**
 * Plays the web video at the "url" extra in landscape, over the whole screen. Back closes it.
 */
public class FullScreenActivity extends BaseActivity {

    private X5WebView webView;

    /**
     * Window features must be requested before the content view is set.
     */
    @Override
    public void setRopertyActivity() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Landscape is fixed for this screen, so rotating the device does not change it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_full_screen;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        webView = findViewById(R.id.web_full_screen);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Media may start without a tap, so a page that plays its video on load starts at once.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // The WebChromeClient comes from the X5 package to match X5WebView, not from
        // android.webkit. None of its callbacks are overridden.
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the web view after the activity stops playback and frees it.
        webView.destroy();
    }
}
