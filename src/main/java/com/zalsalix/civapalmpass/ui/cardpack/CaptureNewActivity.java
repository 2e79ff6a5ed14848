/*
 * Registers with the default EventBus while its view is built and unregisters in onDestroy, so
 * posted string events reach it only during that span. The check button trims the typed code,
 * rejects an empty one with a toast, and sends it as the ticket id. A reply with at least one
 * session opens the bottom sheet under the tag "check_course". A null or empty reply shows a toast
 * and leaves the screen open.
 */
package com.zalsalix.civapalmpass.ui.cardpack;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zalsalix.cclib.request.RequestBody;
import com.zalsalix.civapalmpass.R;
import com.zalsalix.civapalmpass.base.BaseActivity;
import com.zalsalix.civapalmpass.bean.TicketCheck;
import com.zalsalix.civapalmpass.net.MyCommonSubscriber;
import com.zalsalix.civapalmpass.net.RequestUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ticket check for venue staff. Stand-in for the camera scanner: the ticket code read from the QR
 * code is typed in, checked with the server, and its sessions are offered in
 * CheckCourseBottomFragment. Closes when that sheet posts "finish_scan".
 */
public class CaptureNewActivity extends BaseActivity {

    private EditText codeEt;

    @Override
    protected int getContentView() {
        return R.layout.activity_capture_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // EventBus requires a public method annotated with @Subscribe, which is onEvent below.
        // Registering here pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        codeEt = findViewById(R.id.et_capture_code);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_capture_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty. For example, "  " becomes ""
                // and gets the toast instead of a request.
                String code = codeEt.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入门票码");
                    return;
                }
                checkTicket(code);
            }
        });
    }

    /**
     * The code on the ticket is its id: the server returns the sessions it may be used for.
     */
    private void checkTicket(final String ticketId) {
        // The request carries only the ticket id on top of whatever RequestBody fills from this
        // activity.
        RequestBody body = new RequestBody(this);
        body.setTicketId(ticketId);
        RequestUtils.createApi().checkTicket(body)
                .compose(RequestUtils.<TicketCheck>handleResult())
                .subscribe(new MyCommonSubscriber<TicketCheck>(this) {
                    @Override
                    protected void onSuccess(TicketCheck ticketCheck) {
                        // A null result, a null list and an empty list all end the same way: a
                        // toast, and no sheet.
                        if (ticketCheck == null || ticketCheck.getTicketList() == null
                                || ticketCheck.getTicketList().isEmpty()) {
                            showToast("该门票没有可使用的场次");
                            return;
                        }
                        // The ticket id travels with the session list, so the sheet has both the
                        // ticket and its sessions.
                        CheckCourseBottomFragment.newInstance(ticketId, ticketCheck.getTicketList())
                                .show(getSupportFragmentManager(), "check_course");
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Every posted String reaches this method. Only "finish_scan" closes the screen, and all
        // other strings are ignored.
        if ("finish_scan".equals(event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the bus from holding this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
