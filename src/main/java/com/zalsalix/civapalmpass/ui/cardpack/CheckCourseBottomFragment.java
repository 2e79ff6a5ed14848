/*
 * Shows a bottom sheet that lists the sessions a ticket can be used for, and redeems the ticket
 * against the session the user picks. newInstance packs the ticket id and the session list into
 * the fragment's arguments, and onViewCreated reads them back and fills the list. onItemClick
 * records the chosen position in index and marks only that item as checked. Confirm sends the
 * ticket id and session id through useTicket, whose result opens a success or failure dialog. That
 * dialog's confirm button closes the sheet and posts finish_scan on the default EventBus.
 */
package com.zalsalix.civapalmpass.ui.cardpack;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalsalix.cclib.net.CommonsSubscriber;
import com.zalsalix.cclib.net.Response;
import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.cclib.utils.ToastUtils;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.bean.TicketCheck;
import com.zalsalix.civapalmpass.net.API;
import com.zalsalix.civapalmpass.net.RequestUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CheckCourseBottomFragment extends BottomSheetDialogFragment implements
        BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.course_rv)
    RecyclerView courseRv;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    private API api;
    private String ticketId;
    private List<TicketCheck.TicketBean> ticketBeanList;
    private BaseQuickAdapter<TicketCheck.TicketBean, BaseViewHolder> ticketAdapter;
    /**
     * Position of the chosen session in ticketBeanList. The value -1 means nothing is chosen yet,
     * and confirm then refuses to send.
     */
    private int index = -1;
    /**
     * The most recent result dialog. The button listeners read this field at the moment they are
     * tapped.
     */
    private AlertDialog dialogSuccess;
    /**
     * Final and reused, because clear() cancels pending calls but, unlike unsubscribe(), leaves
     * the container usable if the view is created again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_course, container, false);
        // Binding here sets the @BindView fields before onViewCreated uses courseRv.
        ButterKnife.bind(this, view);
        return view;
    }

    public static CheckCourseBottomFragment newInstance(String ticketId,List<TicketCheck.TicketBean> ticketList) {
        CheckCourseBottomFragment sf = new CheckCourseBottomFragment();
        // 将值传入 Bundle ，再调用 setArgument() 方法传入该 Fragment
        Bundle args = new Bundle();
        args.putString("ticketId", ticketId);
        // The cast requires the list's runtime class to be Serializable, such as ArrayList.
        // Otherwise putSerializable cannot be called.
        args.putSerializable("ticketListBean",(Serializable) ticketList);
        sf.setArguments(args);
        return sf;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        api = RequestUtils.createApi();
        ticketId = getArguments().getString("ticketId");
        // The adapter is given this same list, so the checked flags that onItemClick sets on its
        // items are what convert draws.
        ticketBeanList = (List<TicketCheck.TicketBean>)getArguments().getSerializable("ticketListBean");

        ticketAdapter = new BaseQuickAdapter<TicketCheck.TicketBean, BaseViewHolder>(R.layout.item_ticket_check){

            @Override
            protected void convert(BaseViewHolder helper, TicketCheck.TicketBean item) {
                helper.setText(R.id.ticket_name_tv,item.getName());

                // Both branches set the background and the text colour, so a recycled row never
                // keeps the look of the item it showed before.
                if (item.isChecked()){
                    helper.setBackgroundRes(R.id.ticket_name_tv,R.drawable.shape_recharge_wallet_border_bg_click);
                    helper.setTextColor(R.id.ticket_name_tv,getResources().getColor(R.color.white));
                }else {
                    helper.setBackgroundRes(R.id.ticket_name_tv,R.drawable.shape_ticket_check);
                    helper.setTextColor(R.id.ticket_name_tv,getResources().getColor(R.color.c_666666));
                }
            }
        };

        ticketAdapter.setOnItemClickListener(this);

        courseRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseRv.setItemAnimator(new DefaultItemAnimator());
        courseRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets are in pixels: 20 on each side and 18 above every row, with none below.
                outRect.set(20, 18, 20, 0);
            }

        });
        courseRv.setAdapter(ticketAdapter);
        ticketAdapter.setNewData(ticketBeanList);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                this.dismiss();
                break;

            case R.id.btn_confirm:
                // If nothing has been picked yet, the user sees a prompt and no request is sent.
                if (-1 == index){
                    ToastUtils.show(getActivity(), "请选择使用场次", Toast.LENGTH_SHORT);
                    return;
                }
                // index is a position in the same list the adapter shows, so it selects the
                // session whose row was tapped.
                useTicket(ticketId,ticketBeanList.get(index).getId());
                break;
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        index = position;
        if (ticketBeanList!= null && ticketBeanList.size()>0){
            // Checks the tapped item and clears every other one. For example, tapping position 2
            // of 4 leaves only item 2 checked, and notifyDataSetChanged then redraws every row
            // with its new colours.
            for (int i=0;i<ticketBeanList.size();i++){
                if (i==position){
                    ticketBeanList.get(position).setChecked(true);
                }else {
                    ticketBeanList.get(i).setChecked(false);
                }
            }
            ticketAdapter.notifyDataSetChanged();
        }
    }


    // 使用门票
    private void useTicket(String ticketId,String scheduleId) {
        RequestBody body = new RequestBody(getActivity());
        body.setTicketId(ticketId);
        body.setScheduleId(scheduleId);

        // The call runs on io and is observed on the main thread, so the dialog is built on the UI
        // thread. The subscription is kept so that onDestroyView can cancel it.
        subscriptions.add(RequestUtils.createApi().useTicket(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonsSubscriber<Response>() {
                    @Override
                    protected void onSuccess(Response response) {
                        // Only return code 0000 counts as success. Any other code that reaches
                        // onSuccess shows the failure dialog.
                        if (response.getReturnNo().equals("0000")){
                            showDialog(1);
                        }else {
                            showDialog(2);
                        }
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are only passed to the base class, and no dialog is shown for
                        // them.
                        super.onError(throwable);
                    }
                    @Override
                    public void onFail(String code, String msg) {
                        // The base class handles the failure first, then the failure dialog is
                        // shown.
                        super.onFail(code, msg);
                        showDialog(2);
                    }
                }));
    }

    /**
     * Type 1 is the success dialog, with only the confirm button. Any other value shows the
     * failure text with both buttons. dialogSuccess holds the latest dialog, and both listeners
     * dismiss whatever it refers to when tapped, so an earlier dialog is closed before it is
     * replaced.
     */
    private void showDialog(int dialogType) {
        AlertDialog.Builder dialogBuilderSuccess = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_common_pay, null);
        TextView title = dialogView.findViewById(R.id.txtv_common_dialog_title);
        TextView content = dialogView.findViewById(R.id.txtv_common_dialog_content);
        Button cancelBtn = dialogView.findViewById(R.id.btn_common_dialog_cancle);
        Button sureBtn = dialogView.findViewById(R.id.btn_common_dialog_sure);

        title.setText("提示");
        if (1 == dialogType) {
            content.setText("恭喜！验证成功！\n请快给校长、老师们发放入门证吧");
            cancelBtn.setVisibility(View.GONE);
            // Hiding the divider along with the cancel button leaves confirm as the only control.
            dialogView.findViewById(R.id.view_dialog_vline).setVisibility(View.GONE);
        } else {
            content.setText("验证失败！\n请确认票信息，重新验证");
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSuccess.dismiss();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm closes both the sheet and the dialog and posts finish_scan for either
                // outcome, success or failure.
                CheckCourseBottomFragment.this.dismiss();
                dialogSuccess.dismiss();
                EventBus.getDefault().post("finish_scan");
            }
        });
        dialogBuilderSuccess.setView(dialogView);
        if (dialogSuccess != null) {
            dialogSuccess.dismiss();
        }
        dialogSuccess = dialogBuilderSuccess.create();
        dialogSuccess.setCanceledOnTouchOutside(false);
        // Back and outside touches cannot dismiss the dialog, so the user has to leave through one
        // of its buttons.
        dialogSuccess.setCancelable(false);
        dialogSuccess.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after the sheet is gone has no activity to show its dialog on.
        subscriptions.clear();
    }
}
