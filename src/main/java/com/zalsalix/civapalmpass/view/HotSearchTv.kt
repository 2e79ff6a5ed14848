/*
 * Draws a pill-shaped text label that sizes and paints itself. It has a light-blue rounded
 * background whose corner radius is half the view height, and the text is drawn centered on it.
 * After isHot is called, a bitmap is drawn just before the text. The constructor prepares two
 * paints, 5dp padding and a 14sp text size, and measures one reference glyph into mTestRect.
 * onMeasure then derives the size from the text bounds and that glyph, and onDraw lays out the
 * background, bitmap and text from the measured width and height. mHotBitmap is lateinit and is
 * read only while mIsHot is true, which isHot sets only after loading the bitmap.
 */
package com.zalsalix.civapalmpass.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import com.zalsalix.civapalmpass.R

class HotSearchTv : TextView {

    private val TAG = HotSearchTv::class.java.simpleName
    private lateinit var mContext: Context
    private lateinit var mBgPaint: Paint
    private lateinit var mTvPaint: Paint
    /**
     * Bounds of the background shape: onMeasure zeroes left and top, and onDraw sets right and
     * bottom to the current size.
     */
    private lateinit var mRectF: RectF
    private lateinit var mRect: Rect
    /**
     * Bounds of one CJK character, measured once, so the measured height never falls below one
     * full glyph even when the text's own glyphs are shorter.
     */
    private lateinit var mTestRect: Rect
    private var mIsHot = false
    private lateinit var mHotBitmap: Bitmap
    private var mHotWidth: Int = 0
    private var mHotHeight: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        mContext = getContext()
        mBgPaint = Paint()
        mTvPaint = Paint()
        mRectF = RectF()
        mRect = Rect()
        mTestRect = Rect()
        gravity = Gravity.CENTER
        mBgPaint.flags = Paint.ANTI_ALIAS_FLAG
        mBgPaint.isDither = true
        mBgPaint.style = Paint.Style.FILL
        mBgPaint.color = ContextCompat.getColor(mContext, R.color.c_E0F6FF)
        mTvPaint.flags = Paint.ANTI_ALIAS_FLAG
        mTvPaint.isDither = true
        mTvPaint.color = ContextCompat.getColor(mContext, R.color.c_333333)
        mTvPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics).toInt()
        setPadding(padding, padding, padding, padding)
        mTvPaint.getTextBounds("啊", 0, 1, mTestRect)
    }

    /**
     * Ignores both measure specs and sizes from the text alone. Example: 10px padding per side and
     * text 100px wide whose bounds are 28px tall give a width of 10 + 10 + 100 + 28 = 148, or 178
     * with a 30px-wide bitmap. The height is the padding plus the taller of the reference glyph
     * and the text bounds.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val content = text.toString()
        val textWidth = mTvPaint.measureText(content)
        val paddedWidth = paddingLeft + paddingRight + textWidth

        mTvPaint.getTextBounds(content, 0, content.length, mRect)
        val h1 = paddingTop + paddingBottom + mTestRect.height()
        val h2 = paddingTop + paddingBottom + mRect.height()

        if (mIsHot) {
            Log.e(TAG, "图片宽度：${mHotWidth}，图片高度：${mHotHeight}")
            setMeasuredDimension(paddedWidth.toInt() + mRect.height() + mHotWidth, Math.max(h1, h2))
        } else {
            setMeasuredDimension(paddedWidth.toInt() + mRect.height(), Math.max(h1, h2))
        }
        Log.e(TAG, "宽度：${width}，高度：${height}")

        mRectF.left = 0f
        mRectF.top = 0f
    }

    /**
     * Each call decodes the bitmap again. It only invalidates, so the extra bitmap width enters
     * the size at the next measure pass.
     */
    fun isHot() {
        mIsHot = true
        mHotBitmap = BitmapFactory.decodeResource(resources, R.drawable.search_hot)
        mHotWidth = mHotBitmap.width
        mHotHeight = mHotBitmap.height
        invalidate()
    }

    /**
     * Does not call super.onDraw, so TextView's own text rendering is replaced. The text is drawn
     * with mTvPaint's fixed size and color, not with the view's text attributes.
     */
    override fun onDraw(canvas: Canvas) {

        mRectF.right = width.toFloat()
        mRectF.bottom = height.toFloat()
        Log.e(TAG, "矩形：${mRectF.toString()}")
        //画带圆角的矩形
        canvas.drawRoundRect(mRectF, (height / 2).toFloat(), (height / 2).toFloat(), mBgPaint)

        // Left edge that centers the text bounds: a width of 148 and bounds 100 wide give 74 - 50
        // = 24.
        val tvStartPointX = width / 2 - mRect.width() / 2

        val fontMetrics = mTvPaint.fontMetricsInt
        // Baseline that centers the font's full top-to-bottom box on the view's vertical midline.
        val tvStartPointY = height / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        if (mIsHot) {
            val imgTop = (height - mHotHeight) / 2
            // Moves the start left by half the bitmap width so that bitmap and text stay centered
            // as a pair; the text then starts right after the bitmap.
            val imgLeft = tvStartPointX - mHotWidth / 2
            canvas.drawBitmap(mHotBitmap, imgLeft.toFloat(), imgTop.toFloat(), null)
            canvas.drawText(text.toString(), (imgLeft + mHotWidth).toFloat(), tvStartPointY.toFloat(), mTvPaint)
        } else {
            canvas.drawText(text.toString(), tvStartPointX.toFloat(), tvStartPointY.toFloat(), mTvPaint)
        }
    }
}
