/*
 * Compound view that inflates a layout holding two text labels and a `CircleStatusView` ring. It
 * reads three colours from XML, each defaulting to white, and applies them to both the labels and
 * the ring. `setStatusValue` turns a total and two part counts into arc angles and shows the first
 * part over the total.
 */
package com.zalsalix.civapalmpass.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsalix.civapalmpass.R;

public class CircleStatusRootView extends RelativeLayout {
    private TextView txtv_value1;
    private TextView txtv_value2;
    View view;
    private int color1;
    private int color2;
    private int color3;
    private CircleStatusView circStatusView;

    public CircleStatusRootView(Context context) {
        this(context, null);
    }

    public CircleStatusRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleStatusRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleStatusRootView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attributeset) {
        // `color1` colours the second label, and `color2` colours the first label; both are also
        // passed to the ring, together with `color3`.
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, R.styleable.CircleStatusRootView);
        color1 = typedarray.getColor(R.styleable.CircleStatusRootView_rootBgColor, Color.WHITE);
        color2 = typedarray.getColor(R.styleable.CircleStatusRootView_rootProgressColor, Color.WHITE);
        color3 = typedarray.getColor(R.styleable.CircleStatusRootView_rootInnerColor, Color.WHITE);
        view = LayoutInflater.from(context).inflate(R.layout.view_circlestatusroot, this);
        txtv_value1 = view.findViewById(R.id.txtv_value1);
        txtv_value2 = view.findViewById(R.id.txtv_value2);
        circStatusView = view.findViewById(R.id.circStatusView);
        txtv_value1.setTextColor(color2);
        txtv_value2.setTextColor(color1);
        circStatusView.setColor1(color1, color2,color3);
        typedarray.recycle();
    }

    /**
     * `value` is the total, and `value1` and `value2` are parts. Each angle is 360*part/total with
     * integer division: total 8 and part 3 gives 1080/8 = 135 degrees. A total of zero or below
     * leaves both angles at 0 and avoids dividing by zero. The product overflows an int once a
     * part passes about 5.96 million.
     */
    public void setStatusValue(int value, int value1, int value2) {
        int angle1 = 0;
        int angle2 = 0;
        if (value > 0) {
            angle1 = 360 * value1 / value;
            angle2 = 360 * value2 / value;
        }
        if (circStatusView != null) {
            circStatusView.setProgress(angle1, angle2);
        }
        // With total 8 and part 3, the labels show "3" and "/8"; `value2` appears only as the
        // ring's second arc.
        txtv_value1.setText(value1 + "");
        txtv_value2.setText("/" + value);
        invalidate();
    }

    /**
     * Applies the same colour mapping as `initView`, for changes made at runtime.
     */
    public void setColors(int color1, int color2, int color3) {
        txtv_value1.setTextColor(color2);
        txtv_value2.setTextColor(color1);
        circStatusView.setColor1(color1, color2, color3);
    }
}
