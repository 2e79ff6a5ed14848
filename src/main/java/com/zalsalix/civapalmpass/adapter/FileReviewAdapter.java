/*
 * Supplies ListView rows for a list of course file entries, each showing a type icon, a numbered
 * file name and a bottom divider. getView reuses a recycled row through the ViewHolder kept in its
 * tag. It then reads the entry at the same position from the list given to the constructor. Names
 * are shown 1-based, so position 0 with file name a.pdf reads "1 a.pdf".
 */
package com.zalsalix.civapalmpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.bean.CourseDetailBean;

import java.util.List;

/**
 * 文件预览adapter
 */
public class FileReviewAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<CourseDetailBean.FileBean.FileInfoBean> list;
    private Context context;

    public FileReviewAdapter(Context context, List<CourseDetailBean.FileBean.FileInfoBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an entry's id shifts when the list changes.
        return position;
    }

    class ViewHolder {
        ImageView imageIcon;
        TextView textFileName;
        View viewBottomHline;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileReviewAdapter.ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new FileReviewAdapter.ViewHolder();
            // Inflated without a parent, so layout parameters declared on the layout's root are
            // not applied.
            convertView = layoutInflater.inflate(R.layout.item_file_review, null);
            viewHolder.imageIcon = convertView.findViewById(R.id.imgv_item_file_left_icon);
            viewHolder.textFileName = convertView.findViewById(R.id.text_item_file_name);
            viewHolder.viewBottomHline = convertView.findViewById(R.id.view_item_file_hline);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FileReviewAdapter.ViewHolder) convertView.getTag();
        }

        CourseDetailBean.FileBean.FileInfoBean fileInfoBeen = list.get(position);

        // 当显示最后那条的分割线的时候需要隐藏掉
        if (position == list.size() - 1) {
            viewHolder.viewBottomHline.setVisibility(View.GONE);
        } else {
            // Restored for every other row, because a recycled view may have been the last row
            // before.
            viewHolder.viewBottomHline.setVisibility(View.VISIBLE);
        }

        // 设置文件名
        viewHolder.textFileName.setText((position + 1) + " " + fileInfoBeen.getFileName());
        // 设置文件类型
        if("jpg".equals(fileInfoBeen.getFileType()) || "png".equals(fileInfoBeen.getFileType())
                || "jpeg".equals(fileInfoBeen.getFileType()) || "bmp".equals(fileInfoBeen.getFileType())
                || "gif".equals(fileInfoBeen.getFileType())){
            // Reached only for the exact lower-case types jpg, png, jpeg, bmp and gif. Upper-case
            // JPG or a null type falls to the ic_file_file branch.
            viewHolder.imageIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_file_video));
        }else{
            viewHolder.imageIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_file_file));
        }

        return convertView;
    }
}
