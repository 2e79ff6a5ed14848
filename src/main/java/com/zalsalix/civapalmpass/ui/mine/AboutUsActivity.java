/*
 * About-us screen: back closes it, and on start it requests the intro text from the server and
 * puts the returned content into the text view. Results pass through RequestUtils.handleResult
 * before MyCommonSubscriber receives them.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.AboutUs;
import com.zalsalix.civapalmpass.net.MyCommonSubscriber;
import com.zalsalix.civapalmpass.net.RequestUtils;

/**
 * 关于我们: shows the introduction text the server returns.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Declared final so the anonymous subscriber below can capture it.
        final TextView contentTv = findViewById(R.id.tv_about_us_content);
        // The request body is built from this activity; the text view keeps its layout text until
        // onSuccess delivers.
        RequestUtils.createApi().aboutUs(new RequestBody(this))
                .compose(RequestUtils.<AboutUs>handleResult())
                .subscribe(new MyCommonSubscriber<AboutUs>(this) {
                    @Override
                    protected void onSuccess(AboutUs aboutUs) {
                        // A null result leaves the text view unchanged instead of throwing.
                        if (aboutUs != null) {
                            contentTv.setText(aboutUs.getContent());
                        }
                    }
                });
    }
}
