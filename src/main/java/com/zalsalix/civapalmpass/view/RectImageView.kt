/*
 * Clips an image view's drawing to a rectangle whose four corners each have their own rounding.
 * The constructor reads a shared radius and four per-corner radii from styled attributes. Each
 * corner falls back to the shared radius, which itself falls back to 10 converted by
 * DipUtils.dip2px. onSizeChanged records the view size. onDraw then builds a closed path from that
 * size and the corner values and clips the canvas to it before the image draws.
 */
package com.zalsalix.civapalmpass.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.util.Log
import android.view.View

import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.utils.DipUtils

/**
 * 自定义ImageView，可以切除上下左右四个圆角
 */
class RectImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    private var mHeight: Int = 0
    private var mWidth: Int = 0

    private val TAG = RectImageView::class.java.simpleName

    /**
     * Starts as 10 in dp and holds pixels once init has converted it and read the attribute.
     */
    private var defaultRadius = 10
    private val rectf = RectF()
    private val path = Path()
    /**
     * The four corner fields are public and read on every draw. Changing one takes effect at the
     * next redraw.
     */
    var topLeft: Int = 0
    var topRight: Int = 0
    var bottomLeft: Int = 0
    var bottomRight: Int = 0

    init {

        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.RectImageView, defStyleAttr, 0)


        defaultRadius = DipUtils.dip2px(context, defaultRadius.toFloat())
        Log.e(TAG, "10-> $defaultRadius")
        // 样式属性下标：0 左下，1 右下，2 统一半径，3 左上，4 右上
        defaultRadius = array.getDimensionPixelOffset(R.styleable.RectImageView_riv_radius, defaultRadius)
        // Corners without their own attribute inherit the shared radius, so setting only
        // riv_radius rounds all four equally.
        topLeft = array.getDimensionPixelOffset(R.styleable.RectImageView_riv_top_left, defaultRadius)
        topRight = array.getDimensionPixelOffset(R.styleable.RectImageView_riv_top_right, defaultRadius)
        bottomLeft = array.getDimensionPixelOffset(R.styleable.RectImageView_riv_bottom_left, defaultRadius)
        bottomRight = array.getDimensionPixelOffset(R.styleable.RectImageView_riv_bottom_right, defaultRadius)


        //如果运行版本低于API18，就要手动处理异常
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        array.recycle()

    }

    /**
     * Keeps the new size for the path built in onDraw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
    }


    override fun onDraw(canvas: Canvas?) {

        canvas?.run {

            rectf.left = 0f
            rectf.top = 0f
            rectf.right = mWidth.toFloat()
            rectf.bottom = mHeight.toFloat()

            // Cleared on every draw so that segments from earlier frames do not pile up.
            path.reset()
            // The path is traced clockwise from the end of the top-left rounding. Each corner is a
            // quadratic curve with the corner point as its control point, spanning that corner's
            // value along both edges. Example: a 200x100 view with every value at 30 starts at
            // (30,0), runs to (170,0) and curves to (200,30).
            path.moveTo(topLeft.toFloat(), 0f)
            path.lineTo(mWidth - topRight.toFloat(), 0f)
            path.quadTo(mWidth.toFloat(), 0f, mWidth.toFloat(), topRight.toFloat())
            path.lineTo(mWidth.toFloat(), mHeight - bottomRight.toFloat())
            path.quadTo(mWidth.toFloat(), mHeight.toFloat(), (mWidth - bottomRight).toFloat(), mHeight.toFloat())
            path.lineTo(bottomLeft.toFloat(), mHeight.toFloat())
            path.quadTo(0f, mHeight.toFloat(), 0f, (mHeight - bottomLeft).toFloat())
            path.lineTo(0f, topLeft.toFloat())
            path.quadTo(0f, 0f, topLeft.toFloat(), 0f)

            //调用这个方法才会使之生效，如果不调用，和普通的ImageView一样
            clipPath(path)

        }
        // Runs after the clip, so the image is painted only inside the path.
        super.onDraw(canvas)

    }

}
