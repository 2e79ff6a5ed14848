/*
 * Collects the profile details a newly registered user must fill in, then registers the account
 * and logs it in. The phone number and referrer phone come from the launching intent. Each picker
 * row opens a separate screen with startActivityForResult, and onActivityResult writes the choice
 * back into a TextView or a list field. The avatar comes from the camera or the gallery, passes
 * through a crop screen and is stored as a bitmap. Text watchers recolor the submit button as the
 * four required fields change. Submitting sends everything to userTempSign, logs in with the
 * returned credentials, stores the session and opens the main screen.
 */
package com.zalsalix.civapalmpass.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.request.RequestBean;
import com.zalsalix.cclib.utils.DecryptFunction;
import com.zalsalix.cclib.utils.IntentUtils;
import com.zalsalix.cclib.utils.ToastUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.ClassTypeBean;
import com.zalsalix.civapalmpass.bean.GradeBean;
import com.zalsalix.civapalmpass.bean.LoginBean;
import com.zalsalix.civapalmpass.bean.RegisterLoginBean;
import com.zalsalix.civapalmpass.bean.SubjectBean;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.ui.main.MainNewActivity;
import com.zalsalix.cclib.utils.BitmapStringUtils;
import com.zalsalix.civapalmpass.utils.UserDataSetting;
import com.zalsalix.civapalmpass.view.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 完善资料 界面
 */
public class RegisterInfoActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txtv_title)
    TextView txtvTitle;
    @BindView(R.id.edit_register_info_name)
    EditText editUserName;
    @BindView(R.id.edit_register_info_name_school)
    EditText editSchoolName;
    @BindView(R.id.circleimgv_register_info_user_icon)
    CircleImageView cimageUserIcon;
    @BindView(R.id.imgv_register_info_right)
    ImageView imageArrowIcon;
    @BindView(R.id.imgv_register_right_person_job)
    ImageView imageArrowJob;
    @BindView(R.id.imgv_register_right_area)
    ImageView imageArrowArea;
    @BindView(R.id.txtv_register_right_area)
    TextView textArea;
    @BindView(R.id.btn_register_go)
    Button btnRegister;
    @BindView(R.id.txtv_register_info_person_job)
    TextView textPersonJob;
    @BindView(R.id.imgv_register_right_subject)
    ImageView imageArrowSubject;
    @BindView(R.id.txtv_register_select_subject)
    TextView textSubject;
    @BindView(R.id.imgv_register_right_grade)
    ImageView imageArrowGrade;
    @BindView(R.id.txtv_register_select_grade)
    TextView textGrade;
    @BindView(R.id.imgv_register_right_student_num)
    ImageView imageArrowStudentNum;
    @BindView(R.id.txtv_register_select_student_num)
    TextView textStudentNum;
    @BindView(R.id.imgv_register_right_class_type)
    ImageView imageArrowClassType;
    @BindView(R.id.txtv_register_select_class_type)
    TextView textClassType;
    /**
     * Request codes that onActivityResult switches on to route each returning screen to its
     * handler. They must stay distinct from each other and from the permission codes below.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    private static final int REQUEST_CROP_PHOTO = 3;
    private static final int REQUEST_PERSON_JOB = 4;
    private static final int REQUEST_AREA = 5;
    private static final int REQUEST_GRADE = 6;
    private static final int REQUEST_SUBJECT = 7;
    private static final int REQUEST_CLASS_TYPE = 8;
    private static final int REQUEST_STUDENT_NUM = 9;
    /**
     * Every photo is taken into this one file name, so each new picture overwrites the previous
     * one.
     */
    private static final String PHOTO_FILE_NAME = "head_icon.jpg";

    /**
     * Cached copies of view text. They are re-read from the views right before each check or
     * submit, so they are only as fresh as the last read.
     */
    private String userName;
    private String schoolName;
    private String personJob;
    private String userArea;
    /**
     * Kept as a field so the popup's own buttons and onActivityResult can dismiss it; each
     * showPopChoicIcon call replaces it.
     */
    private PopupWindow popupWindow;
    /**
     * Set by takePhoto before the camera starts. The REQUEST_TAKE_PHOTO branch reads it back to
     * build the URI handed to the crop screen, so takePhoto must run first.
     */
    private File photoFile;
    /**
     * Holds the cropped avatar. It stays null until a crop result arrives, and submit then
     * substitutes the icon_main drawable.
     */
    private Bitmap headBitmap;
    private String mobile;
    private String refereePhone;
    /**
     * These three lists stay null until their picker returns. They are sent to the server as they
     * are, null included, when the user skips them.
     */
    private List<GradeBean.GradeInfoBean> gradeInfoBeanList;//用来展示年级时临时保留的数据
    private List<SubjectBean.SubjectInfoBean> subjectInfoBeanList;//临时保留用来展示科目名称
    private List<ClassTypeBean.ClassTypeInfoBean> classTypeInfoBeanList;//临时保留，
    // 用来展示班型名称
    private String userSubject;
    private String userGrade;
    private String studentNum;
    private String userClassType;

    @Override
    protected int getContentView() {
        return R.layout.activity_register_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        txtvTitle.setText("完善资料");
        // The extras may be absent. In that case mobile and refereePhone stay null and are sent
        // that way during registration.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
            refereePhone = bundle.getString("refereePhone");
        }
        userName = editUserName.getText().toString();
        schoolName = editSchoolName.getText().toString();
        personJob = textPersonJob.getText().toString();
        userArea = textArea.getText().toString();
        studentNum = textStudentNum.getText().toString();
        // Watchers sit only on the four required fields. Job and area are TextViews changed by
        // setText in onActivityResult, which also fires afterTextChanged, so picker results
        // recolor the button too.
        editUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkMustInfo();
            }
        });
        editSchoolName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkMustInfo();
            }
        });
        textPersonJob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkMustInfo();
            }
        });
        textArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkMustInfo();
            }
        });
    }


    /**
     * Each row binds both its label and its arrow icon to the same case, so tapping either one
     * opens the same picker.
     */
    @OnClick({R.id.img_back, R.id.circleimgv_register_info_user_icon,
            R.id.txtv_register_info_person_job, R.id.imgv_register_right_person_job, R.id
            .txtv_register_right_area, R.id.imgv_register_right_area,
            R.id.txtv_register_select_grade, R.id.imgv_register_right_grade, R.id
            .txtv_register_select_subject, R.id.imgv_register_right_subject, R.id
            .txtv_register_select_class_type, R.id.imgv_register_right_class_type, R.id
            .txtv_register_select_student_num, R.id.imgv_register_right_student_num, R.id
            .imgv_register_info_right, R.id.btn_register_go})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_go:
                //点击去登录按钮
                userName = editUserName.getText().toString();
                schoolName = editSchoolName.getText().toString();
                personJob = textPersonJob.getText().toString();
                userArea = textArea.getText().toString();
                studentNum = textStudentNum.getText().toString();
                // The required rule: name and school not empty, job not empty and not the literal
                // 职务, area not empty and not the literal 所在地区. Grade, subject, class type and
                // student count are optional. Keep this in step with checkMustInfo, which tests
                // the same rule.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(schoolName) || TextUtils
                        .isEmpty
                                (personJob) || "职务".equals(personJob) || TextUtils.isEmpty
                                (userArea) || "所在地区".equals(userArea)) {
                    //基本信息未填写完成
                    Toast toast = Toast.makeText(this, "基本信息尚未填写完成，请\n按页面提示填写！",
                            Toast
                                    .LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // If no photo was cropped, the app icon drawable is decoded instead, so the
                    // request always carries an image string.
                    if (headBitmap == null) {
                        headBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                                .icon_main);
                    }
                    // BitmapStringUtils turns the bitmap into a string, which is sent as headImg.
                    String headImg = BitmapStringUtils.bitmaptoString(headBitmap);//头像图片字符串
                    registerInfo(userName, mobile, headImg, schoolName, personJob, userArea,
                            gradeInfoBeanList, studentNum, subjectInfoBeanList,
                            classTypeInfoBeanList);
                }
                break;
            case R.id.img_back:
                //返回键
                finish();
                break;
            case R.id.circleimgv_register_info_user_icon:
            case R.id.imgv_register_info_right:
                //图标，点击姓名输入框失去焦点，底部弹出选择头像弹框
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    //软键盘是否打开
                    imm.hideSoftInputFromWindow(editUserName.getWindowToken(), 0);
                }
                showPopChoicIcon();
                break;
            case R.id.txtv_register_info_person_job:
            case R.id.imgv_register_right_person_job:
                //点击个人职业弹出 个人职业选择界面
                Bundle jobBundle = new Bundle();
                jobBundle.putString("title", "个人职业");
                //判断进入选择界面时，是否已经选择
                personJob = textPersonJob.getText().toString();
                // A real prior choice is passed under singleHadCheckedKey so the single-choice
                // picker can open with it checked. The 职务 literal means nothing has been chosen,
                // so it is not passed.
                if (!TextUtils.isEmpty(personJob) && !"职务".equals(personJob)) {
                    jobBundle.putString("singleHadCheckedKey",personJob.trim());
                }
                jobBundle.putInt("type",1);//职务类型数据列表固定为1
                IntentUtils.startActivityForResult(RegisterInfoActivity.this,
                        RegisterItemChoicSingleActivity.class, jobBundle,
                        REQUEST_PERSON_JOB);
                break;
            case R.id.txtv_register_right_area:
            case R.id.imgv_register_right_area:
                //点击所在地区弹出 所在地区选择界面
                Bundle areaBundle = new Bundle();
                areaBundle.putString("title", "所在地区");

                userArea = textArea.getText().toString();
                // Same pattern as the job picker. The 所在地区 literal counts as no selection.
                if (!TextUtils.isEmpty(userArea) && !"所在地区".equals(userArea)) {
                    areaBundle.putString("singleHadCheckedKey",userArea.trim());
                }
                areaBundle.putInt("type",2);//地区类型数据列表固定为2
                IntentUtils.startActivityForResult(RegisterInfoActivity.this,
                        RegisterItemChoicSingleActivity.class, areaBundle,
                        REQUEST_AREA);
                break;

            case R.id.txtv_register_select_grade:
            case R.id.imgv_register_right_grade:
                //点击选择年级,弹出适用年级选择界面
                Bundle gradeBundle = new Bundle();
                gradeBundle.putString("title", "选择年级");
                // Unlike the other pickers, the grade picker gets no preselection, so it always
                // opens without the earlier grade choice.
                IntentUtils.startActivityForResult(RegisterInfoActivity.this,
                        SelectGradeActivity.class, gradeBundle,
                        REQUEST_GRADE);
                break;
            case R.id.txtv_register_select_subject:
            case R.id.imgv_register_right_subject:
                //选择科目，弹出适用科目选择界面
                Bundle subjectBundle = new Bundle();
                subjectBundle.putString("title", "选择科目");
                subjectBundle.putInt("type",2);
                userSubject = textSubject.getText().toString();
                // The multi-choice picker gets the whole previously returned list under
                // comm_list_key_checked. The new list comes back under comm_list_key in
                // onActivityResult.
                if (!TextUtils.isEmpty(userSubject) && !"选择科目".equals(userSubject)) {
                    subjectBundle.putSerializable("comm_list_key_checked", (Serializable)
                            subjectInfoBeanList);
                }

                IntentUtils.startActivityForResult(RegisterInfoActivity.this,
                        RegisterItemChoicMultiActivity.class, subjectBundle,
                        REQUEST_SUBJECT);
                break;
            case R.id.txtv_register_select_class_type:
            case R.id.imgv_register_right_class_type:
                //选择班型，弹出班型适用选择界面
                Bundle classTypeBundle = new Bundle();
                classTypeBundle.putString("title", "选择班型");
                classTypeBundle.putInt("type",3);
                userClassType = textClassType.getText().toString();
                if (!TextUtils.isEmpty(userClassType) && !"选择班型".equals(userClassType)) {
                    classTypeBundle.putSerializable("comm_list_key_checked", (Serializable)
                            classTypeInfoBeanList);
                }
                IntentUtils.startActivityForResult(RegisterInfoActivity.this,
                        RegisterItemChoicMultiActivity.class, classTypeBundle,
                        REQUEST_CLASS_TYPE);
                break;
            case R.id.txtv_register_select_student_num:
            case R.id.imgv_register_right_student_num:
                Bundle studentNumBundle = new Bundle();
                studentNumBundle.putString("title","学生人数");
                // Student count uses the single-choice picker with type 3. The class type row also
                // uses 3, but with the multi-choice screen.
                studentNum = textStudentNum.getText().toString();
                if (!TextUtils.isEmpty(studentNum) && !"学生人数".equals(studentNum)){
                    studentNumBundle.putString("singleHadCheckedKey", studentNum.trim());
                }
                studentNumBundle.putInt("type",3);
                IntentUtils.startActivityForResult(RegisterInfoActivity.this,
                        RegisterItemChoicSingleActivity.class, studentNumBundle,
                        REQUEST_STUDENT_NUM);
                break;
        }
    }

    /**
     * 注册完善信息
     *
     * @param userName         用户名
     * @param mobile           手机号
     * @param headImg          头像图片字符串
     * @param schoolName       学校名字
     * @param personalPost     个人职务
     * @param province         地区
     * @param gradeList        适用年级
     * @param studentNum       学生人数
     * @param classSubjectList 班级教授科目
     * @param classTypeList    班级班型
     */
    private void registerInfo(String userName, String mobile, String headImg, String schoolName,
                              String personalPost, String province, List<GradeBean.GradeInfoBean> gradeList,
                              String studentNum, List<SubjectBean.SubjectInfoBean>
                                      classSubjectList
            , List<ClassTypeBean.ClassTypeInfoBean> classTypeList) {
        // Builds the registration body from the form values plus refereePhone from the intent. On
        // success the server's reply supplies the user name and password that login uses right
        // away, so a successful registration leads straight into a logged-in session.
        RequestBody requestBody = new RequestBody(this);
        requestBody.setUserName(userName);
        requestBody.setUserMobile(mobile);
        requestBody.setHeadImg(headImg);
        requestBody.setSchoolName(schoolName);
        requestBody.setPersonalPost(personalPost);
        requestBody.setProvince(province);
        requestBody.setStudentNum(studentNum);//=====================学生人数/班级人数
        requestBody.setGradeList(gradeList);
        requestBody.setClassSubjectList(classSubjectList);//======================班级科目列表
        requestBody.setClassTypeList(classTypeList);//=====================班级班型情况
        requestBody.setLetInPhone(refereePhone);//===================注册时引荐人
        RequestUtils.createApi().userTempSign(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(new CommonsSubscriber<RegisterLoginBean>() {
                    @Override
                    protected void onSuccess(RegisterLoginBean registerLoginBean) {
                        //注册成功后,得到结果登录
                        if (registerLoginBean != null) {
                            login(registerLoginBean.getUserName(), registerLoginBean
                                    .getPassword());
                        } else {
                            // A null body in onSuccess is treated as a failed registration and
                            // only shows a toast. The user stays on this screen.
                            showToast("注册失败");
                        }
                    }
                });
    }

    /**
     * 登录
     *
     * @param mobile   手机号
     * @param password 密码
     */
    protected void login(String mobile, String password) {
        RequestBean requestBean = new RequestBean();
        requestBean.setMobile(mobile);
        requestBean.setPassword(password);
        requestBean.setType("");
        requestBean.setContent(requestBean);
        RequestUtils.createApi().login(requestBean).compose(RequestUtils.handleResult()).flatMap(
                new DecryptFunction<>(LoginBean.class)).subscribe(new CommonsSubscriber<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean loginBean) {
                // Stores the session and profile fields. The avatar uses headImg and falls back to
                // picUrl when headImg is empty.
                UserDataSetting.INSTANCE.setUserData(RegisterInfoActivity.this, loginBean.getUserId
                                (), loginBean.getToken(),
                        loginBean.getUsername(), loginBean.getPhoneNum(), loginBean.getOrgName(),
                        loginBean.getAddress(),
                        TextUtils.isEmpty(loginBean.getHeadImg()) ? loginBean.getPicUrl() :
                                loginBean.getHeadImg(), loginBean
                                .getLawPerson(), loginBean.getAccountBalance(), loginBean
                                .getCardNum(), loginBean.getEmail(),
                        loginBean.getLevel(), loginBean.getStatus());

                Intent intent = new Intent(RegisterInfoActivity.this, MainNewActivity.class);
                // Tags the launch with register_info so the main screen can tell where it was
                // started from.
                intent.putExtra("from", "register_info");
                startActivity(intent);
                // Finishes this activity so Back from the main screen does not return to the
                // completed form.
                RegisterInfoActivity.this.finish();
            }
        });
    }


    /**
     * Reads the four required fields and swaps the submit button's background between
     * shape_btn_register (incomplete) and shape_btn_login (complete). The button stays clickable
     * either way, so the submit case repeats the same check.
     */
    private void checkMustInfo() {
        userName = editUserName.getText().toString();
        schoolName = editSchoolName.getText().toString();
        personJob = textPersonJob.getText().toString();
        userArea = textArea.getText().toString();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(schoolName) || TextUtils
                .isEmpty
                        (personJob) || "职务".equals(personJob) || TextUtils.isEmpty(userArea)
                || "所在地区".equals(userArea)) {
            btnRegister.setBackgroundDrawable(getResources().getDrawable(R.drawable
                    .shape_btn_register));
        } else {
            btnRegister.setBackgroundDrawable(getResources().getDrawable(R
                    .drawable.shape_btn_login));
        }
    }

    /**
     * 弹出图片上传选择弹框
     */
    private void showPopChoicIcon() {
        // Each call inflates a fresh layout and PopupWindow with three actions: take photo, album
        // and cancel. All three dismiss the popup before anything else.
        View contentView = LayoutInflater.from(this).
                inflate(R.layout.pop_register_info_choic_icon, null);
        TextView popTakePhoto = contentView.findViewById(R.id.txtv_pop_take_phone);
        TextView popAlbum = contentView.findViewById(R.id.txtv_pop_album);
        TextView popCancel = contentView.findViewById(R.id.txtv_pop_cancle);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.pop_bottom_style);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null || popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        popTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null || popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                //照相机权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(RegisterInfoActivity.this,
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(RegisterInfoActivity.this, new String[]{
                                        Manifest.permission.CAMERA},
                                REQUEST_CAMERA_AUTHORITY);
                    } else {
                        takePhoto(view);
                    }
                } else {
                    takePhoto(view);
                }
            }
        });
        popAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null || popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                pickPhoto(view);
            }
        });
    }

    /**
     * Any result other than RESULT_OK, such as a cancelled picker or camera, is ignored. The
     * previous values and views stay as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    //相机选取照片
                    try {
                        if (popupWindow != null || popupWindow != null && popupWindow
                                .isShowing()) {
                            popupWindow.dismiss();
                        }
                        Uri imageUri;
                        // Rebuilds the URI for the same photoFile that takePhoto chose, using the
                        // same API-level split. Above 23 a FileProvider content URI is used;
                        // otherwise a file URI, after checking that the camera actually wrote the
                        // file.
                        if (hasSdCard()) {
                            if (Build.VERSION.SDK_INT > 23) {
                                imageUri = FileProvider.getUriForFile(this,
                                        "com.zalsalix.civapalmpass.fileprovider", photoFile);
                            } else {
                                if (!photoFile.exists()) {
                                    Toast.makeText(this, "文件不存在！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                imageUri = Uri.fromFile(photoFile);
                            }
                            // The camera picture is not shown directly. It goes to the crop
                            // screen, whose result arrives as REQUEST_CROP_PHOTO.
                            cropPhoto(imageUri);
                        } else {
                            Toast.makeText(this, "未找到存储卡，无法存储照片！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_PICK_PHOTO:
                    //相册选择照片
                    try {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        if (data != null) {
                            // The gallery returns the picked image's URI in data, which is handed
                            // to the same crop step as camera photos.
                            cropPhoto(data.getData());// 裁剪图片
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CROP_PHOTO:
                    //获取裁剪后的图片，并显示出来
                    try {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        // The crop intent asked for return-data, so the cropped bitmap comes back
                        // in the data extra, not in a file.
                        headBitmap = data.getParcelableExtra("data");
                        cimageUserIcon.setImageBitmap(headBitmap);
                        // Refreshes the button state. The avatar is not one of the required
                        // fields, so this does not change the outcome.
                        checkMustInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_PERSON_JOB:
                    //职业
                    Bundle jobBundle = data.getExtras();
                    if (jobBundle != null) {
                        String singleChoicKey = jobBundle.getString("singleChoicKey");
                        // setText fires the watcher added in initView, so the button is recolored
                        // without an explicit call.
                        textPersonJob.setText("" + singleChoicKey);
                        textPersonJob.setTextColor(Color.parseColor("#333333"));
                    }
                    break;
                case REQUEST_AREA:
                    //所在地区
                    Bundle areaBundle = data.getExtras();
                    if (areaBundle != null) {
                        String singleChoicKey = areaBundle.getString("singleChoicKey");
                        textArea.setText("" + singleChoicKey);
                        textArea.setTextColor(Color.parseColor("#333333"));
                    }
                    break;
                case REQUEST_GRADE:
                    //适用年级
                    Bundle gradeBundle = data.getExtras();
                    if (gradeBundle != null) {
                        // The list is kept for submission and for preselection, while the view
                        // shows only the joined names. For example, names A, B, C display as
                        // A,B,C, one name shows with no comma, and an empty list shows as empty
                        // text.
                        gradeInfoBeanList = (List<GradeBean.GradeInfoBean>) gradeBundle
                                .getSerializable("comm_list_key");
                        StringBuffer buffer = new StringBuffer("");
                        for (int i = 0; i < gradeInfoBeanList.size(); i++) {
                            buffer.append(gradeInfoBeanList.get(i).getGradeName());
                            if (i != gradeInfoBeanList.size() - 1) {
                                buffer.append(",");
                            }
                        }//页面只显示文字内容
                        textGrade.setText("" + buffer);//推入服务器（gradeList  中数据
                    }
                    break;
                case REQUEST_SUBJECT:
                    //适用科目
                    Bundle subjectBundle = data.getExtras();
                    if (subjectBundle != null) {
                        // Joined the same way as grades, using the subject names. The stored list
                        // is also passed back as the preselection the next time the subject picker
                        // opens.
                        subjectInfoBeanList = (List<SubjectBean.SubjectInfoBean>) subjectBundle
                                .getSerializable("comm_list_key");
                        StringBuffer buffer = new StringBuffer("");
                        for (int i = 0; i < subjectInfoBeanList.size(); i++) {
                            buffer.append(subjectInfoBeanList.get(i).getClassSubjectName());
                            if (i != subjectInfoBeanList.size() - 1) {
                                buffer.append(",");
                            }
                        }
                        textSubject.setText("" + buffer);
                    }
                    break;
                case REQUEST_CLASS_TYPE:
                    //班级类型
                    Bundle classTypeBundle = data.getExtras();
                    if (classTypeBundle != null) {
                        // Same join as for subjects, using the class type names. The stored list
                        // is also the class type picker's preselection.
                        classTypeInfoBeanList = (List<ClassTypeBean.ClassTypeInfoBean>)
                                classTypeBundle
                                        .getSerializable("comm_list_key");
                        StringBuffer buffer = new StringBuffer("");
                        for (int i = 0; i < classTypeInfoBeanList.size(); i++) {
                            buffer.append(classTypeInfoBeanList.get(i).getClassTypeName());
                            if (i != classTypeInfoBeanList.size() - 1) {
                                buffer.append(",");
                            }
                        }
                        textClassType.setText("" + buffer);
                    }
                    break;
                case REQUEST_STUDENT_NUM:
                    //学生人数
                    Bundle studentNumBundle = data.getExtras();
                    if (studentNumBundle != null) {
                        String singleChoicKey = studentNumBundle.getString("singleChoicKey");
                        // Unlike job and area, no text color is set here, and no watcher is
                        // attached to this view.
                        textStudentNum.setText("" + singleChoicKey);
                    }
                    break;
            }
        }
    }

    /**
     * Permission request codes, kept apart from the activity request codes above.
     */
    private static final int REQUEST_CAMERA_AUTHORITY = 202;
    private static final int REQUEST_WRITE_AUTHORITY = 203;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_AUTHORITY:
                // 权限被申请回调
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (hasSdCard()) takePhoto(cimageUserIcon);
                } else {
                    ToastUtils.showShort(this, "照相机权限被关闭，请开启");
                }
                break;
            case REQUEST_WRITE_AUTHORITY:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShort(this, "文件读写权限未打开");
                }
                break;
        }
    }

    /**
     * 照相选取照片
     *
     * @param view
     */
    public void takePhoto(View view) {
        //调用相机拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when external storage is not mounted, so the camera never starts in that
        // case. Both branches write to head_icon.jpg in the app's external pictures directory.
        if (hasSdCard()) {
            // Above API 23 a file URI given to another app is rejected. The file is therefore
            // shared through FileProvider, with write permission granted so the camera app can
            // save into it.
            if (Build.VERSION.SDK_INT > 23) {
                photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        PHOTO_FILE_NAME);
                Uri imgUri = FileProvider.getUriForFile(this,
                        "com.zalsalix.civapalmpass.fileprovider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            } else {
                photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        PHOTO_FILE_NAME);
                //指定照片保存路径，head_icon.jpg为一个临时文件，每次拍照后这个图片都会被替换
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * 检查是否存在SD卡
     *
     * @return
     */
    private boolean hasSdCard() {
        // Only the MEDIA_MOUNTED state counts as available storage; every other state, including
        // read-only, returns false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从相册中取图片
     *
     * @param view
     */
    public void pickPhoto(View view) {
        // Opens an image picker over external media. The chosen item's URI comes back in
        // data.getData() under REQUEST_PICK_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media
                .EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * 裁剪头像
     */
    public void cropPhoto(Uri imageUri) {
        // Requests a square crop (aspect 1:1) scaled to 250 by 250 and returned inline as a
        // bitmap. The small fixed size keeps the bitmap small enough to travel in the result
        // intent. Read and write grants let the crop app open content URIs from FileProvider or
        // the gallery.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }
}
