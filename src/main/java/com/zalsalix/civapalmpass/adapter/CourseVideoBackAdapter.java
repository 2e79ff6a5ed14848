/*
 * Shows a numbered list of course-ware entries from a live video playback record, one row per
 * entry, reusing rows through a ViewHolder stored in the row's tag. getView numbers the rows from
 * 1 and hides the divider under the last row.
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

public class CourseVideoBackAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<CourseDetailBean.LiveVideoBack.CourseWares> list;

    public CourseVideoBackAdapter(Context context, List<CourseDetailBean.LiveVideoBack.CourseWares> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null only when no row can be reused; then the layout is inflated and its
        // views are cached on the tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_file_review, null);

            holder.imageIcon = convertView.findViewById(R.id.imgv_item_file_left_icon);
            holder.textFileName = convertView.findViewById(R.id.text_item_file_name);
            holder.viewBottomHline = convertView.findViewById(R.id.view_item_file_hline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CourseDetailBean.LiveVideoBack.CourseWares bean = list.get(position);

        // The divider is hidden only on the last row; it is set visible otherwise because a
        // recycled row may have been the last one before.
        if(position == list.size()-1){
            holder.viewBottomHline.setVisibility(View.GONE);
        }else{
            holder.viewBottomHline.setVisibility(View.VISIBLE);
        }

        // Prefixes the subject with the 1-based position and a space, e.g. position 0 with subject
        // "Intro" gives "1 Intro".
        holder.textFileName.setText(""+(position+1)+" "+bean.getSubject());
        return convertView;
    }

    class ViewHolder {
        ImageView imageIcon;
        TextView textFileName;
        View viewBottomHline;
    }
}
