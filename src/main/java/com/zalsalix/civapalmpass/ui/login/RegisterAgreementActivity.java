/*
 * Screen for the usage agreement during registration: it loads Constant.USE_PROTOCOL in an X5 web
 * view with scripts and DOM storage on. A loading layout covers the page until the first load
 * finishes.
 */
package com.zalsalix.civapalmpass.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalsalix.cclib.Constant;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.view.X5WebView;

/**
 * Shows the usage agreement page during registration; the loading layout hides once the page
 * has loaded. Back closes the screen.
 */
public class RegisterAgreementActivity extends BaseActivity {

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_top_title)
    TextView textTopTitle;
    @BindView(R.id.webView)
    X5WebView webView;
    @BindView(R.id.rlayout_loading)
    RelativeLayout rlayout_loading;

    @Override
    protected int getContentView() {
        return R.layout.activity_register_agreement;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The agreement page may depend on scripts and local storage, and both are off by default.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The layout is only hidden and never shown again, so a later page load inside the
                // view shows no loading state.
                rlayout_loading.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(Constant.USE_PROTOCOL);
    }

    @OnClick(R.id.image_back)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the base class's onDestroy, which releases its native
        // resources when the screen closes.
        webView.destroy();
    }
}
