package com.zalsalix.civapalmpass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalsalix.cclib.Constant;

/**
 * Full-screen popup with the user agreement and privacy policy terms. Each term name opens its
 * page in WebViewActivity; agree calls the listener, disagree closes the popup and the screen.
 */
public class PrivacyPermissionPopUpWindow extends PopupWindow {

    /**
     * Called when the user agrees to the terms.
     */
    public interface OnBtnClickListener {
        void onBtnClick();
    }

    private OnBtnClickListener btnClick;

    /**
     * @param title      header text; empty keeps the default title
     * @param cancelable whether back and outside taps may close the popup without an answer
     */
    public static PrivacyPermissionPopUpWindow newInstance(Activity activity, String title, boolean cancelable) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_privacy_permission, null);
        return new PrivacyPermissionPopUpWindow(activity, view, title, cancelable);
    }

    private PrivacyPermissionPopUpWindow(final Activity activity, View view, String title, boolean cancelable) {
        super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, cancelable);
        setOutsideTouchable(cancelable);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(R.id.tv_privacy_title)).setText(title);
        }

        String protocol = activity.getString(R.string.privacy_pop_protocol);
        String policy = activity.getString(R.string.privacy_pop_policy);
        String content = activity.getString(R.string.privacy_pop_content, protocol, policy);
        SpannableString text = new SpannableString(content);
        addLink(activity, text, content.indexOf(protocol), protocol, Constant.USE_PROTOCOL);
        addLink(activity, text, content.indexOf(policy), policy, Constant.PRIVACY_POLICY);
        TextView contentTv = view.findViewById(R.id.tv_privacy_content);
        contentTv.setText(text);
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.btn_privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClick != null) {
                    btnClick.onBtnClick();
                }
            }
        });
        // Without consent the app is not used: the popup and the screen under it close.
        view.findViewById(R.id.btn_privacy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
            }
        });
    }

    private static void addLink(final Activity activity, SpannableString text, int start, final String name, final String url) {
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", name);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void setBtnClick(OnBtnClickListener btnClick) {
        this.btnClick = btnClick;
    }

    /**
     * Shows the popup centred over the window that holds parent.
     */
    public void showAtCenter2(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
