/*
 * Backs a single-choice list of strings where each row shows the text and a checkbox image. A row
 * counts as checked when its position equals checkedIndex or, until the first tap, when its text
 * equals the checkedJob string passed in. Tapping a checkbox area clears checkedJob, moves the
 * selection to that position through setIndexSelected and then tells the ISingleAdapterCallback.
 */
package com.zalsalix.civapalmpass.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsalix.civapalmpass.R;

import java.util.List;

public class SingleAdapter extends BaseAdapter implements View.OnClickListener {


    private Activity context;
    private List<String> list = null;
    private RelativeLayout relativeLayout;
    private int temp = -1;
    /**
     * -1 selects no row by index.
     */
    private int checkedIndex = -1;
    private SingleAdapter singleAdapter = this;
    private ISingleAdapterCallback iSingleAdapterCallback;
    /**
     * Preselects rows by text equality: a list item equal to this string shows as checked before
     * any tap, and an empty string matches nothing.
     */
    private String checkedJob = "";

    public SingleAdapter(Activity context, List<String> list, ISingleAdapterCallback iSingleAdapterCallback, String checkedJob) {
        this.context = context;
        this.list = list;
        relativeLayout = new RelativeLayout(context);
        this.iSingleAdapterCallback = iSingleAdapterCallback;
        this.checkedJob = checkedJob;
    }

    /**
     * 设置选中的position,并通知列表刷新
     */
    public void setIndexSelected(int index) {
        checkedIndex = index;
        notifyDataSetChanged();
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = RelativeLayout.inflate(context,
                    R.layout.item_register_item_choic, null);
            holder.textTitle = convertView.findViewById(R.id.txtv_item_choic_title);
            holder.lLayoutCheckBox = convertView.findViewById(R.id.llayout_item_choic_select);
            holder.imageCheckBox = convertView.findViewById(R.id.imgv_item_choic_select);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        holder.textTitle.setText(list.get(position));
        holder.lLayoutCheckBox.setOnClickListener(this);
        // The tag holds the row position and is rewritten on each bind, since recycled views keep
        // their last tag.
        holder.lLayoutCheckBox.setTag(position);

        // setIndexSelected alone does not clear checkedJob, so before a tap the index row and the
        // text-matched row can both show as checked.
        if (checkedIndex == position || (!TextUtils.isEmpty(checkedJob) && checkedJob.equals(list.get(position)))) {
            holder.imageCheckBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_cb_checked));
        } else {
            holder.imageCheckBox.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_cb_normal));
        }

        return convertView;
    }


    @Override
    public void onClick(View v) {

        // Clearing the text match first leaves checkedIndex as the only rule. The adapter is
        // updated before the callback runs, so the callback sees the new selection.
        checkedJob = "";
        singleAdapter.setIndexSelected((int) v.getTag());
        iSingleAdapterCallback.setCheckedIndex(v);

    }

    public static class ViewHolder {
        public TextView textTitle;
        public ImageView imageCheckBox;
        public LinearLayout lLayoutCheckBox;
    }


    public interface ISingleAdapterCallback {
        void setCheckedIndex(View v);
    }
}
