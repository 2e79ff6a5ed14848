/*
 * Shows a web page in a Tencent X5 web view under a title bar, with the address and heading taken
 * from the launching Intent's "url" and "title" extras. onCreate sets the layout, then initWeb
 * wires the back button to finish(), configures the view's settings, loads the URL and fills in
 * the title. registerListener then installs a client that keeps link navigation inside the same
 * view and cancels loads that hit SSL errors. onDestroy detaches and tears down the web view. Each
 * method finds the view again by id instead of sharing a field.
 */
package com.zalsalix.civapalmpass

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zalsalix.civapalmpass.view.X5WebView
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class WebViewActivity : Activity() {
    /**
     * Holds the web view's settings object once initWeb has run; it is null before onCreate.
     */
    var webSettings: WebSettings? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_web_view)
        super.onCreate(savedInstanceState)

        // initWeb runs first, so the first page load is already requested before registerListener
        // attaches the client.
        initWeb()
        registerListener()
    }

    private fun initWeb() {
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        //返回按钮  点击销毁当前界面
        val imgBack = findViewById<ImageView>(R.id.img_back)
        imgBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        val webView = findViewById<X5WebView>(R.id.webView)
        webView.isVerticalScrollBarEnabled = false

        webSettings = webView.settings
        webSettings?.setJavaScriptEnabled(true)
        webSettings?.setDefaultZoom(WebSettings.ZoomDensity.FAR)
        webSettings?.setAllowFileAccess(true) //设置可以访问文件
        webSettings?.setTextSize(WebSettings.TextSize.NORMAL)
        // SINGLE_COLUMN layout, together with the wide viewport and overview mode set below, makes
        // pages fit the screen width.
        webSettings?.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        webSettings?.setDomStorageEnabled(true)//开启dom
        webSettings?.setAppCacheEnabled(false)//关闭应用缓存
        // With the app cache switched off, LOAD_DEFAULT leaves caching to the normal HTTP cache
        // rules.
        webSettings?.setCacheMode(WebSettings.LOAD_DEFAULT)//设置默认缓存模式
        webSettings?.setUseWideViewPort(true)//自适应屏幕
        webSettings?.setLoadWithOverviewMode(true)//自适应文本显示

        findViewById<X5WebView>(R.id.webView).loadUrl(url)
        findViewById<TextView>(R.id.txtv_title).text = title
    }

    private fun registerListener() {
        if (null != findViewById<X5WebView>(R.id.webView)) {
            findViewById<X5WebView>(R.id.webView).setWebViewClient(object : WebViewClient() {
                // Every link is loaded into the same view and true is returned, so navigation
                // stays inside this activity.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    val webView = findViewById<X5WebView>(R.id.webView)
                    if (null != webView) webView.loadUrl(url)
                    return true
                }

                @RequiresApi(Build.VERSION_CODES.M)
                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                }

                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    // Cancelling the handler stops loading any page whose certificate check fails,
                    // rather than continuing.
                    if (null != handler) handler.cancel()
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                }
            })
        }
    }

    //在WebView destroy 之前必须移除父布局, 并清除缓存；
    override fun onDestroy() {
        val webView = findViewById<X5WebView>(R.id.webView)
        if (null != webView) {
            (webView.parent as ViewGroup).removeView(webView)
            webView.removeAllViews()
            webView.tag = null
            webView.clearHistory()
            // Passing true also clears the cached files on disk, not only those in memory.
            webView.clearCache(true)
            webView.visibility = View.GONE
            webView.destroy()

        }
        // super runs only after the web view has been torn down.
        super.onDestroy()
    }
}
