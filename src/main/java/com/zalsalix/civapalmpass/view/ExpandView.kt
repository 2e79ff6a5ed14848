/*
 * Puts a clickable top view above a content view and folds or unfolds the content by animating its
 * layout height between 0 and a stored downHeight over 500ms. Views come either from
 * setTopView/setDownView or from an ExpandAdapter, which wraps the content in a FrameLayout and
 * starts it folded. onClick is the only trigger. The isExpandEnd and isFoldEnd flags make it
 * ignore clicks while either animation runs, and isExpand flips as soon as an animation starts. An
 * optional OnExpandListener hears the start and end of both directions.
 */
package com.zalsalix.civapalmpass.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

class ExpandView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var topView: View? = null
    private var downView: View? = null
    /**
     * This starts true, so the first click folds the view; setExpandAdapter starts it folded.
     */
    private var isExpand = true
    /**
     * Full content height in pixels. It stays 0 until the posted measurement runs, so a click
     * before then animates from 0 to 0.
     */
    private var downHeight = 0
    /**
     * True while no expand animation is running; cleared when one starts and set again when it
     * ends or is cancelled.
     */
    private var isExpandEnd = true
    private var isFoldEnd = true

    init {
        orientation = VERTICAL
    }

    override fun onClick(v: View?) {
        val downView = this.downView
        // Clicks are dropped when there is no content or while an animation in either direction is
        // still running.
        if (downView == null || !isExpandEnd || !isFoldEnd) return
        if (isExpand) {
            isFoldEnd = false
            val valueAnimator = ValueAnimator.ofInt(downHeight, 0)
            valueAnimator.duration = 500
            valueAnimator.interpolator = DecelerateInterpolator()
            // The same LayoutParams object is changed and assigned again on each frame. Assigning
            // layoutParams requests a new layout, which applies the new height.
            val layoutParams = downView.layoutParams
            valueAnimator.addUpdateListener {
                layoutParams.height = it.animatedValue as Int
                Log.e("DropDownView", "height->" + layoutParams.height)
                downView.layoutParams = layoutParams
            }
            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                    isFoldEnd = true
                    downView.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animator?) {
                    isFoldEnd = false
                    if (mOnExpandListener != null)
                        mOnExpandListener!!.onRevertStart()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    isFoldEnd = true
                    // Hidden once the height reaches 0, so a folded view is GONE, the same state
                    // setExpandAdapter starts in.
                    downView.visibility = View.GONE
                    if (mOnExpandListener != null)
                        mOnExpandListener!!.onRevertEnd()
                }
            })
            valueAnimator.start()
        } else {
            // Made visible before the animation starts, so the growing height is shown from the
            // first frame.
            downView.visibility = View.VISIBLE
            isExpandEnd = false
            val valueAnimator = ValueAnimator.ofInt(0, downHeight)
            valueAnimator.duration = 500
            valueAnimator.interpolator = AccelerateInterpolator()
            val layoutParams = downView.layoutParams
            valueAnimator.addUpdateListener {
                layoutParams.height = it.animatedValue as Int
                Log.e("DropDownView", "height->" + layoutParams.height)
                downView.layoutParams = layoutParams
            }
            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                    // A cancelled expand only clears the lock; the view stays visible at whatever
                    // height it had reached.
                    isExpandEnd = true

                }

                override fun onAnimationStart(animation: Animator?) {
                    isExpandEnd = false
                    if (mOnExpandListener != null)
                        mOnExpandListener!!.onExpandStart()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    isExpandEnd = true
                    if (mOnExpandListener != null)
                        mOnExpandListener!!.onExpandEnd()
                }
            })
            valueAnimator.start()

        }
        // Flipped right after start() rather than at the end, so while an animation runs isExpand
        // already holds the state being animated towards.
        isExpand = !isExpand
    }


    fun setTopView(view: View) {
        this.topView = view
        if (this.topView != null) {
            this.topView!!.setOnClickListener(this)
            // Inserted at index 0 so the top view sits above anything added earlier.
            addView(this.topView!!, 0)
        }
    }

    fun setDownView(view: View) {
        this.downView = view
        if (this.downView != null) {
            // Added last; its height is read after the next layout, so it must be visible then for
            // downHeight to be non-zero.
            addView(this.downView!!)
            // Remember the full height once the view has been laid out
            view.post({ downHeight = view.height })
        }
    }

    fun setExpandAdapter(adapter: ExpandAdapter) {
        topView = adapter.getTopView()
        if (this.topView != null) {
            topView!!.setOnClickListener(this)
            addView(topView!!, 0)
        }
        // The wrapper's width supplies the exact width used when the content is measured below.
        val fl = FrameLayout(context)
        fl.layoutParams=LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)
        addView(fl)
        downView = adapter.getContentView()
        if (this.downView != null) {
            // Hidden until its first expand, so the first click expands it. A GONE view is laid
            // out with no height, so its full height is measured instead.
            downView!!.visibility = View.GONE
            isExpand = false
            fl.addView(downView!!)
            // Measures the content at the wrapper's exact width with an unbounded height to get
            // its natural height. For example, if the wrapper is 1080px wide and the content needs
            // 400px at that width, downHeight becomes 400 and the first click animates the height
            // from 0 to 400.
            downView!!.let { view -> view.post({
                view.measure(MeasureSpec.makeMeasureSpec(fl.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                downHeight = view.measuredHeight
            }) }
        }
    }

    /**
     * When no listener is set, animations still run and the callbacks are simply skipped.
     */
    private var mOnExpandListener: OnExpandListener? = null

    fun setOnExpandListener(onExpandListener: OnExpandListener) {
        this.mOnExpandListener = onExpandListener
    }

    /**
     * The revert callbacks belong to the fold animation and the expand callbacks to the unfold
     * animation.
     */
    interface OnExpandListener {
        fun onExpandStart()

        fun onExpandEnd()

        fun onRevertStart()

        fun onRevertEnd()

    }


    /**
     * setExpandAdapter calls getTopView before getContentView and adds each view it returns once.
     */
    abstract class ExpandAdapter {
        abstract fun getCount(): Int

        abstract fun getTopView(): View

        abstract fun getContentView(): View
    }
}
