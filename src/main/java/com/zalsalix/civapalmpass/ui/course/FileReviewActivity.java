/*
 * Lists a course's attached files and opens each one in a preview screen chosen by its type.
 * initView reads a serialized FileBean from the intent extras and fills the ListView through
 * FileReviewAdapter. On a row click, image types go to FileReviewImageActivity and office types go
 * to FileReviewFileActivity with a wrapped preview URL. mp4 goes to FileReviewVideoActivity. Back
 * presses and onPause also go through JZVideoPlayer's static calls.
 */
package com.zalsalix.civapalmpass.ui.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.adapter.FileReviewAdapter;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.CourseDetailBean.FileBean;

import java.util.List;

public class FileReviewActivity extends BaseActivity {


    @BindView(R.id.imgv_back)
    ImageView imageBack;
    @BindView(R.id.text_title)
    TextView    textTopTitle;
    @BindView(R.id.listv_file_revice_list)
    ListView    listViewFile;

    /**
     * Set only when the extras hold a non-empty list. The click listener indexes it by row
     * position, which lines up because the adapter is built from this same list.
     */
    private           List<FileBean.FileInfoBean> fileList;
    /**
     * Extra key under which the caller must put a Serializable FileBean; any other type at this
     * key fails the cast in initView.
     */
    public static final String                    KEY_FILE_LIST="key_file_list";

    private FileReviewAdapter fileReviewAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title is set before the extras are checked, so it shows even when no list arrives.
        textTopTitle.setText("\u6587\u4ef6\u9884\u89c8");
        Bundle bundle = getIntent().getExtras();
        // Missing extras, a missing FileBean, or a null or empty file list all leave the ListView
        // with no adapter and no click listener, so the screen simply stays empty.
        if(bundle!=null){
            FileBean fileBean= (FileBean) bundle.getSerializable(KEY_FILE_LIST);
            if(fileBean!=null){
                fileList=fileBean.getFiles();
                if(fileList!=null&&fileList.size()>0){
                    fileReviewAdapter=new FileReviewAdapter(FileReviewActivity.this,fileList);
                    listViewFile.setAdapter(fileReviewAdapter);
                    listViewFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            FileBean.FileInfoBean fileInfoBean=fileList.get(position);
                            // Type matching is exact and case-sensitive. "JPG" or "PDF" match no
                            // branch and the click does nothing. Only the video branch accepts two
                            // spellings, "mp4" and "MP4".
                            if("jpg".equals(fileInfoBean.getFileType())||
                                    "png".equals(fileInfoBean.getFileType())||
                                    "jpeg".equals(fileInfoBean.getFileType())||
                                    "bmp".equals(fileInfoBean.getFileType())||
                                    "gif".equals(fileInfoBean.getFileType())){
                                Intent intent=new Intent(FileReviewActivity.this,FileReviewImageActivity.class);
                                // The keys come from FileReviewImageActivity's own constants, so
                                // both sides stay in step if a key changes.
                                intent.putExtra(FileReviewImageActivity.KEY_FILE_NAME,fileInfoBean.getFileName());
                                intent.putExtra(FileReviewImageActivity.KEY_FILE_URL,fileInfoBean.getFileUrl());
                                startActivity(intent);
                            }else if("doc".equals(fileInfoBean.getFileType())||
                                    "docx".equals(fileInfoBean.getFileType())||
                                    "pdf".equals(fileInfoBean.getFileType())||
                                    "xls".equals(fileInfoBean.getFileType())||
                                    "xlsx".equals(fileInfoBean.getFileType())||
                                    "ppt".equals(fileInfoBean.getFileType())||
                                    "pptx".equals(fileInfoBean.getFileType())){
                                // Office documents are shown through the online preview service
                                Intent intent=new Intent(FileReviewActivity.this,FileReviewFileActivity.class);
                                intent.putExtra("key_file_name",fileInfoBean.getFileName());
                                // The file URL is appended as is, without encoding. Any '&' or '#'
                                // inside it therefore becomes part of the outer query instead of
                                // the furl value.
                                intent.putExtra("key_file_url","http://ow365.cn/?i=APP_ID&del=1&n=2&furl="+fileInfoBean.getFileUrl());
                                startActivity(intent);
                            } else if("mp4".equals(fileInfoBean.getFileType())||
                                    "MP4".equals(fileInfoBean.getFileType())){
                                // A null URL becomes "" so the emptiness check below catches it.
                                // Appending "" to a non-null URL leaves it unchanged.
                                String url=fileInfoBean.getFileUrl()==null?"":fileInfoBean.getFileUrl()+"";
                                 if (!TextUtils.isEmpty(url)) {
                                    if(!url.startsWith("http")){
                                        url = "http://"+url;
                                    }

                                    Log.i("mp4Url","url="+url);
                                    Intent intent = new Intent(FileReviewActivity.this, FileReviewVideoActivity.class);
                                    intent.putExtra("videoName",fileInfoBean.getFileName()+"");
                                    intent.putExtra("videoUrl", url);
                                    startActivity(intent);
                                 }else {
                                     // Shown instead of opening the player when the URL is null or
                                     // empty.
                                     showToast("\u89c6\u9891\u64ad\u653e\u5730\u5740\u4e3a\u7a7a\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5");
                                }

                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_file_review_layout;
    }

    /**
     * The back image finishes this screen.
     */
    @OnClick({R.id.imgv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgv_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A true result means the video player handled the press itself, so the activity stays
        // open; only otherwise does the normal back behavior run.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every JZVideoPlayer video whenever this screen leaves the foreground. That
        // includes the moment it starts one of the preview activities.
        JZVideoPlayer.releaseAllVideos();
    }
}
