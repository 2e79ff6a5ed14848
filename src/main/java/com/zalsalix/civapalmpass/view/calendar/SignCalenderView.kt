/*
 * Builds a vertical gradient panel from a SignCalAdapter and animates its calendar between an
 * expanded and a collapsed height. setData adds three children in a fixed order: the header row at
 * index 0, a FrameLayout wrapping the adapter's content at index 1, and the indicator at index 2.
 * Later code finds the pager by these indices, so the content view must be a WrapViewPager backed
 * by a CalPagerAdapter. onLayout records the height of the page being shown in originalH;
 * collapsing shrinks the wrapper to that page's perHeight while sliding the page up by
 * verticalDistance, and expanding reverses both. The animator listeners set isAnimRunning and
 * expanded, which gate the indicator's clicks.
 */
@file:JvmName("SignCalenderViewKt")

package com.zalsalix.civapalmpass.view.calendar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zalsalix.civapalmpass.R

/**
 * Default length in milliseconds of both animations; newCollapseAnim uses it when its time
 * argument is -1.
 */
const val ANIM_DURATION = 500L

class SignCalenderView @JvmOverloads constructor(context: Context,attrs: AttributeSet ?= null,defStyleAttr: Int = 0)
    : LinearLayout(context,attrs,defStyleAttr) {

    private var mAdapter: SignCalAdapter ?=null

    /**
     * Height of the page being shown, refreshed on every layout pass and used as the expand
     * animation's target.
     */
    private var originalH: Int =0

    /**
     * Top and bottom colours of the panel's vertical gradient background.
     */
    private val bgColors: IntArray
    private var bgColor: Int = ContextCompat.getColor(context,R.color.c_00e2cc)

    /**
     * 是否在做动画
     */
    private var isAnimRunning = false
    /**
     * 当前状态
     */
    private var expanded = false;

    init {

        bgColors = intArrayOf(ContextCompat.getColor(context,R.color.c_00dec6),ContextCompat.getColor(context,R.color.c_00cead))

        orientation = LinearLayout.VERTICAL
        background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bgColors)
    }

    /**
     * Puts the views for positions 0 until count into a new row, which is horizontal by
     * LinearLayout's default, and inserts it as child 0; if no adapter is set, the row stays
     * empty.
     */
    private fun initHead(count: Int) {
        val headContainer= LinearLayout(context)
        headContainer.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        for(i in 0 until count){
            mAdapter?.let {
                headContainer.addView(it.getView(i))
            }
        }
        addView(headContainer,0)
    }

    /**
     * The casts require setData to have built the children and the pager to have a primary item;
     * the measured height is stored in originalH.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val mVp4Calendar = getChildAt(1) as FrameLayout
        val wrapVp = mVp4Calendar.getChildAt(0) as WrapViewPager
        val adapter = wrapVp.adapter as CalPagerAdapter
        val view= adapter.getCurrentShowView() as CalendarView
        originalH = view.height
        Log.e("TAG", "onLayout原始的高->${view.height}")

    }

    /**
     * A duration of 0 makes the panel jump straight to the collapsed state; setData posts this
     * call.
     */
    fun close(){
        newCollapseAnim(0)
    }

    /**
     * 展开日历
     */
    fun newExpandAnim(){
        // Child 1 is the wrapper created by initBody, and its first child must be the
        // WrapViewPager from the adapter.
        val mVp4Calendar = getChildAt(1) as FrameLayout
        val wrapVp = mVp4Calendar.getChildAt(0) as WrapViewPager
        val adapter = wrapVp.adapter as CalPagerAdapter
        val childView = adapter.getCurrentShowView() as CalendarView

        //改变内容y
        val calDateAnim = ObjectAnimator.ofFloat(childView,
                "translationY",
                -childView.verticalDistance, 0f)

        //改变控件的高度
        val wrapHeightAnim = ValueAnimator.ofInt(mVp4Calendar.height,
                originalH)
        // Each frame writes the animated value into the wrapper's height and reassigns its layout
        // params, which requests a new layout.
        wrapHeightAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animator: ValueAnimator?) {
                val vpLayoutParams = mVp4Calendar.layoutParams
                vpLayoutParams.height = animator?.animatedValue as Int
                mVp4Calendar.layoutParams = vpLayoutParams
            }
        })

        //合并动画
        val expandAnimSet = AnimatorSet()
        expandAnimSet.duration = ANIM_DURATION
        // Both animators run together: the page slides from -verticalDistance back to 0 while the
        // wrapper grows from its current height to originalH.
        expandAnimSet.play(calDateAnim).with(wrapHeightAnim)
        expandAnimSet.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                isAnimRunning = true
                childView.setAnimState(isAnimRunning)
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // Flipped only when the animation ends, and clicks that arrive while isAnimRunning
                // is set are dropped, so the state cannot change partway through a run.
                expanded = true
                isAnimRunning = false
                childView.setAnimState(isAnimRunning)
            }
        })
        expandAnimSet.start()
    }


    /**
     * Mirror of newExpandAnim; a time of -1, the default, means ANIM_DURATION, and any other value
     * is used as given, as with close passing 0.
     */
    fun newCollapseAnim(time: Long = -1){
        val mVp4Calendar = getChildAt(1) as FrameLayout
        val wrapVp = mVp4Calendar.getChildAt(0) as WrapViewPager
        val adapter = wrapVp.adapter as CalPagerAdapter
        val childView = adapter.getCurrentShowView() as CalendarView

        val perHeight = childView.perHeight

        val calDateAnim = ObjectAnimator.ofFloat(childView,
                "translationY", 0f,
                -childView.verticalDistance)

        // perHeight is truncated to Int, so 120.7 becomes a target height of 120.
        val wrapHeightAnim = ValueAnimator.ofInt(mVp4Calendar.height,
                perHeight.toInt())
        wrapHeightAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
            override fun onAnimationUpdate(animator: ValueAnimator?) {
                val vpLayoutParams = mVp4Calendar.layoutParams
                vpLayoutParams.height = animator?.animatedValue as Int
                mVp4Calendar.layoutParams = vpLayoutParams
            }
        })

        val expandAnimSet = AnimatorSet()
        expandAnimSet.duration = if (time == -1L) ANIM_DURATION else time
        expandAnimSet.play(calDateAnim).with(wrapHeightAnim)
        expandAnimSet.addListener(object : AnimatorListenerAdapter(){
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                isAnimRunning = true
                childView.setAnimState(isAnimRunning)
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // Recorded as collapsed only once the animation finishes, which means close also
                // leaves the panel collapsed after its zero-length run.
                expanded = false
                isAnimRunning = false
                childView.setAnimState(isAnimRunning)
            }
        })
        expandAnimSet.start()
    }


    /**
     * The wrapper starts as WRAP_CONTENT, but the animations overwrite its height with fixed
     * values on every frame.
     */
    private fun initBody() {
        val mVp4Calendar = FrameLayout(context)
        mVp4Calendar.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)

        mVp4Calendar.addView(mAdapter?.getContentView())
        addView(mVp4Calendar,1)
    }

    /**
     * An indicator is added at index 2 and made the toggle only when the adapter supplies one;
     * clicks during an animation are ignored, and otherwise they collapse an expanded panel or
     * expand a collapsed one.
     */
    private fun initIndicator() {
        mAdapter?.getIndicatorView()?.let { indicatorView ->
            addView(indicatorView,2)
            indicatorView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {
                    if(isAnimRunning){
                        return
                    }

                    if(expanded){
                        newCollapseAnim()
                    }else{
                        newExpandAnim()
                    }
                }
            })
        }
    }

    fun isAnimRunning(): Boolean{
        return isAnimRunning
    }

    fun isExpand():Boolean{
        return expanded
    }

    /**
     * Builds children 0, 1 and 2 in the order the index lookups rely on, then posts close so the
     * panel settles into the collapsed state.
     */
    fun setData(adapter: SignCalAdapter) {
        mAdapter = adapter
        initHead(adapter.getHeadCount())
        initBody()
        initIndicator()
        post(object : Runnable {
            override fun run() {
                close()
            }
        })
    }
}
