/*
 * A ViewPager whose height wraps its tallest child and which takes over a gesture based on
 * horizontal movement. onMeasure measures each child's natural height, then passes the largest to
 * ViewPager as an exact height. onInterceptTouchEvent compares each event's x with the previous
 * one and intercepts on a move of more than 5 pixels.
 */
package com.zalsalix.civapalmpass.view.calendar

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

class WrapViewPager(context: Context, attr: AttributeSet? = null) : ViewPager(context, attr) {
    private val TAG = WrapViewPager::class.java.simpleName

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no children this stays 0, so the pager measures to zero height.
        var maxHeight = 0
        val count = childCount
        (0 until count).forEach {
            val child = getChildAt(it)
            // An unspecified height lets each child report its natural height instead of being
            // limited by the parent's spec.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val tmpHeight = child.measuredHeight
            if (tmpHeight > maxHeight) {
                maxHeight = tmpHeight
            }
        }
        // Wrap the pager's height to its tallest child
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
    }

    /**
     * X of the last event seen by onInterceptTouchEvent; it is updated on every action, so e.g.
     * moves at x=10 then x=14 differ by 4 and are not intercepted.
     */
    private var mLastX: Float = 0f
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Log.v(TAG, "dispatchTouchEvent")
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        Log.v(TAG, "onInterceptTouchEvent")
        var interceptBoolean = false
        val currentX = ev.x
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> Log.v(TAG, "onInterceptTouchEvent->ACTION_DOWN")
            MotionEvent.ACTION_MOVE -> {
                // Intercept once the horizontal move since the last event exceeds 5 pixels
                if (Math.abs(currentX - mLastX) > 5) {
                    interceptBoolean = true
                }

                Log.v(TAG, "onInterceptTouchEvent->ACTION_MOVE,是否自己处理 $interceptBoolean")
            }
            MotionEvent.ACTION_UP -> {
                Log.v(TAG, "onInterceptTouchEvent->ACTION_UP")
            }
        }
        mLastX = currentX
        // Super still sees every event so ViewPager keeps tracking the drag, but its result is
        // ignored.
        super.onInterceptTouchEvent(ev)
        return interceptBoolean
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        Log.v(TAG, "onTouchEvent")
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> Log.v(TAG, "onTouchEvent->ACTION_DOWN")
            MotionEvent.ACTION_MOVE -> Log.v(TAG, "onTouchEvent->ACTION_MOVE")
            MotionEvent.ACTION_UP -> Log.v(TAG, "onTouchEvent->ACTION_UP")
        }
        return super.onTouchEvent(ev)
    }
}
