/*
 * Drives a multi-select ListView of grades in which tapping a row's check area toggles that row.
 * The isSelected map holds each position's checked flag, and listChecked holds the checked
 * GradeInfoBean objects. setCheckItem updates both and then redraws the list. Clicks arrive in
 * this adapter's own onClick, which finds the row from the position stored in the view's tag,
 * reports the view through ICallback.setCheckedIndex and flips the flag. Each check hands
 * listChecked to setChckedList, while an uncheck updates the list without that callback.
 */
package com.zalsalix.civapalmpass.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.bean.GradeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GradeAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * This instance's checked flag per list position.
     */
    private HashMap<Integer, Boolean> isSelected;
    private List<GradeBean.GradeInfoBean> list;
    /**
     * Checked beans in the order they were checked; checking an item again moves it to the end,
     * because it is removed before being added.
     */
    private List<GradeBean.GradeInfoBean> listChecked;
    private Context context;
    private int type;
    private RelativeLayout relativeLayout = null;
    // 回调接口
    private ICallback iCallback;

    public GradeAdapter(Context context, List<GradeBean.GradeInfoBean> list, ICallback iCallback) {
        this.context = context;
        this.list = list;
        relativeLayout = new RelativeLayout(context);
        isSelected = new HashMap<Integer, Boolean>();
        this.iCallback = iCallback;
        listChecked = new ArrayList<>();
        // 初始化数据
        initData();
    }

    private void initData() {
        for (int i = 0; i < list.size(); i++) {
            // Every position present at construction starts unchecked; positions added to the list
            // later get no entry.
            isSelected.put(i, false);
        }
    }

    /**
     * 将对应的键值列表设置
     * @param isSelected
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        // Replaces this instance's map. The new map must cover every position of the current
        // list.
        this.isSelected = isSelected;
    }

    /**
     * 将选中的内容存入列表中
     * @param position
     * @param isChecked
     */
    public void setCheckItem(int position, Boolean isChecked) {
        isSelected.put(position, isChecked);
        // 如果选中的列表中已有该项就移除
        if(listChecked != null && listChecked.size() > 0 && listChecked.contains(list.get(position)))
            listChecked.remove(list.get(position));

        // An uncheck stops after the removal, so setChckedList is called only on checks.
        if(isChecked == true) {
            listChecked.add(list.get(position));
            // 调用改变cb的回调
            iCallback.setChckedList(listChecked);
        }

        Log.i("setCheckItem","listChecked.size="+listChecked.size()+"\n");
        // Redraws so getView picks up the new flag for the changed row.
        notifyDataSetChanged();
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
        return position;
    }

    public static class ViewHolder {
        TextView textTitle;
        LinearLayout lLayoutCheckBox;
        ImageView imageCheckBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GradeAdapter.ViewHolder viewHolder = null;
        if (null == convertView) {
            // Inflated with no parent; the static View.inflate is reached here through
            // RelativeLayout.
            convertView = RelativeLayout.inflate(context, R.layout.item_register_item_choic, null);
            viewHolder = new GradeAdapter.ViewHolder();
            viewHolder.textTitle = convertView.findViewById(R.id.txtv_item_choic_title);
            viewHolder.lLayoutCheckBox = convertView.findViewById(R.id.llayout_item_choic_select);
            viewHolder.imageCheckBox = convertView.findViewById(R.id.imgv_item_choic_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GradeAdapter.ViewHolder) convertView.getTag();
        }

        GradeBean.GradeInfoBean gradeInfoBean = list.get(position);
        String gradeName = gradeInfoBean.getGradeName();
        viewHolder.textTitle.setText(gradeName);
        // Every row shares the adapter as its click listener, and the position tag, rewritten on
        // each bind, tells onClick which row was tapped.
        viewHolder.lLayoutCheckBox.setOnClickListener(this);
        viewHolder.lLayoutCheckBox.setTag(position);

        Log.i("nowposition","isSelected.get("+position+")"+ String.valueOf(isSelected.get(position)));
        // 如果isSelected的值为true的话就显示已经选上了
        if (isSelected.get(position)){
            viewHolder.imageCheckBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_cb_checked));
        }else{
            viewHolder.imageCheckBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_cb_normal));
        }
        return convertView;
    }

    /**
     * Lets the host track selections: setCheckedIndex receives the tapped view before the toggle,
     * and setChckedList receives listChecked after each check.
     */
    public interface ICallback {
        // 传回已选中的列表
        public void setChckedList(List<GradeBean.GradeInfoBean> listChecked);

        // 记录现在点击的下标（v.getTag()）
        public void setCheckedIndex(View v);
    }

    @Override
    public void onClick(View v) {
        iCallback.setCheckedIndex(v);
        Log.i("onClickonClick","v.getTag="+v.getTag()+"\n isSelected.get(v.getTag())"+ String.valueOf(isSelected.get(v.getTag())));
        // Example: tapping position 2 while its flag is false calls setCheckItem(2, true), which
        // adds bean 2, fires setChckedList and redraws. A second tap unchecks it.
        if (isSelected.get((Integer)v.getTag())) {
            setCheckItem((Integer)(v.getTag()), false);
        } else {
            setCheckItem((Integer)(v.getTag()), true);
        }
    }
}
