/*
 * Shows recharge products in a RecyclerView as tappable tiles, each labelled with its price in
 * yuan and the same price as a value in C coins. A single-selection highlight is kept in
 * clickPosition. A tap stores the tile's position and redraws every row, and each bind styles its
 * tile as selected or plain by comparing its position with that field. Callers read the choice
 * back through getClickPosition and getListData.
 */
package com.zalsalix.civapalmpass.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.bean.RechargeWalletBean;

import java.util.List;

public class RechargeWalletAdapter extends RecyclerView.Adapter<RechargeWalletAdapter.VH> {

    private List<RechargeWalletBean.RechargeCommodityListBean> rechargeCommodityList;

    /**
     * -1 means no tile has been tapped yet, so every tile binds in the plain style.
     */
    private int clickPosition=-1;

    public int getClickPosition() {
        return clickPosition;
    }


    public RechargeWalletAdapter(List<RechargeWalletBean.RechargeCommodityListBean> list) {
        this.rechargeCommodityList = list;
    }

    public List<RechargeWalletBean.RechargeCommodityListBean> getListData() {
        return rechargeCommodityList;
    }

    @Override
    public RechargeWalletAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_wallet_layout, parent, false);

        return new RechargeWalletAdapter.VH(view);

    }

    @Override
    public void onBindViewHolder(RechargeWalletAdapter.VH holder, final int position) {
        try {
            final RechargeWalletBean.RechargeCommodityListBean bean = rechargeCommodityList.get(position);

            holder.mTxtvMoney.setText(String.format("%s元",bean.getCommodityPrice()));
            holder.mTxtvDesc.setText(String.format("价值:%sC币",bean.getCommodityPrice()));


            // The listener captures the position this bind ran for; notifyDataSetChanged rebinds
            // all rows, so the previously selected tile returns to the plain style.
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    clickPosition = position;

                    notifyDataSetChanged();

                }
            });
            // Both branches set the background and both text colours, so a recycled holder never
            // keeps the other state's look.
            if (clickPosition == position) {
                holder.item_layout.setBackgroundResource(R.drawable.shape_recharge_wallet_border_bg_click);
                holder.mTxtvMoney.setTextColor(ContextCompat.getColor(holder.item_layout.getContext(), R.color.white));
                holder.mTxtvDesc.setTextColor(ContextCompat.getColor(holder.item_layout.getContext(), R.color.white));


            } else {
                holder.item_layout.setBackgroundResource(R.drawable.shape_recharge_wallet_border_bg);
                holder.mTxtvMoney.setTextColor(ContextCompat.getColor(holder.item_layout.getContext(), R.color.c_0087FB));
                holder.mTxtvDesc.setTextColor(ContextCompat.getColor(holder.item_layout.getContext(), R.color.c_0087FB));

            }



        } catch (Exception e) {
            // Any failure during binding is only printed; the row keeps whatever it was set to
            // before the failure.
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        return rechargeCommodityList == null ? 0 : rechargeCommodityList.size() > 0 ?
                rechargeCommodityList.size() : 0;
    }

    class VH extends RecyclerView.ViewHolder {
        TextView mTxtvMoney;//钱
        TextView mTxtvDesc;//描述
        LinearLayout item_layout;

        public VH(View itemView) {
            super(itemView);

            mTxtvMoney = itemView.findViewById(R.id.txtv_money);
            mTxtvDesc = itemView.findViewById(R.id.txtv_desc);
            item_layout = itemView.findViewById(R.id.item_layout);


        }


    }
}
