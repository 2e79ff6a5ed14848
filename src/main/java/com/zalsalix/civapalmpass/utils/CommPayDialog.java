/*
 * A two-button confirmation dialog whose title, content, button labels, colours, visibilities and
 * text size are gathered through chained setters and applied once, when the dialog first builds
 * its view. Values left unset keep the layout's defaults. The confirm button only notifies the
 * OnCloseListener, so that listener decides whether to dismiss. The cancel button notifies it with
 * false and then dismisses. Setters called after the first show change fields but not the views
 * already built.
 */
package com.zalsalix.civapalmpass.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalsalix.civapalmpass.R;

public class CommPayDialog extends Dialog implements View.OnClickListener {
    private Context         mContext         = null;
    private TextView        textTitle        = null;
    private TextView        textContent      = null;
    private Button          btnSure          = null;
    private Button          btnCancle        = null;
    private String          title            = null;
    private String          content          = null;
    private String          positiveName     = null;
    private String          negativeName     = null;
    /**
     * Held as colour strings and turned into colours by Color.parseColor in initView, which throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private String          positiveTextColor= null;
    private String          negativeTextColor= null;
    /**
     * The default 0 equals View.VISIBLE, so an untouched dialog forces both texts visible; only a
     * negative value leaves the layout's own visibility.
     */
    private int             visibilityTitle  = 0;
    private int             visibilityContent= 0;
    /**
     * Zero means "keep the layout size"; any positive value replaces it in initView, in scaled
     * pixels.
     */
    private float           contentTextSize  = 0;

    private OnCloseListener listener         = null;

    /**
     * Leaves content and listener null, so the layout's text shows, confirm does nothing, and only
     * cancel closes the dialog.
     */
    public CommPayDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommPayDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content  = content;
    }

    public CommPayDialog(Context context, int themeResId,String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content  = content;
        this.listener = listener;
    }

    public CommPayDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * Takes a String, so it overloads Dialog.setTitle(CharSequence) rather than overriding it. A
     * call with a non-String CharSequence goes to Dialog and never reaches the title TextView.
     */
    public CommPayDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommPayDialog setPositiveButtonText(String positiveName) {
        this.positiveName = positiveName;
        return this;
    }

    public CommPayDialog setNegativeButtonText(String negativeName) {
        this.negativeName = negativeName;
        return this;
    }

    public CommPayDialog setPositiveButtonTextColor(String positiveTextColor) {
        this.positiveTextColor = positiveTextColor;
        return this;
    }

    public CommPayDialog setNegativeButtonTextColor(String negativeTextColor) {
        this.negativeTextColor = negativeTextColor;
        return this;
    }

    public CommPayDialog setVisibilityTitle(int visibility) {
        this.visibilityTitle = visibility;
        return this;
    }

    public CommPayDialog setVisibilityContent(int visibility) {
        this.visibilityContent = visibility;
        return this;
    }

    public CommPayDialog setContentTextSize(float size) {
        this.contentTextSize = size;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_pay);
        // Runs once, when the dialog is first shown, so every setter must be called before show
        // for its value to appear.
        initView();
    }

    private void initView() {
        textTitle   = findViewById(R.id.txtv_common_dialog_title);
        textContent = findViewById(R.id.txtv_common_dialog_content);
        btnSure     = findViewById(R.id.btn_common_dialog_sure);
        btnCancle   = findViewById(R.id.btn_common_dialog_cancle);
        btnSure.setOnClickListener(this);
        btnCancle.setOnClickListener(this);

        // Each empty or null value is skipped, keeping the text already in the layout instead of
        // blanking it.
        if(!TextUtils.isEmpty(positiveName)) {
            btnSure.setText(positiveName);
        }

        if(!TextUtils.isEmpty(negativeName)) {
            btnCancle.setText(negativeName);
        }

        if(!TextUtils.isEmpty(title)) {
            textTitle.setText(title);
        }

        if(!TextUtils.isEmpty(content)) {
            textContent.setText(content);
        }

        if(!TextUtils.isEmpty(positiveTextColor)) {
            btnSure.setTextColor(Color.parseColor(positiveTextColor));
        }

        if(!TextUtils.isEmpty(negativeTextColor)) {
            btnCancle.setTextColor(Color.parseColor(negativeTextColor));
        }

        // For example, setVisibilityTitle(View.GONE) passes 8 and hides the title, while -1 leaves
        // it as the layout has it.
        if(visibilityTitle > -1) {
            textTitle.setVisibility(visibilityTitle);
        }

        if(visibilityContent > -1) {
            textContent.setVisibility(visibilityContent);
        }

        if(contentTextSize > 0) {
            textContent.setTextSize(contentTextSize);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_common_dialog_sure:
                if(listener != null) {
                    // No dismiss here: the dialog stays open until the listener closes it through
                    // the Dialog it receives.
                    listener.onClick(this, true);
                }
                break;

            case R.id.btn_common_dialog_cancle:
                if(listener != null) {
                    listener.onClick(this,false);
                }
                // Dismisses after the listener has run, so the listener still sees the dialog
                // showing.
                this.dismiss();
                break;
        }
    }

    //点击监听器接口
    public interface OnCloseListener {
        /**
         * confirm is true for the confirm button and false for the cancel button; dialog is this
         * instance, so it can be dismissed from the callback.
         */
        void onClick(Dialog dialog, boolean confirm);
    }
}
