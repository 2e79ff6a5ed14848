/*
 * TextView that paints a filled light background, a circle on the left joined to a rectangle
 * running to the right edge, which gives a rounded left end. On top of it, its own white 14sp
 * paint draws the text centred. The view sizes itself from that paint's text measurements plus
 * padding.
 */
package com.zalsalix.civapalmpass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.zalsalix.civapalmpass.R;

/**
 * 左侧带半圆形背景的文字控件
 */

public class FloatTv extends AppCompatTextView {
    private static final String TAG = "FloatTv";
    private Paint mPaint;//绘制半圆形和矩形背景的画笔
    private Paint mTvPaint;//绘制文字的画笔
    private Rect mBound;

    public FloatTv(Context context) {
        this(context, null);
    }

    public FloatTv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatTv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setDither(true);// 防抖动
        mPaint.setStyle(Paint.Style.FILL);// 设置画笔样式为填充
        mPaint.setColor(ContextCompat.getColor(context, R.color.c_E0F6FF));// 设置画笔颜色
        mTvPaint = new Paint();
        mTvPaint.setAntiAlias(true);// 抗锯齿
        mTvPaint.setDither(true);// 防抖动
        mTvPaint.setStyle(Paint.Style.FILL);// 设置画笔样式为填充
        mTvPaint.setColor(ContextCompat.getColor(context, R.color.white));// 设置画笔颜色
        mTvPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));

        mBound = new Rect();
    }

    /**
     * 测量
     *
     * @param widthMeasureSpec  宽度
     * @param heightMeasureSpec 高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from `mTvPaint`, not from the TextView's own text size, and ignores the
        // incoming specs. Height uses the tight glyph bounds: padding 10 on each side, text 40 px
        // wide and 14 px tall gives 60×34.
        String text = getText().toString();
        int width = (int) mTvPaint.measureText(text);
        width = getPaddingLeft() + width + getPaddingRight();
        mTvPaint.getTextBounds(text, 0, text.length(), mBound);
        float textHeight = mBound.height();
        int height = (int) (getPaddingTop() + textHeight + getPaddingBottom());
        Log.e(TAG, "width:" + width + "height:" + height);
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Half the shorter side: for 60×34 the radius is 17. The circle centred at (17,17) plus
        // the path starting at x=17 forms the rounded left end.
        int radius = Math.min(width, height) / 2;

        Path path = new Path();
        String text = getText().toString();
        float pathX = radius;
        path.moveTo(pathX, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(pathX, getHeight());
        path.close();
        canvas.drawCircle(radius, radius, radius, mPaint);
        canvas.drawPath(path, mPaint);

        Rect targetRect = new Rect();
        mTvPaint.getTextBounds(text, 0, text.length(), targetRect);

        // Centres the text's measured bounds horizontally within the view.
        int x = (getWidth() / 2 - targetRect.width() / 2);

        Paint.FontMetricsInt fontMetrics = mTvPaint.getFontMetricsInt();
        // Text is drawn at its baseline. Adding (bottom-top)/2-bottom to height/2 puts the middle
        // of the font's top-to-bottom box at the view's centre: with top -20 and bottom 5 the
        // offset is 12-5 = 7.
        int baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(text, x, getHeight() / 2 + baseline, mTvPaint);
    }
}
