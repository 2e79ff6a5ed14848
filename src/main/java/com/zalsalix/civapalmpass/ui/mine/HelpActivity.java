/*
 * Help screen: back closes it, a RecyclerView with a vertical LinearLayoutManager shows common
 * questions, and a server request fills it. Each row shows a question and its answer. The list
 * starts empty and is filled when MyCommonSubscriber receives the result that
 * RequestUtils.handleResult passes on.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.CommonQuestion;
import com.zalsalix.civapalmpass.net.MyCommonSubscriber;
import com.zalsalix.civapalmpass.net.RequestUtils;

import java.util.List;

/**
 * 帮助中心: lists the common questions with their answers.
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Final so the subscriber can capture it; convert fills the question and answer texts of
        // each row layout.
        final BaseQuickAdapter<CommonQuestion, BaseViewHolder> adapter =
                new BaseQuickAdapter<CommonQuestion, BaseViewHolder>(R.layout.item_help_question) {
                    @Override
                    protected void convert(BaseViewHolder helper, CommonQuestion item) {
                        helper.setText(R.id.tv_help_question, item.getQuestion())
                                .setText(R.id.tv_help_answer, item.getAnswer());
                    }
                };
        RecyclerView recyclerView = findViewById(R.id.rv_help_question);
        // The layout manager must be set, or the RecyclerView lays out no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The request body is built from this activity; nothing shows until the call succeeds.
        RequestUtils.createApi().comQuesIndex(new RequestBody(this))
                .compose(RequestUtils.<List<CommonQuestion>>handleResult())
                .subscribe(new MyCommonSubscriber<List<CommonQuestion>>(this) {
                    @Override
                    protected void onSuccess(List<CommonQuestion> questions) {
                        // setNewData replaces the whole list rather than appending, so a repeated
                        // request shows only the latest result.
                        adapter.setNewData(questions);
                    }
                });
    }
}
