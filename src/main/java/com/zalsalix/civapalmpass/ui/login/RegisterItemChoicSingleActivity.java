/*
 * Lets the user pick one value during registration, either a post, a region or a student count,
 * and returns it as a string. initView reads the title, the type (1 post, 2 region, 3 student
 * count) and the earlier choice. getData then loads the string list for that type and builds a
 * SingleAdapter with the earlier choice pre-selected. Row taps reach setCheckedIndex, which
 * records the row index from the view's tag. On save, onViewClicked returns the tapped row under
 * SINGLE_CHOIC_KEY with RESULT_OK, or the earlier choice when no row was tapped.
 */
package com.zalsalix.civapalmpass.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.net.Response;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.ToastUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.adapter.SingleAdapter;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.CommInfoBean;
import com.zalsalix.civapalmpass.net.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description:注册--单选 --岗位(个人职务)-地区-（学生人数）
 * FileName: RegisterItemChoicSingleActivity
 */
public class RegisterItemChoicSingleActivity extends BaseActivity implements SingleAdapter.ISingleAdapterCallback {

    public static final String SINGLE_CHOIC_KEY = "singleChoicKey";//单选--选择的key--标识
    public static final String SINGLE_HAD_CHECKED_KEY = "singleHadCheckedKey";//单选--之前的选择结果
    public static final String SINGLE_TITLE = "title";//单选--选择某项--标题
    public static final String SINGLE_TYPE = "type";//单选--类型

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txtv_title)
    TextView txtvTitle;
    @BindView(R.id.txtv_save)
    TextView txtvSave;

    @BindView(R.id.listv_item_choic)
    ListView listvItemChoic;
    @BindView(R.id.llayout_choic_empty)
    LinearLayout lLayoutEmpty;

    private SingleAdapter singleAdapter;
    /**
     * Position in singleList of the row tapped last. A value of -1 means no tap yet, and save then
     * falls back to checkedObject.
     */
    private int index = -1;

    /**
     * Strings shown in the list, replaced by the response. While the list is empty, save does
     * nothing.
     */
    List<String> singleList = new ArrayList<>();
    private String checkedObject; //单选--之前的选择的内容
    private int type = -1;
    /**
     * Request for types 1 and 3, which share requestNetGetData. Type 2 builds its own chain and
     * leaves this field null.
     */
    private Observable<Response<CommInfoBean>> observable;
    private RequestBody requestBody;
    @Override
    protected int getContentView() {
        return R.layout.activity_register_item_choic;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestBody = new RequestBody(this);
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString(SINGLE_TITLE);
        // A missing key gives null, which is later treated the same as having no earlier choice.
        checkedObject = bundle.getString(SINGLE_HAD_CHECKED_KEY);//默认选中
        type = bundle.getInt(SINGLE_TYPE);
        txtvTitle.setText("" + title);

        txtvSave.setVisibility(View.VISIBLE);

        // A type other than 1 to 3 requests nothing, which leaves the list empty and the save
        // button inert.
        getData(type);
    }

    @OnClick({R.id.img_back, R.id.txtv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txtv_save:
                // Save is ignored until a non-empty list has loaded, even when an earlier choice
                // exists.
                if (singleList != null && singleList.size() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // No row was tapped, so the earlier choice is returned as it is. With no
                    // earlier choice, a type-specific toast asks for one; for an unknown type its
                    // text is empty.
                    if (index == -1) {
                        if (TextUtils.isEmpty(checkedObject)) {
                            ToastUtils.showShort(RegisterItemChoicSingleActivity.this, "" + (1 == type ? "请选择个人职务" : 2 == type ? "请选择所在地区"
                                    : 3 == type ? "请选择学生人数" : ""));
                            return;
                        }
                        bundle.putString(SINGLE_CHOIC_KEY, "" + checkedObject);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // index comes from the tapped view's tag and is taken to be a position in
                        // singleList.
                        bundle.putString(SINGLE_CHOIC_KEY, singleList.get(index));
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }

    private void getData(final int type) {
        if (type == 1) {//岗位
            observable = RequestUtils.createApi()
                    .findPost(requestBody);
            requestNetGetData(observable);
        } else if (type == 2) {//地区
            // Regions are read from a raw Response. This branch sets its own threads, running the
            // work on the IO scheduler and delivering results on the main thread, and it checks
            // the return code itself instead of using handleResult.
            RequestUtils.createApi()
                    .findProvince(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonsSubscriber<Response>() {
                        @Override
                        protected void onSuccess(Response data) {
                            // Any return code other than "0000" shows the server's message and
                            // leaves the list untouched.
                            if (!"0000".equals(data.getReturnNo())) {
                                RegisterItemChoicSingleActivity.this.showToast("" + data.getReturnInfo());
                                return;
                            }
                            // The content is cast to a string list without checking, so the
                            // element types are only checked when the elements are used.
                            singleList = (List<String>) data.getContent();
                            if (singleList == null || singleList.size() <= 0) {
                                listvItemChoic.setVisibility(View.GONE);
                                lLayoutEmpty.setVisibility(View.VISIBLE);
                                return;
                            }
                            listvItemChoic.setVisibility(View.VISIBLE);
                            lLayoutEmpty.setVisibility(View.GONE);
                            // Normalised to "" so SingleAdapter never receives null.
                            checkedObject = TextUtils.isEmpty(checkedObject) ? "" : checkedObject;
                            singleAdapter = new SingleAdapter(RegisterItemChoicSingleActivity.this, singleList, RegisterItemChoicSingleActivity.this, checkedObject);
                            listvItemChoic.setAdapter(singleAdapter);
                        }
                    });
        } else if (type == 3) {//学生人数
            observable = RequestUtils.createApi()
                    .findStudentNum(requestBody);
            requestNetGetData(observable);
        }
    }

    /**
     * Shared by the post and student-count requests. handleResult turns the response into a
     * CommInfoBean, whose items become both singleList and the adapter's data.
     */
    private void requestNetGetData(Observable<Response<CommInfoBean>> observable) {
        if (observable != null) {
            observable.compose(RequestUtils.<CommInfoBean>handleResult())
                    .subscribe(new CommonsSubscriber<CommInfoBean>() {
                        @Override
                        protected void onSuccess(CommInfoBean data) {
                            // With no items, the empty-state layout is shown and singleList keeps
                            // its previous contents, so save stays inert.
                            if (data == null || data.getItems() == null || data.getItems().size() <= 0) {
                                listvItemChoic.setVisibility(View.GONE);
                                lLayoutEmpty.setVisibility(View.VISIBLE);
                                return;
                            }
                            listvItemChoic.setVisibility(View.VISIBLE);
                            lLayoutEmpty.setVisibility(View.GONE);
                            singleList = data.getItems();
                            checkedObject = TextUtils.isEmpty(checkedObject) ? "" : checkedObject;
                            singleAdapter = new SingleAdapter(RegisterItemChoicSingleActivity.this, data.getItems(), RegisterItemChoicSingleActivity.this, checkedObject);
                            listvItemChoic.setAdapter(singleAdapter);
                        }
                    });
        }
    }


    @Override
    public void setCheckedIndex(View view) {
        // The cast unboxes the tag, so each row must be tagged with an Integer position. A missing
        // tag makes this line throw.
        index = (int) view.getTag();
    }
}
