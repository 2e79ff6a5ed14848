/*
 * A FrameLayout whose foreground, content and child drawing hooks only call through to
 * FrameLayout, so it draws exactly as a plain FrameLayout does.
 */
package com.zalsalix.civapalmpass.view.calendar

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

class CalBottomIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet ?= null, defStyleAttr: Int = 0) : FrameLayout(context,attrs,defStyleAttr){
    override fun onDrawForeground(canvas: Canvas?) {
        super.onDrawForeground(canvas)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
    }
}
