/*
 * Lets the user pick several grades, subjects or class types during registration and returns the
 * picks to the caller. initView reads the title, the type (1 grade, 2 subject, 3 class type) and
 * any earlier picks from the intent extras. getData then fetches the matching list and hands it to
 * MultiAdapter together with those earlier picks. The adapter reports the checked row indexes
 * through setChckedList, which stores them in checkList. On save, onViewClicked maps each index
 * back to its item in the fetched list and returns the items under COMM_LIST_KEY with RESULT_OK.
 */
package com.zalsalix.civapalmpass.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.zalsalix.civapalmpass.adapter.MultiAdapter;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.ClassTypeBean;
import com.zalsalix.civapalmpass.bean.GradeBean;
import com.zalsalix.civapalmpass.bean.SubjectBean;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.utils.NetWorkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:注册--多选 --年级-科目-班型
 * FileName: RegisterItemChoicMultiActivity
 */
public class RegisterItemChoicMultiActivity extends BaseActivity implements MultiAdapter.ICallback {

    private static final String TAG = "RegisterItemChoicMultiActivity";

    public static final String COMM_LIST_KEY = "comm_list_key";//多选--选择的标识
    public static final String COMM_LIST_KEY_CHECKED = "comm_list_key_checked";//多选--之前选择的结果

    @BindView(R.id.txtv_save)
    TextView textSave;
    @BindView(R.id.txtv_title)
    TextView textTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.listv_item_choic)
    ListView listvItemChoic;
    @BindView(R.id.llayout_choic_empty)
    LinearLayout lLayoutEmpty;

    /**
     * Request parameters built from this activity and passed to each of the three list requests.
     */
    private RequestBody requestBody;

    private MultiAdapter multiAdapter;//多选adapter

    /**
     * Which list this screen handles: 1 grade, 2 subject, 3 class type. It selects the request,
     * the adapter data and the toast text. Any other value loads nothing, and save then does
     * nothing beyond logging.
     */
    private int type = -1;
    /**
     * Full lists from the server, filled in onSuccess. The indexes in checkList point into the one
     * that matches type.
     */
    List<GradeBean.GradeInfoBean> gradeList = new ArrayList<>(); //年级
    List<SubjectBean.SubjectInfoBean> subjectList = new ArrayList<>();//科目
    List<ClassTypeBean.ClassTypeInfoBean> classTypeList = new ArrayList<>();//班型

    /**
     * Positions of the checked rows in the fetched list, as reported by the adapter. setChckedList
     * replaces the whole reference, so the order is whatever the adapter reports.
     */
    List<Integer> checkList = new ArrayList<>();

    /**
     * Selected items. They start as the caller's earlier picks and are rebuilt from checkList on
     * save before being sent back. The adapter also receives them so it can pre-check rows.
     */
    List<GradeBean.GradeInfoBean> gradeListTemp = new ArrayList<>(); //年级
    List<SubjectBean.SubjectInfoBean> subjectListTemp = new ArrayList<>();//科目
    List<ClassTypeBean.ClassTypeInfoBean> classTypeListTemp = new ArrayList<>();//班型

    /**
     * Becomes true once the adapter has reported a selection. For grades it decides whether an
     * empty selection is an error or means keeping the earlier picks.
     */
    private boolean isClick = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_register_item_choic;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        requestBody = new RequestBody(this);
        // The caller must supply extras carrying "title", "type" and, optionally,
        // COMM_LIST_KEY_CHECKED.
        Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
        textTitle.setText("" + title);
        // A missing "type" reads as 0, which matches no branch, so no list is requested.
        type = bundle.getInt("type");

        textSave.setVisibility(View.VISIBLE);
        // Without a network the list is never requested. The lists then stay empty, and save can
        // at most return earlier grade picks.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            getData(type);
        } else {
            showToast("没有链接网络哦，请链接网络重试");
        }

        // The earlier picks are read after the request has been started. getData hands these
        // fields to the adapter inside onSuccess, so rows are pre-checked from them when the
        // response arrives after this assignment.
        if (1 == type) {
            // The cast is unchecked, so the caller must store a list of the matching bean type
            // under this key. An absent key leaves the field null.
            gradeListTemp = (List<GradeBean.GradeInfoBean>) bundle.getSerializable(COMM_LIST_KEY_CHECKED);
        } else if (2 == type) {
            subjectListTemp = (List<SubjectBean.SubjectInfoBean>) bundle.getSerializable(COMM_LIST_KEY_CHECKED);
        } else if (3 == type) {
            classTypeListTemp = (List<ClassTypeBean.ClassTypeInfoBean>) bundle.getSerializable(COMM_LIST_KEY_CHECKED);
        }
    }

    @OnClick({R.id.img_back, R.id.txtv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txtv_save:
                Log.i("txtv_save", "checkList.size()=" + checkList.size());
                for (int i = 0; i < checkList.size(); i++) {
                    Log.i("txtv_save", "checkList." + i + "=" + checkList.get(i));
                }
                Intent data = new Intent();
                Bundle bundle = new Bundle();
                if (type == 1) {//年级
                    // Grades alone allow saving an empty selection. If the user never touched the
                    // list, the earlier picks are returned unchanged. If the user did touch it and
                    // cleared every row, a toast asks for a grade. With no earlier picks either,
                    // the screen stays open and shows nothing.
                    if (checkList == null || checkList.size() <= 0) {
                        Log.i("txtv_save", "isClick=" + isClick);
                        if (isClick) {
                            showToast("请选择年级");
                            return;
                        }
                        if (gradeListTemp != null && gradeListTemp.size() > 0) {
                            bundle.putSerializable(COMM_LIST_KEY, (Serializable) gradeListTemp);
                            data.putExtras(bundle);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                        return;
                    }
                    // Until the grade list has loaded there is nothing the indexes could map to,
                    // so save stops here.
                    if (gradeList == null || gradeList.size() <= 0) {
                        return;
                    }
                    // Items are collected in checkList order. Example: gradeList [A, B, C] with
                    // checkList [2, 0] gives [C, A].
                    gradeListTemp = new ArrayList<>();
                    for (int i = 0; i < checkList.size(); i++) {
                        GradeBean.GradeInfoBean gradeInfoBean = gradeList.get(checkList.get(i));
                        gradeListTemp.add(gradeInfoBean);
                    }
                    // The receiver reads this list back under COMM_LIST_KEY. The cast works
                    // because the value is an ArrayList.
                    bundle.putSerializable(COMM_LIST_KEY, (Serializable) gradeListTemp);
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (type == 2) {//科目
                    // Subjects and class types never fall back to earlier picks. An empty
                    // selection always shows a toast, even when the user never touched the list.
                    if (checkList == null || checkList.size() <= 0) {
                        showToast("请选择科目");
                        return;
                    }
                    if (subjectList == null || subjectList.size() <= 0) {
                        return;
                    }
                    subjectListTemp = new ArrayList<>();
                    for (int i = 0; i < checkList.size(); i++) {
                        SubjectBean.SubjectInfoBean subjectInfoBean = subjectList.get(checkList.get(i));
                        subjectListTemp.add(subjectInfoBean);
                    }
                    bundle.putSerializable(COMM_LIST_KEY, (Serializable) subjectListTemp);
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                    finish();
                } else if (type == 3) {//班型
                    if (checkList == null || checkList.size() <= 0) {
                        showToast("请选择班型");
                        return;
                    }
                    if (classTypeList == null || classTypeList.size() <= 0) {
                        return;
                    }
                    classTypeListTemp = new ArrayList<>();
                    for (int i = 0; i < checkList.size(); i++) {
                        ClassTypeBean.ClassTypeInfoBean classTypeInfoBean = classTypeList.get(checkList.get(i));
                        classTypeListTemp.add(classTypeInfoBean);
                    }
                    bundle.putSerializable(COMM_LIST_KEY, (Serializable) classTypeListTemp);
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

    //获取响应的数据
    private void getData(final int type) {
        // Each branch sends its own request. Its onSuccess either shows the empty view, or stores
        // the items and builds a new MultiAdapter on them with the earlier picks. Only onSuccess
        // is overridden, so errors go to CommonsSubscriber, and the lists then stay empty.
        if (type == 1) {//年级
            RequestUtils.createApi()
                    .findGrade(requestBody)
                    .compose(RequestUtils.<GradeBean>handleResult())
                    .subscribe(new CommonsSubscriber<GradeBean>() {
                        @Override
                        protected void onSuccess(GradeBean data) {
                            // With no items, the empty-state layout replaces the list and
                            // gradeList keeps its previous contents, so save has nothing to map.
                            if (data == null || data.getItems() == null || data.getItems().size() <= 0) {
                                listvItemChoic.setVisibility(View.GONE);
                                lLayoutEmpty.setVisibility(View.VISIBLE);
                                return;
                            }
                            listvItemChoic.setVisibility(View.VISIBLE);
                            lLayoutEmpty.setVisibility(View.GONE);
                            // gradeList and the adapter are both given data.getItems(), so the
                            // adapter's row indexes are positions in gradeList.
                            gradeList = data.getItems();
                            multiAdapter = new MultiAdapter(RegisterItemChoicMultiActivity.this, data.getItems(), RegisterItemChoicMultiActivity.this, type, gradeListTemp);
                            listvItemChoic.setAdapter(multiAdapter);
                        }
                    });
        } else if (type == 2) {//科目
            RequestUtils.createApi()
                    .findClassSubject(requestBody)
                    .compose(RequestUtils.<SubjectBean>handleResult())
                    .subscribe(new CommonsSubscriber<SubjectBean>() {
                        @Override
                        protected void onSuccess(SubjectBean data) {
                            if (data == null || data.getItems() == null || data.getItems().size() <= 0) {
                                listvItemChoic.setVisibility(View.GONE);
                                lLayoutEmpty.setVisibility(View.VISIBLE);
                                return;
                            }
                            listvItemChoic.setVisibility(View.VISIBLE);
                            lLayoutEmpty.setVisibility(View.GONE);
                            subjectList = data.getItems();
                            multiAdapter = new MultiAdapter(RegisterItemChoicMultiActivity.this, data.getItems(), RegisterItemChoicMultiActivity.this, type, subjectListTemp);
                            listvItemChoic.setAdapter(multiAdapter);
                        }
                    });
        } else if (type == 3) {//班型
            RequestUtils.createApi()
                    .findClassType(requestBody)
                    .compose(RequestUtils.<ClassTypeBean>handleResult())
                    .subscribe(new CommonsSubscriber<ClassTypeBean>() {
                        @Override
                        protected void onSuccess(ClassTypeBean data) {
                            if (data == null || data.getItems() == null || data.getItems().size() <= 0) {
                                listvItemChoic.setVisibility(View.GONE);
                                lLayoutEmpty.setVisibility(View.VISIBLE);
                                return;
                            }
                            listvItemChoic.setVisibility(View.VISIBLE);
                            lLayoutEmpty.setVisibility(View.GONE);
                            classTypeList = data.getItems();
                            multiAdapter = new MultiAdapter(RegisterItemChoicMultiActivity.this, data.getItems(), RegisterItemChoicMultiActivity.this, type, classTypeListTemp);
                            listvItemChoic.setAdapter(multiAdapter);
                        }
                    });
        }
    }

    /**
     * Required by MultiAdapter.ICallback. Selections arrive through setChckedList instead, so this
     * method is empty.
     */
    @Override
    public void setCheckedIndex(View view) {
    }

    @Override
    public void setChckedList(List<Integer> list) {
        // Any report, even an empty list, marks the list as touched. The list reference is kept as
        // passed in and is not copied.
        isClick = true;
        this.checkList = list;
        Log.i("setChckedList", "list.size()=" + checkList.size());
        Log.i("setChckedList", "isClick=" + isClick);
    }
}
