/*
 * A text view that paints its own badge: a red background sized from the text bounds plus padding,
 * with the text centred over it. The background is a rounded rectangle when the view is wider than
 * tall and a circle otherwise. Text comes only from setText(String), which measures it and
 * triggers a redraw; onMeasure then sizes the view from those bounds. onDraw does not call the
 * superclass, so only this custom drawing appears.
 */
package com.zalsalix.civapalmpass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

public class NumberView extends AppCompatTextView {

    private static final String TAG = "NumberView";
    private String tv;
    private Paint mBgPaint;
    private Paint mTvPaint;
    private Rect rect;
    private RectF rectF;

    public NumberView(Context context) {
        this(context, null);
    }

    public NumberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        //初始背景色
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setDither(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(Color.RED);
        //初始字体画笔
        mTvPaint = new Paint();
        mTvPaint.setAntiAlias(true);
        mTvPaint.setDither(true);
        // Text colour and size are copied from the TextView once, here; later changes to them do
        // not reach this paint.
        mTvPaint.setColor(getCurrentTextColor());
        mTvPaint.setTextSize(getTextSize());
        rect = new Rect();
        rectF = new RectF();
    }

    /**
     * Overloads rather than overrides TextView's setText(CharSequence); the text is kept in tv,
     * not in the TextView itself.
     */
    public void setText(String text) {
        this.tv = text;
        mTvPaint.getTextBounds(tv, 0, tv.length(), rect);
        // rectF is the badge size (text bounds plus padding), anchored at the top-left corner.
        rectF.set(0, 0, rect.width() + getPaddingRight() + getPaddingLeft(), rect.height() + getPaddingBottom() + getPaddingTop());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int halfMeasuredWidth = getMeasuredWidth() / 2;
        int halfMeasuredHeight = getMeasuredHeight() / 2;
        Log.d(TAG, "rectF->" + rectF.toString());
        // A wide view gets a rounded rectangle whose radius equals the full height, so its ends
        // are fully round. A square view from onMeasure gets a circle whose radius is half the
        // height.
        if (halfMeasuredWidth > halfMeasuredHeight) {
            //矩形画笔
            canvas.drawRoundRect(rectF, halfMeasuredHeight * 2, halfMeasuredHeight * 2, mBgPaint);
        } else {
            //DEBUG:Y代表上下，X代表左右
            canvas.drawCircle(halfMeasuredWidth, halfMeasuredHeight, halfMeasuredHeight, mBgPaint);
        }

        if (!TextUtils.isEmpty(tv)) {
            float textWidth = mTvPaint.measureText(tv);
            Paint.FontMetricsInt fontMetricsInt = mTvPaint.getFontMetricsInt();
            // Shifts the baseline so the font box is centred vertically. Example: top −30 and
            // bottom 8 give dy = 38 / 2 − 8 = 11, so the baseline sits 11 px below the centre.
            int dy = (fontMetricsInt.bottom - fontMetricsInt.top) / 2 - fontMetricsInt.bottom;
            int baseLine = halfMeasuredHeight + dy;
            canvas.drawText(tv, halfMeasuredWidth - textWidth / 2f, baseLine, mTvPaint);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);

        int width = rect.width() + getPaddingRight() + getPaddingLeft();
        int height = rect.height() + getPaddingBottom() + getPaddingTop();
        int max;
        // Explicit layout sizes join the comparison only for dimensions that are not wrap_content.
        if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            max = Math.max(width, height);
        } else if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            max = Math.max(width, this.getLayoutParams().height);
        } else if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            max = Math.max(this.getLayoutParams().width, height);
        } else {
            max = Math.max(this.getLayoutParams().width, this.getLayoutParams().height);
        }
        Log.d(TAG, "width->" + width + ",height->" + height);
        // Text wider than tall keeps its exact size; otherwise the view becomes a square of the
        // larger value. Example: bounds of 10×14 with 4 px padding on each side give 18×22. With
        // both dimensions wrap_content, the view measures 22×22 and onDraw draws a circle.
        if (width > height) {
            setMeasuredDimension(width, height);
        } else {
            setMeasuredDimension(max, max);
        }

    }

}
