/*
 * Shows one image file. initView reads the file name and URL from the intent under KEY_FILE_NAME
 * and KEY_FILE_URL and shows the name as the title. Glide then loads the URL into the image view,
 * and the back image finishes the activity.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;

public class FileReviewImageActivity extends BaseActivity {


    @BindView(R.id.imgv_back)
    ImageView imageBack;
    @BindView(R.id.text_title)
    TextView    textTopTitle;
    @BindView(R.id.imgv_file_review_image)
    ImageView   imageReview;

    /**
     * FileReviewActivity puts both extras when an image-type file row is clicked.
     */
    public static final String KEY_FILE_URL ="key_file_url";
    public static final String KEY_FILE_NAME ="key_file_name";

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent=getIntent();
        String fileName=intent.getStringExtra(KEY_FILE_NAME);
        String fileUrl=intent.getStringExtra(KEY_FILE_URL);
        if(!fileUrl.startsWith("http")){
            fileUrl="http://"+fileUrl;
        }
        textTopTitle.setText(fileName);
        // Glide.with(this) ties the load to this activity's lifecycle, so the request stops when
        // the activity is destroyed.
        Glide.with(this).load(fileUrl).into(imageReview);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_file_review_image;
    }

    /**
     * The single bound back image closes the screen.
     */
    @OnClick({R.id.imgv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_back:
                finish();
                break;
        }
    }
}
