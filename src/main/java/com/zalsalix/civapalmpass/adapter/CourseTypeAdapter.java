/*
 * Adapts a list of CourseTypeBean to a list widget, with one platform simple_list_item_1 row per
 * entry that shows its course name.
 */
package com.zalsalix.civapalmpass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsalix.civapalmpass.bean.CourseTypeBean;

import java.util.List;

/**
 * 课程分类弹窗列表: one row per course category, showing its name.
 */
public class CourseTypeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is held by reference, not copied, so changes reach the widget only after
     * notifyDataSetChanged on this adapter.
     */
    private final List<CourseTypeBean> list;

    public CourseTypeAdapter(Context context, List<CourseTypeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a reused view only has its text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getCourseName());
        return convertView;
    }
}
