/*
 * Help-and-feedback form that collects a title, free text and at most eight pictures, then posts
 * them along with device and app details. viewList holds the picked bitmaps newest first, followed
 * by a trailing null that the grid shows as the add tile. imgStrs holds each picture's string form
 * in the order picked. Adding and deleting pictures update both lists together. onActivityResult
 * receives pictures from the gallery opened through CreateBmpFactory. apply() joins imgStrs with
 * commas and hands them to upload(), which finishes the screen on a success reply.
 */
package com.zalsalix.civapalmpass.ui.mine;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.net.Response;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.BaseUtils;
import com.zalsalix.cclib.utils.BitmapStringUtils;
import com.zalsalix.cclib.utils.CreateBmpFactory;
import com.zalsalix.cclib.utils.MIUIPictureUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.net.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 帮助与反馈
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.feedback_question_et)
    EditText feedbackQuestionEt;//问题
    @BindView(R.id.feedback_content_et)
    EditText feedbackContentEt;//内容
    @BindView(R.id.help_feedback_grid_view)
    GridView helpFeedbackGridView;//照片
    private MyGridViewAdapter adapter;
    private CreateBmpFactory mCreateBmpFactory;
    private List<String> imgStrs;//图片集合

    private List<Bitmap> viewList;
    private LayoutInflater inflater;

    @Override
    protected int getContentView() {
        // Pan mode shifts the window so the focused field stays visible above the soft keyboard,
        // and the screen is locked to portrait.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        imgStrs = new ArrayList<>();
        viewList = new ArrayList<>();
        // This null is the add-tile placeholder. getView treats the last position as that tile, so
        // new pictures must be inserted in front of it.
        viewList.add(null);

        mCreateBmpFactory = new CreateBmpFactory(this);
        adapter = new MyGridViewAdapter();
        helpFeedbackGridView.setAdapter(adapter);

    }

    @OnClick({R.id.btn_confirm, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                apply();
                break;
        }
    }


    private class MyGridViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Below nine entries, every picture plus the add tile is shown. At nine entries (eight
            // pictures plus the placeholder), 8 is returned, so positions 0 to 7 are all pictures
            // and the add tile disappears.
            if (viewList == null) {
                return 0;
            } else if (viewList.size() < 9) {
                return viewList.size();
            }
            return 8;
        }

        @Override
        public Object getItem(int position) {
            return viewList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, ignoring convertView, so each row's listeners
            // capture the current position.
            inflater = LayoutInflater.from(FeedbackActivity.this);
            if (position == viewList.size() - 1) {
                convertView = inflater.inflate(R.layout.item_feedback_girdview_add, null);
                convertView.findViewById(R.id.help_feedback_add_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nine entries means eight pictures plus the placeholder, the most this
                        // form accepts.
                        if (viewList.size() == 9) {
                            Toast.makeText(FeedbackActivity.this, "已达到做多图片数量", Toast.LENGTH_SHORT).show();
                        } else {
                            mCreateBmpFactory.OpenGallery();
                        }
                    }
                });
            } else {
                convertView = inflater.inflate(R.layout.item_feedback_pic, null);

                ImageButton smallPic = convertView.findViewById(R.id.help_feedback_small_pic);

                smallPic.setImageBitmap(viewList.get(position));

                // Tapping a thumbnail opens a dialog that shows the same bitmap at full size.
                smallPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//查看大图
                        AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
                        builder.setTitle("查看大图");
                        View view = inflater.inflate(R.layout.alertdialog_help_feedback, null);
                        ImageView bigPic = view.findViewById(R.id.help_feedback_big_pic);
                        bigPic.setImageBitmap(viewList.get(position));
                        builder.setView(view);
                        builder.setNegativeButton("返回", null);
                        builder.show();
                    }
                });
                //删除图片按钮
                convertView.findViewById(R.id.help_feedback_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewList.remove(position);
                        // imgStrs holds the pictures in reverse order of viewList
                        int index = imgStrs.size() - 1 - position;
                        // Worked example: picking A, B, C gives viewList [C,B,A,null] and imgStrs
                        // [A,B,C]. Deleting position 0 (C) computes 3-1-0=2 and removes C. The
                        // bounds check skips the string removal if the index falls outside
                        // imgStrs.
                        if (index >= 0 && index < imgStrs.size()) {
                            imgStrs.remove(index);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filePath;
        // On MIUI the path is resolved from the returned content URI. Elsewhere CreateBmpFactory
        // resolves it from the request and result codes.
        if (BaseUtils.isMIUI()) {
            // no data when the picker was left without choosing a picture
            if (data == null) {
                return;
            }
            filePath = MIUIPictureUtils.getPath(this, data.getData());
        } else {
            filePath = mCreateBmpFactory.getBitmapFilePath(requestCode, resultCode, data);
        }
        Bitmap helpBitmap = mCreateBmpFactory.getBitmapByOpt(filePath);
        //得到照片后将图片显示出来
        if (helpBitmap != null) {
            // Inserting at index 0 shows the newest picture first and keeps the placeholder last.
            // imgStrs appends at its end, which gives the reversed order that deletion relies on.
            viewList.add(0, helpBitmap);
            adapter.notifyDataSetChanged();
            imgStrs.add(BitmapStringUtils.bitmaptoString(helpBitmap, 80));
        }
    }

    private void upload(String title, String content, String pictures) {
        RequestBody body = new RequestBody(this);
        body.setTitle(title);
        body.setContent(content);
        body.setPictures(pictures);
        body.setMobileVersion("" + Build.VERSION.SDK);
        try {
            body.setSysVersion(getVersionName());
        } catch (Exception e) {
            // getVersionName throws when the package lookup fails. The version is then sent as a
            // fixed "unknown version" label instead of aborting the upload.
            body.setSysVersion("未知版本");
        }
        body.setMobileModel(Build.MODEL);
        body.setMobileManufacturers(Build.MANUFACTURER);

        // The request runs on the io scheduler and the reply arrives on the main thread, because
        // onSuccess shows toasts and finishes the activity.
        RequestUtils.createApi()
                .addUserOpinion(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response data) {
                        // Only a return number of "0000" counts as success. Any other reply shows
                        // the server's returnInfo and leaves the form open for another attempt.
                        if (data.getReturnNo().equals("0000")) {
                            Toast.makeText(FeedbackActivity.this, "衷心感谢您的反馈，我们会尽快处理",
                                    Toast.LENGTH_SHORT).show();
                            btnConfirm.setEnabled(true);
                            finish();
                        } else {
                            Toast.makeText(FeedbackActivity.this, data.getReturnInfo(), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    /**
     * 点击提交按钮
     */
    private void apply() {
        String title = String.valueOf(feedbackQuestionEt.getText());
        String content = String.valueOf(feedbackContentEt.getText());
        String pictures = "";
        // Pictures are joined oldest first, each followed by a comma. For example, "a" and "b"
        // give "a,b,", which is trimmed to "a,b" before upload.
        for (int i = 0; i < imgStrs.size(); i++) {
            pictures += imgStrs.get(i) + ",";
        }
        // Only the title is required. The content and the pictures may be empty, in which case an
        // empty pictures string is sent.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(FeedbackActivity.this, "请填写标题", Toast.LENGTH_SHORT).show();
        } else {
            if (!pictures.equals("")) {
                upload(title, content, pictures.substring(0, pictures.length() - 1));
            } else {
                upload(title, content, pictures);
            }
        }
    }
    /**
     * Returns this app's own versionName and lets any lookup exception propagate to upload(),
     * which substitutes a default.
     */
    private String getVersionName() throws Exception {
        PackageManager packageManager = getPackageManager();

        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);

        return packInfo.versionName;
    }
}
