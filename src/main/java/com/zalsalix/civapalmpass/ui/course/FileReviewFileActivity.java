/*
 * Reads a file name and a viewer address from the intent, shows the name as the title, and loads
 * the address in a WebView with JavaScript and DOM storage on. A loading layer covers the page
 * until the WebView reports it has finished. Back closes the screen, and onDestroy destroys the
 * WebView.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;

/**
 * Shows an office document through the online viewer address it is given, with the file name as
 * the title.
 */
public class FileReviewFileActivity extends BaseActivity {

    @BindView(R.id.imgv_back)
    ImageView imageBack;
    @BindView(R.id.text_title)
    TextView textTopTitle;
    @BindView(R.id.webview_file_review_file)
    WebView webView;
    @BindView(R.id.rlayout_loading)
    RelativeLayout rLayoutLoading;

    @Override
    protected int getContentView() {
        return R.layout.activity_file_review_file;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The extra keys are the constants declared on FileReviewImageActivity, so whoever starts
        // this screen must put the values under those same keys.
        textTopTitle.setText(intent.getStringExtra(FileReviewImageActivity.KEY_FILE_NAME));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Wide viewport together with overview mode scales the page so its full width fits the
        // screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished can fire more than once, for example across redirects. Hiding the
                // layer again does no harm.
                rLayoutLoading.setVisibility(View.GONE);
            }
        });
        // The address already carries the viewer prefix and the file's own address.
        webView.loadUrl(intent.getStringExtra(FileReviewImageActivity.KEY_FILE_URL));
    }

    @OnClick(R.id.imgv_back)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the WebView releases its page and resources once the screen is gone.
        webView.destroy();
    }
}
