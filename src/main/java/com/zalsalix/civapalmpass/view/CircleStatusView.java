/*
 * Draws up to three stroked arcs inside a rectangle fixed during measuring: a full background
 * ring, a progress arc and a second arc. Each arc is drawn only when its paint exists. `initView`
 * creates a paint only for a colour attribute actually set in XML, and `setColor1` recolours the
 * paints and can create the third one later. `setProgress` sets the sweep of the second and third
 * arcs in degrees; both start at the top and run counterclockwise.
 */
package com.zalsalix.civapalmpass.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zalsalix.civapalmpass.R;

public class CircleStatusView extends View {
    private Paint mPaint01;
    private Paint mPaint02;
    private Paint mPaint03;
    private int cirlWidth;
    private RectF mRectF;
    /**
     * Only ever set here, so the background arc is always a full 360-degree ring.
     */
    private int progress1 = 360;
    private int progress2 = 0;
    private int progress3 = 0;
    private int color1;
    private int color2;
    private int color3;

    public CircleStatusView(Context context, AttributeSet attributeset, int defStyleAttr) {
        super(context, attributeset, defStyleAttr);
        initView(context, attributeset);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleStatusView(Context context, AttributeSet attributeset, int defStyleAttr, int defStyleRes) {
        super(context, attributeset, defStyleAttr, defStyleRes);
        initView(context, attributeset);
    }

    public CircleStatusView(Context context) {
        this(context, null);
    }

    public CircleStatusView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    private void initView(Context context, AttributeSet attributeset) {
        mRectF = new RectF();
        // Stroke width in raw pixels, not dp. It is used for the first two paints and for a third
        // paint created by `setColor1`; a third paint created from XML uses 20 instead.
        cirlWidth = 54;
        // Any exception while reading attributes is printed and swallowed, leaving only the paints
        // created before the failure.
        try {
            TypedArray typedarray = context.obtainStyledAttributes(attributeset, R.styleable.CircleStatusView);
            // The -1 default is opaque white as a colour int. `setColor1` treats a third colour of
            // -1 as "no change", so white cannot be applied to the third arc that way.
            color1 = typedarray.getColor(R.styleable.CircleStatusView_circleBgColor, -1);
            color2 = typedarray.getColor(R.styleable.CircleStatusView_circleProgressColor, -1);
            color3 = typedarray.getColor(R.styleable.CircleStatusView_circleSecondColor, -1);
            if (typedarray.hasValue(R.styleable.CircleStatusView_circleBgColor)) {
                mPaint01 = new Paint();
                mPaint01.setColor(color1);
                mPaint01.setAntiAlias(true);
                mPaint01.setStyle(Paint.Style.STROKE);
                mPaint01.setStrokeWidth(cirlWidth);
            }
            if (typedarray.hasValue(R.styleable.CircleStatusView_circleProgressColor)) {
                mPaint02 = new Paint();
                mPaint02.setColor(color2);
                mPaint02.setAntiAlias(true);
                mPaint02.setStyle(Paint.Style.STROKE);
                mPaint02.setStrokeWidth(cirlWidth);
            }
            if (typedarray.hasValue(R.styleable.CircleStatusView_circleSecondColor)) {
                mPaint03 = new Paint();
                mPaint03.setColor(color3);
                mPaint03.setAntiAlias(true);
                mPaint03.setStyle(Paint.Style.STROKE);
                mPaint03.setStrokeWidth(20);
            }
            typedarray.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int halfWidth = (getMeasuredWidth() - getPaddingLeft()) / 2;
        int halfHeight = (getMeasuredHeight() - getPaddingTop()) / 2;
        if (mPaint01 != null) {
            canvas.drawArc(mRectF, 0.0f, progress1, false, mPaint01);
            canvas.save();
        }
        if (mPaint02 != null) {
            // The negative sweep runs counterclockwise from -90 degrees (12 o'clock): a progress
            // of 135 ends at the lower left.
            canvas.drawArc(mRectF, -90.0f, -progress2, false, mPaint02);
            canvas.save();
        }
        if (mPaint03 != null) {
            // Drawn after the progress arc, so it overlays it wherever the two overlap.
            canvas.drawArc(mRectF, -90.0f, -progress3, false, mPaint03);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A spec that is not EXACTLY, such as wrap_content, gets a size equal to the padding
        // alone, leaving no room for the ring, so the view needs exact dimensions.
        if (widthMode != MeasureSpec.EXACTLY)
            width = (getPaddingLeft() + getPaddingRight());
        if (heightMode != MeasureSpec.EXACTLY)
            height = (getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(width, height);
        // The rectangle is inset by the left and top padding on every side. The stroke is centred
        // on its edge, so half the stroke (27 px) lies outside it: with width 200 and padding 30
        // the rect spans 30 to 170, and the outer stroke edge reaches 3.
        mRectF.set(getPaddingLeft(), getPaddingTop(), (width - getPaddingLeft()), (height - getPaddingTop()));
    }

    /**
     * Angles are in degrees; `CircleStatusRootView` passes 360*part/total.
     */
    public void setProgress(int progress2, int progress3
    ) {
        this.progress2 = progress2;
        this.progress3 = progress3;
        invalidate();
    }

    /**
     * The first two paints get the new colours. A third colour other than -1 recolours the third
     * paint or, if it is absent, creates one with the main stroke width.
     */
    public void setColor1(int color1, int color2, int color3
    ) {
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        mPaint01.setColor(color1);
        mPaint02.setColor(color2);
        if (color3 != -1) {
            if (mPaint03 != null) {
                mPaint03.setColor(color3);
            } else {
                mPaint03 = new Paint();
                mPaint03.setColor(color3);
                mPaint03.setAntiAlias(true);
                mPaint03.setStyle(Paint.Style.STROKE);
                mPaint03.setStrokeWidth(cirlWidth);
            }
        }
        invalidate();
    }
}
