/*
 * Backs a RecyclerView of teacher entries that grows page by page, with a loading row at the end.
 * A null entry in mItemsBeanList stands for that row: getItemViewType maps it to VIEW_PROG, and
 * onCreateViewHolder inflates the progress layout for it. setRecyclerView installs a scroll
 * listener that reads the LinearLayoutManager passed to setLinearLayoutManager, so that setter
 * must run before the first scroll event. The listener fires onLoadMore once and then waits until
 * the caller resets the flag through setMoreLoading(false). setProgressMore adds or removes the
 * null row, and addItemMore appends the next page.
 */
package com.zalsalix.civapalmpass.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.bean.MechanismForTeacherBean;

import java.util.ArrayList;
import java.util.List;

public class DataForTeacherDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Scroll snapshot fields, rewritten on every onScrolled call and read only inside it.
     */
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    private Context mContext;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Stays true from the moment the load trigger fires until setMoreLoading(false), which blocks
     * repeated onLoadMore calls.
     */
    private boolean isMoreLoading = false;
    /**
     * Added to firstVisibleItem in the load trigger condition; see the worked example there.
     */
    private int visibleThreshold = 1;

    private OnLoadMoreListener mOnLoadMoreListener;
    private List<MechanismForTeacherBean.ItemsBean> mItemsBeanList = new ArrayList<>();

    /**
     * View type codes returned by getItemViewType; VIEW_PROG marks the null loading row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    public DataForTeacherDetailAdapter(Context context, OnLoadMoreListener onLoadMoreListener) {
        this.mContext = context;
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_daadetail_layout, parent, false));
        } else {
            return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // Only non-null entries reach here, because a null entry was given a
            // ProgressViewHolder.
            MechanismForTeacherBean.ItemsBean itemsBean = mItemsBeanList.get(position);
            viewHolder.txtv_userName.setText(itemsBean.getTname());
            viewHolder.txtv_mobile.setText(itemsBean.getTel());
            // A null or empty sex shows the female icon, and any non-empty value other than 女
            // shows the male icon.
            if (!TextUtils.isEmpty(itemsBean.getSex())) {
                if (itemsBean.getSex().equals("女")) {
                    viewHolder.img_sex.setBackgroundResource(R.drawable.icon_female);
                } else {
                    viewHolder.img_sex.setBackgroundResource(R.drawable.icon_male);
                }

            } else {
                viewHolder.img_sex.setBackgroundResource(R.drawable.icon_female);
            }

            // Calling equals on the constant keeps a null status from throwing; a value matching
            // neither string sets no status icon here.
            if (("未激活").equals(itemsBean.getIsAactivate())) {
                viewHolder.img_status.setBackgroundResource(R.drawable.icon_activate);
            } else if (("已激活").equals(itemsBean.getIsAactivate())) {
                viewHolder.img_status.setBackgroundResource(R.drawable.icon_activate_pre);

            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder appended by setProgressMore(true).
        if (mItemsBeanList.get(position) != null) {
            return VIEW_ITEM;
        } else {
            return VIEW_PROG;
        }
    }

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = recyclerView.getChildCount();
                // Uses the manager from setLinearLayoutManager, which is dereferenced here without
                // a check.
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                // Example: 20 items, 8 attached children and first visible position 11 give 20 - 8
                // = 12 <= 11 + 1 = 12, so loading starts. Lists under 20 items never trigger it.
                if (!isMoreLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && (totalItemCount >= 20)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }

                    // The flag is set even when there is no listener, so no further trigger fires
                    // until setMoreLoading(false).
                    isMoreLoading = true;
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemsBeanList.size();
    }

    /**
     * Replaces the whole contents, dropping any loading placeholder, and rebinds every row.
     */
    public void addAll(List<MechanismForTeacherBean.ItemsBean> itemsBeanList) {
        mItemsBeanList.clear();
        mItemsBeanList.addAll(itemsBeanList);
        notifyDataSetChanged();
    }

    public void addItemMore(List<MechanismForTeacherBean.ItemsBean> list) {

        // Appends after the placeholder if it is still present, which is why the removal path
        // searches for null instead of taking the last index.
        mItemsBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public void setMoreLoading(boolean isMoreLoading) {
        this.isMoreLoading = isMoreLoading;
    }

    public void setProgressMore(final boolean isProgress) {
        if (isProgress) {
            // The Handler binds to the calling thread's Looper and defers the insertion to a later
            // message, so the loading row appears only after the current call returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mItemsBeanList.add(null);
                    // Notifies only the appended position, so existing rows are not rebound.
                    notifyItemInserted(mItemsBeanList.size() - 1);
                }
            });
        } else {
            // The progress entry is not last when the next page was appended before this call.
            int index = mItemsBeanList.indexOf(null);
            if (index >= 0) {
                mItemsBeanList.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtv_userName;
        public TextView txtv_mobile;

        public ImageView img_sex;
        public ImageView img_status;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtv_userName = itemView.findViewById(R.id.txtv_userName);
            txtv_mobile = itemView.findViewById(R.id.txtv_mobile);
            img_sex = itemView.findViewById(R.id.img_sex);
            img_status = itemView.findViewById(R.id.img_status);
        }
    }

    /**
     * Holds the loading row; onBindViewHolder binds nothing to it.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.txtv_loadmore);
        }
    }

}
