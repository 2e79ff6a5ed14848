/*
 * Binds student records to a RecyclerView that loads more as it scrolls. A null entry in the
 * backing list marks a loading row: getItemViewType maps it to a progress row, which
 * onBindViewHolder leaves untouched. A scroll listener installed by setRecyclerView calls the
 * OnLoadMoreListener near the end of the list and sets isMoreLoading, which blocks further calls
 * until the caller resets it with setMoreLoading(false). setProgressMore adds or removes the
 * marker, while addAll replaces the data and addItemMore extends it.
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
import com.zalsalix.civapalmpass.bean.MechanismBean;

import java.util.ArrayList;
import java.util.List;

public class DataForStudentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MechanismBean.ItemsBean> mItemsBeanList = new ArrayList<>();
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private LinearLayoutManager mLinearLayoutManager;
    private Context mContext;
    private boolean isMoreLoading = false;
    /**
     * How close to the end, in items, the scroll position must come before more data is requested.
     */
    private int visibleThreshold = 1;    //剩余的Item
    int visibleItemCount;                //可见项数
    int totalItemCount;                 //所有项数
    int firstVisibleItem;               //第一个可见项位置
    private OnLoadMoreListener mOnLoadMoreListener;


    public DataForStudentDetailAdapter(Context context, OnLoadMoreListener listener) {
        this.mContext = context;
        this.mOnLoadMoreListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_daadetail_layout, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_progress, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            MechanismBean.ItemsBean itemsBean = mItemsBeanList.get(position);
            viewHolder.txtv_userName.setText(itemsBean.getStuname());
            viewHolder.txtv_mobile.setText(itemsBean.getTel());
            // A missing sex shows the female icon, as does "女"; any other non-empty value shows
            // the male icon.
            if (!TextUtils.isEmpty(itemsBean.getSex())) {
                if (itemsBean.getSex().equals("女")) {
                    viewHolder.img_sex.setBackgroundResource(R.drawable.icon_female);
                } else {
                    viewHolder.img_sex.setBackgroundResource(R.drawable.icon_male);
                }
            } else {
                viewHolder.img_sex.setBackgroundResource(R.drawable.icon_female);
            }

            if ("未激活".equals(itemsBean.getIsAactivate())) {
                viewHolder.img_status.setBackgroundResource(R.drawable.icon_activate_jin);
            } else if ("已激活".equals(itemsBean.getIsAactivate())) {
                viewHolder.img_status.setBackgroundResource(R.drawable.icon_activate_pre_jin);
            }
        }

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

    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public ProgressViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.txtv_loadmore);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are the loading marker added by setProgressMore; every other entry is a
        // normal item row.
        return mItemsBeanList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    /**
     * setLinearLayoutManager must be called first, since the listener reads the layout manager on
     * every scroll event.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = recyclerView.getChildCount();
                totalItemCount = mLinearLayoutManager.getItemCount();
                firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                if (!isMoreLoading) {
                    // Fires when the items left past the visible ones are at most visibleThreshold
                    // beyond the first visible position, and only once the adapter holds at least
                    // 20 items. Example: 20 items, 8 children on screen and first visible 12 give
                    // 20-8=12 <= 13, so more are loaded.
                    if ((totalItemCount-visibleItemCount) <= (firstVisibleItem + visibleThreshold)
                            && totalItemCount >= 20) {

                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set right after the callback, so no later scroll event requests another
                        // page until setMoreLoading(false) is called.
                        isMoreLoading = true;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemsBeanList.size();
    }

    public void addAll(List<MechanismBean.ItemsBean> items) {
        // Replaces all data, including any loading marker, then redraws every row.
        mItemsBeanList.clear();
        mItemsBeanList.addAll(items);

        notifyDataSetChanged();
    }

    public void addItemMore(List<MechanismBean.ItemsBean> items) {
        mItemsBeanList.addAll(items);
        notifyDataSetChanged();
    }

    public void setMoreLoading(boolean isMoreLoading) {
        this.isMoreLoading = isMoreLoading;
    }


    public void setProgressMore(final boolean isProgress) {
        if (isProgress) {
            // The insert is deferred to the current thread's message queue, so it runs after the
            // calling code, such as a scroll callback, has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mItemsBeanList.add(null);
                    notifyItemInserted(mItemsBeanList.size() - 1);
                }
            });
        } else {
            // Precondition: the marker is the last entry, and on an empty list remove(-1) throws.
            // With the marker at index 20 of 21 entries, the size becomes 20, and 20 is the index
            // reported as removed.
            mItemsBeanList.remove(mItemsBeanList.size() - 1);
            notifyItemRemoved(mItemsBeanList.size());
        }
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}
