/*
 * A title bar that inflates a shared layout into itself, colours it with the primary colour and
 * configures it from XML attributes. Those attributes set back and close icon visibility, an
 * optional right-hand text and the title. By default the back icon finishes the hosting Activity,
 * so the view must be created with an Activity context. The setter methods replace that handler
 * and the other click handlers after construction.
 */
package com.zalsalix.civapalmpass.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsalix.civapalmpass.R;

public class TitleView extends RelativeLayout {
    private ImageView imgv_back;
    private TextView txtv_title;
    private TextView tv_right;
    private ImageView ivClose;
    private View layoutView;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflating with this as the root attaches the views to this view and returns it, so the
        // background below colours the whole bar.
        layoutView = LayoutInflater.from(context).inflate(R.layout.layout_title, this);
        layoutView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        boolean isBack = typedArray.getBoolean(R.styleable.TitleView_titleBack, false);
        boolean isClose = typedArray.getBoolean(R.styleable.TitleView_titleClose, false);
        int visible = typedArray.getInteger(R.styleable.TitleView_titleVisible, 0);
        String title = typedArray.getString(R.styleable.TitleView_titleName);
        String rightText = typedArray.getString(R.styleable.TitleView_titleRight);

        imgv_back = layoutView.findViewById(R.id.imgv_back);
        txtv_title = layoutView.findViewById(R.id.txtv_title);
        tv_right = layoutView.findViewById(R.id.txtv_save);
        ivClose = layoutView.findViewById(R.id.iv_close);
        // The right text is shown only when its attribute is non-empty; otherwise its visibility
        // is left as inflated.
        if (!TextUtils.isEmpty(rightText)) {
            tv_right.setText(rightText);
            tv_right.setVisibility(VISIBLE);
        }

        // The cast requires an Activity context; any other context fails with ClassCastException
        // on click. setBackOnClickListener replaces this handler.
        imgv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        // The titleVisible check runs after this, so a value of 1 overrides titleBack: the icon is
        // hidden but keeps its space.
        if (isBack) {
            imgv_back.setVisibility(VISIBLE);
        } else {
            imgv_back.setVisibility(GONE);
        }
        if (isClose) {
            ivClose.setVisibility(VISIBLE);
        } else {
            ivClose.setVisibility(GONE);
        }
        // 值为 1 时返回按钮占位但不显示
        if (1 == visible) {
            imgv_back.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            txtv_title.setText(title);
        }

        // Recycled only after every attribute has been read; the array must not be used
        // afterwards.
        typedArray.recycle();
    }

    public void setBackOnClickListener(OnClickListener listener) {
        imgv_back.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        tv_right.setOnClickListener(listener);
    }

    public void setCloseClickListener(OnClickListener listener) {
        ivClose.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        txtv_title.setText(title);
    }
}
