/*
 * Shows a list of grades fetched from the server and returns the grades the user picked to the
 * calling screen. initView reads the title from the launching intent and shows the save button.
 * When the network is available it calls getData, which either fills the list through a
 * GradeAdapter or shows the empty layout instead. The activity passes itself to the adapter as the
 * callback, and setChckedList replaces gradeListHad with the current selection. Tapping save
 * returns that list as a Serializable extra under COMM_LIST_KEY with RESULT_OK, or shows a prompt
 * when nothing is chosen.
 */
package com.zalsalix.civapalmpass.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.adapter.GradeAdapter;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.GradeBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.utils.NetWorkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择班级
 */

public class SelectGradeActivity extends BaseActivity implements GradeAdapter.ICallback {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txtv_title)
    TextView textTitle;
    @BindView(R.id.txtv_save)
    TextView textSave;
    @BindView(R.id.listv_item_choic)
    ListView listViewChoic;
    @BindView(R.id.llayout_choic_empty)
    LinearLayout lLayoutEmpty;

    /**
     * Key of the intent extra that holds the page title.
     */
    public static final String SINGLE_TITLE = "title";
    /**
     * Key under which the chosen grades are put in the result bundle.
     */
    public static final String COMM_LIST_KEY = "comm_list_key";

    private RequestBody requestBody;
    /**
     * gradeList holds what the server returned, and gradeListHad holds the selection as last
     * reported by the adapter.
     */
    List<GradeBean.GradeInfoBean> gradeList = new ArrayList<>();
    List<GradeBean.GradeInfoBean> gradeListHad = new ArrayList<>();
    private GradeAdapter gradeAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.requestBody = new RequestBody(this);

        // getExtras returns null when the intent carries no extras, so callers must always pass a
        // bundle with SINGLE_TITLE, or this line throws.
        String title = getIntent().getExtras().getString(SINGLE_TITLE);
        // Appending to a string turns a missing title into the text "null" instead of passing null
        // to setText.
        textTitle.setText(title + "");

        textSave.setVisibility(View.VISIBLE);

        // When offline, the only result is a toast. No request is made, no retry follows, and the
        // list and empty views keep their layout defaults.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            getData();
        } else {
            showToast("没有链接网络哦，请链接网络重试");
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_register_item_choic;
    }

    @OnClick({R.id.img_back, R.id.txtv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txtv_save:
                // An empty or missing selection keeps the screen open, so the caller never gets
                // RESULT_OK with no grades.
                if (gradeListHad != null && gradeListHad.size() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The cast only works if the list object the adapter reported is Serializable
                    // at runtime, otherwise it throws ClassCastException.
                    bundle.putSerializable(COMM_LIST_KEY, (Serializable) gradeListHad);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("请选择班级");
                }

                break;
        }
    }

    private void getData() {
        RequestUtils.createApi().findGrade(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<GradeBean>() {
                    @Override
                    protected void onSuccess(GradeBean bean) {
                        // A null bean, null items or zero items all lead to the empty layout. Only
                        // a non-empty list builds the adapter.
                        if (bean != null && bean.getItems() != null && bean.getItems().size() > 0) {
                            listViewChoic.setVisibility(View.VISIBLE);
                            lLayoutEmpty.setVisibility(View.GONE);
                            gradeList = bean.getItems();
                            // The adapter gets this activity as its ICallback, which is how
                            // selections reach setChckedList.
                            gradeAdapter = new GradeAdapter(SelectGradeActivity.this, bean.getItems(), SelectGradeActivity.this);
                            listViewChoic.setAdapter(gradeAdapter);
                        } else {
                            listViewChoic.setVisibility(View.GONE);
                            lLayoutEmpty.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Selection changes reach this activity only through setChckedList, and this callback has no
     * effect.
     */
    @Override
    public void setCheckedIndex(View view) {

    }

    @Override
    public void setChckedList(List<GradeBean.GradeInfoBean> gradeListHad) {
        // The adapter's list reference is kept as is, not copied, so a later save sends whatever
        // that list holds at that moment.
        this.gradeListHad = gradeListHad;
    }
}
