/*
 * Shows a single ticket received from MyTicketActivity as a Serializable "data" extra: its name,
 * price, validity range, QR code image, status and order number. Status "0" uses the unused
 * styling, and any other value shows the used styling and makes view_top visible.
 */
package com.zalsalix.civapalmpass.ui.cardpack;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.CardPack;

import java.text.SimpleDateFormat;

/**
 * @类说明： 卡券详情
 */
public class TicketDetailActivity extends BaseActivity {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txtv_title)
    TextView txtvTitle;
    @BindView(R.id.rlayout_title)
    RelativeLayout rlayoutTitle;
    @BindView(R.id.ticket_name_tv)
    TextView ticketNameTv;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.validity_tv)
    TextView validityTv;
    @BindView(R.id.ticket_num_tv)
    TextView ticketNumTv;
    @BindView(R.id.order_num_tv)
    TextView orderNumTv;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.qrcode_iv)
    ImageView qrcodeIv;
    @BindView(R.id.ticket_ll)
    LinearLayout ticketLl;
    @BindView(R.id.view_top)
    View viewQrcodeTop;
    private CardPack.TicketListBean ticketListBean;
    /**
     * Dotted date format for the detail screen, unlike the dashed format used in the list rows.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    @Override
    protected int getContentView() {
        return R.layout.activity_ticket_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // If the extra is missing, ticketListBean is null and the next line throws.
        ticketListBean = (CardPack.TicketListBean) getIntent().getSerializableExtra("data");
        ticketNameTv.setText(ticketListBean.getTicketName());
        priceTv.setText(ticketListBean.getPrice());
        // The begin and end dates are millisecond strings, as in the list, joined here by an em
        // dash.
        validityTv.setText(sdf.format(Long.valueOf(ticketListBean.getBeginDate())) + "—" + sdf.format(Long.valueOf(ticketListBean.getEndDate())));
        // Glide loads the QR code value into qrcodeIv asynchronously, so the image can appear
        // after the rest of the screen.
        Glide.with(this).load(ticketListBean.getQrcode()).into(qrcodeIv);
        String status = ticketListBean.getStatus();
        if (status.equals("0")) {
            statusTv.setText("未使用");
            statusTv.setTextColor(Color.parseColor("#41b5ff"));
            ticketLl.setBackgroundResource(R.drawable.bg_ticket_detail_un_used);
        } else {
            statusTv.setText("已使用");
            // view_top is only changed here, so for unused tickets it keeps whatever visibility
            // the layout gives it.
            viewQrcodeTop.setVisibility(View.VISIBLE);
            statusTv.setTextColor(Color.parseColor("#999999"));
            ticketLl.setBackgroundResource(R.drawable.bg_ticket_detail_used);
        }
        orderNumTv.setText("订单号：" + ticketListBean.getOrderNo());
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
