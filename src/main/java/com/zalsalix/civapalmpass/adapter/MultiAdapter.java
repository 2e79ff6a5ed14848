/*
 * Backs a multi-choice list where each row shows a grade, subject or class type name with a
 * checkbox drawn from a per-position Boolean map. Tapping a row's checkbox area toggles its flag
 * through setCheckItem. That method also keeps an ordered list of checked positions, hands it to
 * the ICallback and redraws the list. The map, the checked-position list and the row views are
 * linked by the integer position stored as each checkbox area's tag. The type value given at
 * construction decides which bean class the items are cast to.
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
import com.zalsalix.civapalmpass.bean.ClassTypeBean;
import com.zalsalix.civapalmpass.bean.GradeBean;
import com.zalsalix.civapalmpass.bean.SubjectBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    /**
     * All items must be of the bean class that matches type, since getView casts them without
     * checking.
     */
    private List<?> list = null;
    private RelativeLayout relativeLayout = null;
    /**
     * This instance's checked flag per position. setIsSelected can swap it from outside.
     */
    private HashMap<Integer, Boolean> isSelected;
    private ICallback iCallback;
    private int type = 0;
    /**
     * Holds checked positions in the order they were last checked; setCheckItem removes a position
     * before re-adding it, so each position appears at most once.
     */
    private List<Integer> state;
    private List<?> listHadChecked;

    public MultiAdapter(Context context, List<?> list, ICallback iCallback, int type, List<?> listHadChecked) {

        this.context = context;
        this.list = list;
        relativeLayout = new RelativeLayout(context);

        isSelected = new HashMap<>();
        this.iCallback = iCallback;
        this.type = type;
        state = new ArrayList<>();
        this.listHadChecked = listHadChecked;

        if(listHadChecked != null && listHadChecked.size() > 0 )
        {
            for (int i=0; i<listHadChecked.size(); ++i)
            {
                Log.i("listHadChecked", "size=" + listHadChecked.size() +"\t object=" + listHadChecked.get(i));
            }
        }

        // Seeds every position with false, so getView and onClick find a flag for each row of the
        // list as given here.
        initData();
    }

    private void initData() {
        //初始化数据
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }
    }

    /**
     * The replacing map needs an entry for every position. getView and onClick compare the
     * looked-up Boolean with true, which unboxes it and throws on a missing key.
     */
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    public void setCheckItem(int position, Boolean itemStatus) {
        isSelected.put(position, itemStatus);
        if(state != null && state.size() > 0){
            //先删后加
            if(state.contains(position)){
                // The Integer cast selects remove(Object), which deletes the value rather than the
                // element at that index; for example, state [2,5] with position 5 unchecked
                // becomes [2].
                state.remove((Integer)position);
            }
        }
        // Only a check reaches the callback, and it receives this adapter's own state list;
        // checking 2 when state is [2,5] yields [5,2].
        if(itemStatus)
        {
            state.add(position);
            iCallback.setChckedList(state);

        }
        Log.i("setCheckItem", "state.size=" + state.size() + "\n");
        this.notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = RelativeLayout.inflate(context, R.layout.item_register_item_choic, null);
            holder = new ViewHolder();
            holder.textTitle = convertView.findViewById(R.id.txtv_item_choic_title);
            holder.lLayoutCheckBox = convertView.findViewById(R.id.llayout_item_choic_select);
            holder.imageCheckBox = convertView.findViewById(R.id.imgv_item_choic_select);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        String title = "";
        // Type 1 shows grade names, 2 subject names and 3 class type names; any other value leaves
        // the title empty.
        if (1 == type) {
            GradeBean.GradeInfoBean gradeBean = (GradeBean.GradeInfoBean) list.get(position);
            title = gradeBean.getGradeName();

        } else if (2 == type) {
            SubjectBean.SubjectInfoBean subjectBean = (SubjectBean.SubjectInfoBean) list.get(position);
            title = subjectBean.getClassSubjectName();

        } else if (3 == type) {
            ClassTypeBean.ClassTypeInfoBean classTypeBean = (ClassTypeBean.ClassTypeInfoBean) list.get(position);
            title = classTypeBean.getClassTypeName();

        }
        holder.textTitle.setText(title);
        // The listener and tag are reset on every bind because recycled row views carry the tag of
        // the position they last showed.
        holder.lLayoutCheckBox.setOnClickListener(this);
        holder.lLayoutCheckBox.setTag(position);
        Log.i("nowposition", "isSelected.get(" + position + ")" + isSelected.get(position));
        if (isSelected.get(position) == true) {
            holder.imageCheckBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_cb_checked));
        } else {
            holder.imageCheckBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_cb_normal));
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {

        listHadChecked = new ArrayList<>();
        iCallback.setCheckedIndex(v);

        Log.i("onClickonClick", "v.getTag=" + v.getTag() + "\n isSelected.get(v.getTag())" + isSelected.get(v.getTag()));

        // The tag is the Integer boxed from the position, so it looks up the same key initData
        // put. The flag is inverted, and setCheckItem refreshes the list.
        if (isSelected.get(v.getTag()) == true) {
            setCheckItem((int) v.getTag(), false);
        } else {
            setCheckItem((int) v.getTag(), true);
        }

    }

    public static class ViewHolder {

        public TextView textTitle;
        public ImageView imageCheckBox;
        public LinearLayout lLayoutCheckBox;
    }

    public interface ICallback {
        void setCheckedIndex(View v);
        void setChckedList(List<Integer> list);
    }


}
