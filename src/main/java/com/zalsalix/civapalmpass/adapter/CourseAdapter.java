/*
 * Binds course records to list rows, reusing each row's child views through a ViewHolder stored in
 * the row's tag. For each row, getView decodes HTML entities in the course name and renders it
 * with Html.fromHtml. Pinned courses get an inline icon in front of the name, which MyImageGetter
 * resolves from a resource id. getView then picks the cover image, view-count line, description
 * and live-state tag from the record's picture, attribute and state fields.
 */
package com.zalsalix.civapalmpass.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalsalix.cclib.utils.GlideUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.bean.CourseNewBean;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<CourseNewBean.CourseNewInfoBean> list;
    /**
     * Created the first time a pinned row is bound, then shared by all later rows; it reads
     * context from the enclosing adapter.
     */
    private MyImageGetter mImageGetter;

    private String typeId;

    public CourseAdapter(Context context, List<CourseNewBean.CourseNewInfoBean> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(this.context);
    }
    public void setTypeId(String typeId){
        this.typeId = typeId;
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
        // A null convertView means no row can be reused, so the layout is inflated once and its
        // child views are looked up and cached in a ViewHolder on the tag; recycled rows then skip
        // findViewById.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_tag_four_layout, null);

            holder.viewEmptyTop = convertView.findViewById(R.id.view_item_tag_four_top);
            holder.lLayoutNoImgDefault = convertView.findViewById(R.id.llayout_no_img_default);
            holder.txtv_tips= convertView.findViewById(R.id.txtv_tips);
            holder.imagePic = convertView.findViewById(R.id.imgv_item_course_pic);
            holder.textTitle = convertView.findViewById(R.id.text_item_course_title);
            holder.textStudyNum = convertView.findViewById(R.id.text_item_course_study_mum);
            holder.textType = convertView.findViewById(R.id.text_item_course_type);
            holder.textStudyType = convertView.findViewById(R.id.txtv_item_couse_study_tag);
            holder.viewBottomHline = convertView.findViewById(R.id.view_item_couse_bottom_hline);
            holder.textLiveType = convertView.findViewById(R.id.text_item_course_live_type);
            holder.textVisitors = convertView.findViewById(R.id.text_course_number_of_visitors);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows the top spacer; the else branch is needed because a recycled
        // row may have been row 0 before.
        if (position == 0) {
            holder.viewEmptyTop.setVisibility(View.VISIBLE);
        } else {
            holder.viewEmptyTop.setVisibility(View.GONE);
        }

        CourseNewBean.CourseNewInfoBean bean = list.get(position);
        // The course name must be non-null. "&amp;" is decoded after "&lt;" and "&gt;", so
        // "&amp;lt;" becomes "&lt;" and not "<". "&nbsp;" runs before the bare "nbsp;" so that
        // only leftovers hit the second rule. Brackets decoded here are then parsed as markup by
        // Html.fromHtml.
        String courseName = bean.getCourseName().replaceAll("&lt;","<").replaceAll("&gt;",">")
                .replaceAll("&amp;","&").replaceAll("&nbsp;"," ")
                .replaceAll("nbsp;"," ").replaceAll("&quot;","\"")
                .replaceAll("&rdquo;","\"").replaceAll("&#39;","'")
                .replaceAll("&rsquo;","’").replaceAll("&mdash;","-")
                .replaceAll("&ndash;","-").replaceAll("&ne;","≠")
                .replaceAll("&ldquo;","\"");
        // A positive topNo marks a pinned course. The title then starts with an img tag whose src
        // is the drawable resource id as a decimal string; Html.fromHtml hands that string to
        // MyImageGetter, and the two spaces keep a gap before the name.
        if(bean.getTopNo()>0){
            if(mImageGetter == null){
                mImageGetter = new MyImageGetter();
            }
            // the img src is a drawable resource id, resolved by MyImageGetter
            holder.textTitle.setText(Html.fromHtml("<img src='" + R.drawable.icon_course_top + "' style = \"vertical-align: top;\">  "+courseName, mImageGetter,null));
        }else{
            holder.textTitle.setText(Html.fromHtml(courseName));
        }

        // With no picture URL, attribute "1" rows load the default live image into the cover and
        // hide the placeholder layout, while other rows show the placeholder layout and load
        // nothing.
        if (TextUtils.isEmpty(bean.getCoursePic())) {
            if ("1".equals(bean.getCourseAttribute())) {
                Glide.with(context).load(R.drawable.live_img_default).into(holder.imagePic);
                holder.lLayoutNoImgDefault.setVisibility(View.GONE);
            } else {
                holder.lLayoutNoImgDefault.setVisibility(View.VISIBLE);
            }
        } else {
            // A non-empty URL is loaded through GlideUtils with the default live image passed
            // twice, and the placeholder layout is hidden.
            GlideUtils.loadPlaceImage(context, bean.getCoursePic(), holder.imagePic, R.drawable.live_img_default, R.drawable.live_img_default);
            holder.lLayoutNoImgDefault.setVisibility(View.GONE);
        }

        // Rows whose attribute is not "1" show the view-count line with the raw viewTimes string
        // and hide the tips view; attribute "1" rows hide the view count.
        if (!"1".equals(bean.getCourseAttribute())) {
                holder.textVisitors.setVisibility(View.VISIBLE);
                holder.txtv_tips.setVisibility(View.GONE);
                String viewTimes = bean.getViewTimes();
                holder.textVisitors.setText("浏览次数："+viewTimes);
        } else {
            holder.textVisitors.setVisibility(View.GONE);
        }

        // An empty or null description falls back to a fixed placeholder text.
        if (TextUtils.isEmpty(bean.getCourseSimpleDesc())) {
            holder.textType.setText("暂无简介");
        } else {
            holder.textType.setVisibility(View.VISIBLE);
            holder.textType.setText(bean.getCourseSimpleDesc() + "");
        }

        // State "0" hides the live tag; states 1 to 3 each set their own label and background
        // shape.
        if ("0".equals(bean.getState())) {
            holder.textLiveType.setVisibility(View.GONE);
        } else {
            //1进行中,2已结束,3未开始;
            holder.textLiveType.setVisibility(View.VISIBLE);
            if ("1".equals(bean.getState())) {
                holder.textLiveType.setText("进行中");
                holder.textLiveType.setBackground(context.getResources().getDrawable(R.drawable.shape_tag_ing));
            } else if ("2".equals(bean.getState())) {
                holder.textLiveType.setText("已结束");
                holder.textLiveType.setBackground(context.getResources().getDrawable(R.drawable.shape_tag_end));
            } else if ("3".equals(bean.getState())) {
                holder.textLiveType.setText("未开始");
                holder.textLiveType.setBackground(context.getResources().getDrawable(R.drawable.shape_tag_start));
            }
        }

        return convertView;
    }

    /**
     * Resolves the img sources built in getView, which are resource ids as decimal strings; a
     * non-numeric source would make parseInt throw NumberFormatException.
     */
    class MyImageGetter implements Html.ImageGetter{
        @Override
        public Drawable getDrawable(String source) {
            int resId = Integer.parseInt(source);
            Drawable drawable = ContextCompat.getDrawable(context,resId);
            if(drawable != null) {
                // An image span is drawn at the drawable's bounds, so they are set to the
                // intrinsic size; with empty bounds the icon would not show.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
            return null;
        }
    }

    class ViewHolder {
        View viewEmptyTop;
        LinearLayout lLayoutNoImgDefault;
        TextView txtv_tips;
        ImageView imagePic;
        TextView textTitle;
        TextView textStudyNum;
        TextView textType;
        TextView textStudyType;
        TextView textLiveType;
        View viewBottomHline;
        TextView textVisitors;
    }
}
