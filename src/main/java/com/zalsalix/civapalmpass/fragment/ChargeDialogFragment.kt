/*
 * Shows a modal dialog in one of three modes picked by the "type" argument: charging in progress
 * with an animated progress bar, a confirmation before cancelling, or a charge result with a
 * caller-supplied message. newInstance packs the mode and message into the fragment arguments, and
 * onCreateDialog reads them back to set up one shared layout. onClick rewrites the same views to
 * move between the charging and cancel-confirmation modes, updating the type field as it goes. The
 * host calls setFullProgress to run the bar up to 100 and then receive a callback.
 */
package com.zalsalix.civapalmpass.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.ui.studycard.ChargeHistoryActivity
import com.zalsalix.civapalmpass.ui.studycard.StudyCardActivity
import com.zalsalix.civapalmpass.view.NewDialogFragment

class ChargeDialogFragment : NewDialogFragment(), View.OnClickListener {
    /**
     * Starts from the argument, but onClick swaps it between TYPE_CHARGE and TYPE_CANCEL_TIPS, so
     * button behaviour follows the latest value rather than the original one.
     */
    private var type: Int = 0//0表示充值中弹窗，1表示取消弹窗，2表示充值结果弹窗
    /**
     * Assigned only in startLoading, which runs only when the dialog is created in TYPE_CHARGE
     * mode; startAnim reads it.
     */
    private lateinit var loadingAnim: ValueAnimator
    /**
     * Inflated once in onCreateDialog; onClick and both animators look up their views through it.
     */
    private lateinit var mContentView: View

    companion object {
        val TYPE_CHARGE = 0
        var TYPE_CANCEL_TIPS = 1
        var TYPE_CHARGE_RESULT = 2
        val TAG = ChargeDialogFragment::class.java.simpleName
        var TYPE = "type"
        var DESC = "desc"
        /**
         * desc defaults to an empty string and is shown only in TYPE_CHARGE_RESULT mode; the other
         * modes use fixed text.
         */
        fun newInstance(type: Int, desc: String? = ""): ChargeDialogFragment {
            return ChargeDialogFragment().apply {
                val bundle = Bundle()
                bundle.putInt(TYPE, type)
                bundle.putString(DESC, desc)
                arguments = bundle
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mContentView = LayoutInflater.from(activity).inflate(R.layout.dialog_charge, null, false)
        // getInt returns 0 when the key is absent, which equals TYPE_CHARGE. A value other than 0,
        // 1 or 2 matches no branch and leaves the layout as inflated.
        type = arguments.getInt(TYPE)
        // Hides the confirm button and disables and greys the cancel button, so only the title and
        // progress bar are active while startLoading fills the bar.
        if (type == TYPE_CHARGE) {
            mContentView.findViewById<TextView>(R.id.tvTitle).text = "充值提示"
            mContentView.findViewById<TextView>(R.id.tvConfirm).visibility = View.GONE
            mContentView.findViewById<TextView>(R.id.tvCancel).text = "充值中"
            mContentView.findViewById<TextView>(R.id.tvCancel).setTextColor(ContextCompat.getColor(activity, R.color.c_c9c9c9))
            mContentView.findViewById<TextView>(R.id.tvCancel).isEnabled = false
            //执行充值中动画
            startLoading()
        } else if (type == TYPE_CANCEL_TIPS) {
            mContentView.findViewById<TextView>(R.id.tvTitle).text = "取消提醒"
            mContentView.findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE
            mContentView.findViewById<TextView>(R.id.tvDesc).text = "未被充值用户将不再被充值！已充值用户记录将保留！"
            mContentView.findViewById<RelativeLayout>(R.id.pbLayout).visibility = View.GONE
            mContentView.findViewById<TextView>(R.id.tvCancel).text = "取消"
            mContentView.findViewById<TextView>(R.id.tvConfirm).text = "再想想"
        } else if (type == TYPE_CHARGE_RESULT) {
            mContentView.findViewById<TextView>(R.id.tvTitle).text = "充值提醒"
            mContentView.findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE
            mContentView.findViewById<TextView>(R.id.tvDesc).text = arguments.getString(DESC)
            mContentView.findViewById<RelativeLayout>(R.id.pbLayout).visibility = View.GONE
            mContentView.findViewById<TextView>(R.id.tvCancel).text = "充值记录"
            mContentView.findViewById<TextView>(R.id.tvConfirm).text = "确定"

        }
        mContentView.findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
        mContentView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener(this)
        val dialog = Dialog(activity, R.style.Url_Dialog)
        // Together with the key listener, which returns true for the back key and so consumes it,
        // the dialog can only be closed by the onClick branches or by host code.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // 屏蔽返回键
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(mContentView)
        //设置宽度
        val display = activity.window.windowManager.defaultDisplay
        val lp: WindowManager.LayoutParams = dialog.window.attributes
        val size = Point()
        display.getSize(size)
        // The dialog is 80% of the display width, for example 1080 px gives 864 px.
        lp.width = (size.x * .8).toInt() // 宽度
        dialog.window.attributes = lp
        return dialog
    }


    override fun onClick(v: View) {
        when (v.id) {
            // On cancel, charging mode switches the same views to the cancel confirmation, the
            // confirmation mode dismisses, and result mode opens the charge history.
            R.id.tvCancel -> {
                if (type == TYPE_CHARGE) {//取消充值提醒
                    mContentView.findViewById<TextView>(R.id.tvTitle).text = "取消提醒"
                    mContentView.findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE
                    mContentView.findViewById<TextView>(R.id.tvDesc).text = "未被充值用户将不再被充值！已充值用户记录将保留！"
                    mContentView.findViewById<RelativeLayout>(R.id.pbLayout).visibility = View.GONE
                    mContentView.findViewById<TextView>(R.id.tvCancel).text = "取消"
                    mContentView.findViewById<TextView>(R.id.tvConfirm).text = "再想想"
                    // The mode changes after the views are rewritten, so the next click on either
                    // button takes the cancel-confirmation branch.
                    type = TYPE_CANCEL_TIPS
                } else if (type == TYPE_CANCEL_TIPS) {
                    dismiss()
                } else if (type == TYPE_CHARGE_RESULT) {
                    val intent = Intent(activity, ChargeHistoryActivity::class.java)
                    intent.putExtra(ChargeHistoryActivity.TAG, 0)
                    startActivity(intent)
                    // Finishes the host activity after starting the history screen, so back
                    // navigation does not return to it.
                    activity.finish()
                }
            }
            R.id.tvConfirm -> {
                // On confirm, charging mode dismisses, the confirmation mode restores the charging
                // layout, and result mode opens StudyCardActivity without dismissing the dialog.
                if (type == TYPE_CHARGE) {//最小化等待
                    dismiss()
                } else if (type == TYPE_CANCEL_TIPS) {//再想想，显示progressBar和页面
                    mContentView.findViewById<TextView>(R.id.tvTitle).text = "充值提示"
                    mContentView.findViewById<RelativeLayout>(R.id.pbLayout).visibility = View.VISIBLE
                    mContentView.findViewById<TextView>(R.id.tvDesc).visibility = View.GONE
                    mContentView.findViewById<TextView>(R.id.tvCancel).text = "取消"
                    mContentView.findViewById<TextView>(R.id.tvConfirm).text = "最小化等待"
                    // The confirm label set just above, together with this mode, means the next
                    // confirm click takes the dismiss branch.
                    type = TYPE_CHARGE
                } else if (type == TYPE_CHARGE_RESULT) {
                    val intent = Intent(activity, StudyCardActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Cancels the loading animator first so that two animators do not write the progress at the
     * same time. The new animator starts from the current progress, for example 90 after loading
     * ends, and reaches 100 in 200 ms.
     */
    private fun startAnim(method: () -> Unit) {
        if (loadingAnim.isRunning) {
            loadingAnim.cancel()
        }
        val animator = ValueAnimator.ofInt(mContentView.findViewById<ProgressBar>(R.id.progressBar).progress, 100)
        animator.duration = 200
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener { animation ->
            Log.e(TAG, (animation.animatedValue as Int).toString())
            mContentView.findViewById<ProgressBar>(R.id.progressBar).progress = animation.animatedValue as Int
        }
        animator.addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                    }

                    // Android also calls onAnimationEnd after a cancel, so the callback runs even
                    // if this animator is cancelled.
                    override fun onAnimationEnd(animation: Animator?) {
                        // 进度走满后执行回调
                        method()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }
                }
        )
        animator.start()
    }

    private fun startLoading() {
        // Stops at 90 and leaves the last tenth for startAnim, which runs only when the host
        // signals completion.
        loadingAnim = ValueAnimator.ofInt(0, 90)
        loadingAnim.duration = 200
        loadingAnim.interpolator = AccelerateDecelerateInterpolator()
        loadingAnim.addUpdateListener { animation -> mContentView.findViewById<ProgressBar>(R.id.progressBar).progress = animation.animatedValue as Int }
        loadingAnim.start()
    }

    /**
     * Entry point for the host; it goes through startAnim, which reads loadingAnim, so it relies
     * on the dialog having been created in charging mode.
     */
    fun setFullProgress(method: () -> Unit) {
        startAnim(method)
    }


    override fun onDestroy() {
        super.onDestroy()
    }

}
