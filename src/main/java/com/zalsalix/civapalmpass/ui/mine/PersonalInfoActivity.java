/*
 * Shows and edits the signed-in user's profile: name, phone, area, sex, avatar and organisation,
 * with starting values read from preferences. A sex change goes through a bottom popup to an edit
 * request, and the preference and label are updated only when the server accepts it. An avatar
 * change goes through a second popup: the camera or gallery result comes back in onActivityResult,
 * may pass through the system crop activity, and the bitmap is sent by uploadImg. The returned URL
 * is stored under PICURL and loaded into the circular avatar. Both popups dim the window while
 * open and restore it on dismiss, and each request code passed to startActivityForResult must keep
 * a matching case in onActivityResult.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.Constant;
import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.net.Response;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.BitmapStringUtils;
import com.zalsalix.cclib.utils.GlideUtils;
import com.zalsalix.cclib.utils.PreferenceUtils;
import com.zalsalix.cclib.utils.ToastUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.zalsalix.civapalmpass.utils.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalInfoActivity extends BaseActivity {

    private static final String TAG = "PersonalInfoActivity";

    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.change_head_icon_rl)
    RelativeLayout changeHeadIconRl;
    @BindView(R.id.change_sex_rl)
    RelativeLayout changeSexRl;
    //手机号码
    @BindView(R.id.phone_num)
    TextView phoneNum;
    //性别
    @BindView(R.id.sex)
    TextView textSex;
    //我的机构
    @BindView(R.id.school_elv)
    ExpandableListView schoolElv;
    //用户名
    @BindView(R.id.user_name)
    TextView userName;
    /**
     * Last known avatar URL. It is read from preferences in initView, replaced after a successful
     * upload, and reloaded by onResume.
     */
    private String userPic;
    private PopupWindow changeSexPopupWindow;//选择性别弹窗
    private PopupWindow choosePickPopupWindow;//选择照片弹窗
    private List<String> mySchools;//我的机构
    /**
     * Code for the runtime permission request, matched only in onRequestPermissionsResult and
     * separate from the activity-result codes.
     */
    private static final int CAMERA = 202;
    /**
     * These codes (16, 17, 18), together with 1, 2 and 22 used below, each pick one case in
     * onActivityResult, so a new code must not reuse any of them.
     */
    public static final int REQUEST_TAKE_PHOTO = 16;//相机
    public static final int REQUEST_PICK_PHOTO = 17;//相册
    public static final int REQUEST_CROP_PHOTO = 18;
    /**
     * Static, so the path picked from the gallery is held at class level until it is handed to
     * startPhotoZoom.
     */
    private static String imagePath;
    private static final String PHOTO_FILE_NAME = "avatar.jpg";
    /**
     * imageFile is set by takePhoto() and written by the code-22 result, so that result relies on
     * takePhoto() having run in this same instance.
     */
    File dir, imageFile;
    String dirPath = "";
    String filepath = null;
    private Bitmap compressedBitmap;
    private final int USER_NAME = 1;
    private final int REQUEST_IMAGE = 2;

    @Override
    protected int getContentView() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Each value falls back to empty text when its key is absent, except sex, which falls back
        // to "男".
        String userName = PreferenceUtils.getPrefString(this, Constant.USERNAME, "");
        String mobile = PreferenceUtils.getPrefString(this, "mobile", "");
        String areaStr = PreferenceUtils.getPrefString(this, Constant.ADDRESS, "");
        String sex = PreferenceUtils.getPrefString(this, "sex", "男");
        this.userName.setText(userName);
        this.phoneNum.setText(mobile);
        this.area.setText(areaStr);
        this.textSex.setText(sex);
        // Only cached here; the image itself is loaded in onResume.
        userPic = PreferenceUtils.getPrefString(this, Constant.PICURL, "");
        Log.e(TAG, "userPic->" + userPic);
        initELV();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here refreshes the avatar each time the screen returns to the front, for example
        // after coming back from the camera or crop activity.
        setImg(userPic);
    }

    private void setImg(String picUrl) {

        // The default user icon is passed in both fallback slots, so the avatar shows that icon
        // until or unless the URL loads.
        GlideUtils.loadCircle(this, avatar, picUrl,
                R.drawable.icon_defalut_user, R.drawable.icon_defalut_user);
    }

    private void initELV() {
        // The list holds exactly one entry, the organisation name, which is an empty string when
        // that preference is absent.
        mySchools = new ArrayList<>();
        String schoolName = PreferenceUtils.getPrefString(this, Constant.ORGNAME, "");
        mySchools.add(schoolName);
        schoolElv.setAdapter(new ELVAdapter());
        // The adapter must be set first, because group 0 exists only once ELVAdapter reports its
        // single group.
        schoolElv.expandGroup(0);
    }

    @OnClick({R.id.change_sex_rl, R.id.change_head_icon_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_head_icon_rl:
                // Status defaults to "0". Only the exact value "1" blocks the avatar change and
                // shows a toast; any other value opens the popup.
                String status = PreferenceUtils.getPrefString(this, "status", "0");
                if ("1".equals(status)) {
                    ToastUtils.showLong(this, "校长头像为机构logo，如需修改，请至运营平台");
                } else {
                    showHeadPopupWindow(view);
                    // The window is dimmed to half alpha after the popup is shown, and the popup's
                    // dismiss listener sets it back to 1.
                    backgroundAlpha(0.5f);
                }

                break;
            case R.id.change_sex_rl:
                showSexPopupWindow(view);
                backgroundAlpha(0.5f);
                break;

        }
    }

    /**
     * 更改性别弹窗
     *
     * @param view
     */
    private void showSexPopupWindow(View view) {
        // Reuses the avatar popup layout and relabels its two top buttons as male and female.
        View popupView = LayoutInflater.from(this).inflate(R.layout.item_select_head_popup_window, null);
        Button maleBt = popupView.findViewById(R.id.item_select_head_popup_take_photo);
        Button femaleBt = popupView.findViewById(R.id.item_select_head_popup_btn_pick_photo);
        Button cancelBt = popupView.findViewById(R.id.item_select_head_popup_btn_cancel);
        maleBt.setText("男");
        femaleBt.setText("女");
        maleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 means male and 0 means female, the same mapping updateSex uses.
                int sex = 1;
                // The request is sent before the popup closes, and the sex label changes only
                // later, when the server answers.
                updateSex(sex);
                if (null != changeSexPopupWindow || changeSexPopupWindow.isShowing()) {
                    changeSexPopupWindow.dismiss();
                }
            }
        });
        femaleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sex = 0;
                updateSex(sex);
                if (null != changeSexPopupWindow || changeSexPopupWindow.isShowing()) {
                    changeSexPopupWindow.dismiss();
                }
            }
        });
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != changeSexPopupWindow || changeSexPopupWindow.isShowing()) {
                    changeSexPopupWindow.dismiss();
                }
            }
        });

        // The fourth argument makes the popup focusable so it takes touches, and the interceptor
        // below closes it on a touch outside.
        changeSexPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        changeSexPopupWindow.setTouchable(true);
        changeSexPopupWindow.setAnimationStyle(R.style.AnimBottom);
        changeSexPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    changeSexPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Any call to dismiss(), whether from the buttons, an outside touch or onActivityResult,
        // reaches this listener and undoes the dimming.
        changeSexPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // The popup is anchored to the bottom of the window that holds the clicked view, with no
        // offset, and slides in with the AnimBottom style.
        changeSexPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 更改头像弹窗
     *
     * @param view
     */
    public void showHeadPopupWindow(final View view) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.item_select_head_popup_window, null);
        Button takePhotoBtn = popupView.findViewById(R.id.item_select_head_popup_take_photo);
        Button pickPhotoBtn = popupView.findViewById(R.id.item_select_head_popup_btn_pick_photo);
        Button cancelBtn = popupView.findViewById(R.id.item_select_head_popup_btn_cancel);
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 the camera permission is checked at run time. If it is missing, it
                // is requested and onRequestPermissionsResult calls takePhoto() after a grant; on
                // older versions the permission is granted at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int check = ContextCompat.checkSelfPermission(PersonalInfoActivity.this, Manifest.permission.CAMERA);
                    // 检查该权限是否已经获取
                    // 如果没有授予改权限，则请求用户授予
                    if (check != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PersonalInfoActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA);
                    } else {
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
            }
        });
        pickPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery result comes back under REQUEST_PICK_PHOTO and is then sent to crop.
                pickPhoto(view);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != choosePickPopupWindow || choosePickPopupWindow.isShowing()) {
                    choosePickPopupWindow.dismiss();
                }
            }
        });
        // Set up the same way as the sex popup. It is kept in a field because onActivityResult
        // dismisses it when any result returns.
        choosePickPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        choosePickPopupWindow.setTouchable(true);
        choosePickPopupWindow.setAnimationStyle(R.style.AnimBottom);
        choosePickPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    choosePickPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        choosePickPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        choosePickPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    //添加背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window: 0.5 dims it behind a popup and 1
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    //拍照获取
    public void takePhoto(View view) {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //首先判断sd卡是否可用
        if (hasSdCard()) {
            File imageFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
            Uri uri = Uri.fromFile(imageFile);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
        }
    }

    //相册获取
    public void pickPhoto(View view) {
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK);
        pickPhotoIntent.setType("image/*");
        startActivityForResult(pickPhotoIntent, REQUEST_PICK_PHOTO);
    }

    public void cropPhoto(Uri uri) {
        // Uses the system crop action with a 1:1 aspect ratio and a 250 by 250 output.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //宽
        intent.putExtra("aspectX", 1);
        //高
        intent.putExtra("aspectY", 1);
        //裁剪的图片大小
        intent.putExtra("outputX", 250);
        //裁剪的图片大小
        intent.putExtra("outputY", 250);
        //返回的图片类型
        intent.putExtra("outputFormat", "JPEG");
        //是否人脸识别
        intent.putExtra("noFaceDetection", true);
        // return-data asks the crop activity to return the bitmap in the "data" extra, which the
        // REQUEST_CROP_PHOTO case reads, instead of writing a file.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismissing first closes the avatar popup for any returning request, which also restores
        // the window alpha through its dismiss listener.
        choosePickPopupWindow.dismiss();
        //判断请求是否成功
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 1 is the result of startPhotoZoom. The cropped bitmap is shown directly and
                // not uploaded, and any exception is only logged.
                case 1: {
                    try {
                        Bundle extras = data.getExtras();
                        Bitmap bmp = extras.getParcelable("data");
                        BitmapDrawable bd = new BitmapDrawable(getResources(), bmp);
                        avatar.setImageDrawable(bd);
                    } catch (Exception e) {
                        Log.i(TAG, e.toString());
                    }
                    break;
                }
                //相机获取
                case REQUEST_TAKE_PHOTO: {
                    //首先判断sd卡是否可用
                    if (hasSdCard()) {
                        File imageFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                        if (!imageFile.exists()) {
                            imageFile.mkdir();
                        }
                        // Builds a content URI for avatar.jpg under the authority "<package
                        // name>.fileprovider" and passes it to the crop step.
                        Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME));
                        cropPhoto(imageUri);
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
                //相册获取
                case REQUEST_PICK_PHOTO: {
                    // With no data, only the popup dismissal above takes effect.
                    if (null != data) {
                        cropPhoto(data.getData());
                    }
                    break;
                }
                case REQUEST_CROP_PHOTO: {
                    choosePickPopupWindow.dismiss();
                    // The bitmap comes from the "data" extra that return-data requested; a null
                    // bitmap skips the upload.
                    Bitmap photo = data.getParcelableExtra("data");
                    if (photo != null)
                        uploadImg(photo);
                    break;
                }
                // 拍照返回
                case 22: {
                    // Result of takePhoto(). With no output URI in the capture intent, the camera
                    // returns only a small bitmap in the "data" extra, and missing data or a
                    // missing bitmap ends handling here.
                    if (data == null)
                        return;
                    Bundle extras = data.getExtras();
                    Bitmap bitmap = null;
                    if (extras != null) {
                        bitmap = (Bitmap) extras.get("data");
                    }
                    if (bitmap == null)
                        return;
                    FileOutputStream fOut = null;
                    try {
                        // Opens the file chosen by takePhoto(); if it cannot be opened, handling
                        // returns before anything is uploaded.
                        fOut = new FileOutputStream(imageFile);
                    }catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    }
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    try {
                        // Flush and close sit in separate try blocks, so close is still attempted
                        // after a failed flush.
                        fOut.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The bitmap returned by compressToFile is what gets uploaded, not the
                    // thumbnail. If the call throws, compressedBitmap keeps the value it held before.
                    try {
                        compressedBitmap = ImageUtils.compressToFile(bitmap, imageFile.getAbsolutePath(), 50);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    uploadImg(compressedBitmap);
                    break;
                }
                // 图库选择返回
                case REQUEST_IMAGE: {
                    // Code 2 is a gallery pick from the MediaStore images. The file path is read
                    // from the DATA column, or taken from the URI path when the query returns no
                    // cursor, and then sent to startPhotoZoom.
                    if (data.getData() != null) {
                        Uri selectedImage = Uri.parse(data.getData().toString());
                        Cursor cursor = this.getContentResolver().query(selectedImage, null, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            for (int i = 0; i < cursor.getColumnCount(); i++) {
                                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            }
                            cursor.close();
                        } else {
                            imagePath = selectedImage.getPath();
                        }
                        startPhotoZoom(imagePath);
                    }
                    break;
                }
            }
        }
    }


    /**
     * 上传头像
     */
    private void uploadImg(Bitmap bitmap) {
        // The request body is built with this context, and the bitmap is turned into a string with
        // a quality argument of 100.
        RequestBody requestBody = new RequestBody(this);
        requestBody.setHeadImg(BitmapStringUtils.bitmaptoString(bitmap, 100));
        // The call runs on the IO scheduler and its callback on the main thread, so onSuccess can
        // update views directly.
        RequestUtils.createApi()
                .uploadHeadImg(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response<String>>() {
                    @Override
                    protected void onSuccess(Response<String> response) {
                        // The response content is the new avatar URL. It is saved to the field and
                        // to preferences and loaded at once, without waiting for onResume.
                        String picUrl = response.getContent();
                        userPic = picUrl;
                        PreferenceUtils.setPrefString(PersonalInfoActivity.this, Constant.PICURL, picUrl);
                        setImg(picUrl);
                    }
                });
    }

    private boolean hasSdCard() {
        // True only for MEDIA_MOUNTED; storage mounted read-only counts as unavailable.
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA:
                // Only the first result is checked, since a single permission was requested.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    Toast.makeText(PersonalInfoActivity.this, "照相机权限被关闭，请开启照相机权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Any other code goes to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // The target folder is civaxzt, placed under external storage when it is mounted and under
        // the system root directory otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "civaxzt";
            Log.e("sd卡", ";;");
        } else {
            dirPath = Environment.getRootDirectory().getAbsolutePath()
                    + File.separator + "civaxzt";
            Log.e("根目录", ";;");
        }
        File file = new File(dirPath);
        if (!file.exists()) {
            // mkdir creates only the last folder level, so a missing parent leaves the folder
            // uncreated.
            file.mkdir();
        }
        // The file name is the current time in milliseconds, such as civaxzt/<millis>.jpg. If a
        // file with that name exists, it is deleted and a name is taken from a second clock read,
        // which can match the first within the same millisecond.
        filepath = dirPath + "/" + System.currentTimeMillis() + ".jpg";
        imageFile = new File(filepath);
        if (imageFile.exists() && imageFile.isFile()) {
            imageFile.delete();
            filepath = dirPath + "/" + System.currentTimeMillis() + ".jpg";
            imageFile = new File(filepath);
        }
        // The intent carries no output extra, and the result returns under code 22.
        startActivityForResult(new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE), 22);

    }

    private void choicePic() {
        Intent intent = new Intent(
                Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void startPhotoZoom(String imagePath) {
        // Turns the gallery file path into a FileProvider content URI. The crop requests a square
        // 100 by 100 bitmap, returned under code 1.
        Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", new File(imagePath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1);
    }

    /**
     * 修改性别
     *
     * @param sex 传入 1：男，0：女
     */
    private void updateSex(final int sex) {
        // sex follows the same 1 for male and 0 for female mapping used by the popup buttons.
        RequestBody requestBody = new RequestBody(this);
        requestBody.setSex(sex);
        RequestUtils.createApi()
                .editSex(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        String returnNo = response.getReturnNo();
                        // Only "0000" counts as success. On success the preference and label get
                        // the same text, so the next initView shows it; otherwise the server's
                        // returnInfo is shown in a toast and nothing is stored.
                        if ("0000".equals(returnNo)) {
                            PreferenceUtils.setPrefString(PersonalInfoActivity.this, "sex", sex == 0 ? "女" : "男");
                            textSex.setText(sex == 0 ? "女" : "男");
                        } else {
                            String returnInfo = response.getReturnInfo();
                            Toast.makeText(PersonalInfoActivity.this, ""+returnInfo, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 我的机构的适配器
     */
    private class ELVAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // There is a single group, the fixed "我的机构" heading.
            return 1;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count follows mySchools, which initELV fills with one entry.
            return mySchools.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return "我的机构";
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mySchools.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are the positions themselves, which stay stable because the list does not change
            // after initELV.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A recycled convertView is reused as is; a new row is inflated only when none is
            // supplied.
            if (null == convertView) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_mine_my_school_parent, null);
            }
            TextView parentName = convertView.findViewById(R.id.parent_name);
            parentName.setText("我的机构");
            ImageView rowImv = convertView.findViewById(R.id.row);
            // An expanded group shows the close icon and a collapsed one shows the open icon.
            if (isExpanded) {
                rowImv.setImageResource(R.drawable.icon_list_close);
            } else {
                rowImv.setImageResource(R.drawable.icon_list_open);
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (null == convertView) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_mine_my_school_child, null);
            }
            TextView schoolNameTv = convertView.findViewById(R.id.school_name_tv);
            // The group position is ignored because there is only one group; the child position
            // indexes mySchools directly.
            schoolNameTv.setText(mySchools.get(childPosition));
            RelativeLayout rl = convertView.findViewById(R.id.school_name_rl);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child row can be selected.
            return true;
        }

    }


}
