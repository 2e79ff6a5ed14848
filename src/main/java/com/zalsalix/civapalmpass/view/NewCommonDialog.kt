/*
 * Shows a dialog whose window width is a fraction of the display width, built through a Builder
 * that collects per-view settings. The Builder stores text, image URLs, click listeners,
 * visibility values and dismiss targets, each keyed by view id, and applies nothing until create.
 * create builds the dialog and sets the window animation, a transparent background, the cancel
 * behavior and the width fraction. It then installs the content view and walks each collection,
 * looking up views by id. show applies the width fraction to the window attributes only after
 * super.show().
 */
package com.zalsalix.civapalmpass.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zalsalix.cclib.utils.GlideUtils
import com.zalsalix.civapalmpass.R

class NewCommonDialog : Dialog {

    /**
     * Fraction of the display width the window takes. It defaults to 0.8 and is replaced by the
     * Builder in create.
     */
    private var mWidth = 0.8f
    private var mContext: Context? = null

    constructor(context: Context) : this(context, R.style.Url_Dialog)
    constructor(context: Context, theme: Int) : super(context, theme) {
        mContext = context
    }

    /**
     * Private, yet reachable from the nested Builder, because Kotlin's private covers everything
     * declared inside the class.
     */
    private fun setWidth(width: Float) {
        mWidth = width
    }

    /**
     * mContext must be an Activity, or the cast throws. For a 1080px-wide display and 0.8, the window
     * becomes 864px wide.
     */
    override fun show() {
        super.show()
        val display = (mContext as Activity).window.windowManager.defaultDisplay
        val lp = window.attributes
        val point = Point()
        display.getSize(point)

        lp.width = (point.x * mWidth).toInt()
        window.attributes = lp
    }

    /**
     * create builds one instance and shares it among every view registered with setOnDismissClick.
     */
    class DismissListener(val dialog: NewCommonDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Every setter returns the same Builder for chaining, and nothing touches a dialog until
         * create runs.
         */
        class Builder(c: Context) {

            private var mContext = c
            /**
             * -1 marks "no layout id". The two setContentView overloads clear each other, so
             * whichever is called last wins.
             */
            private var mContentViewId: Int = -1
            private var mContentView: View? = null
            private val textArray: SparseArray<CharSequence> = SparseArray()
            private val imgArray: SparseArray<String> = SparseArray()
            private val visibilityArray: SparseArray<Int> = SparseArray()
            private val clickArray: SparseArray<View.OnClickListener> = SparseArray()
            private val dismissClickArray: ArrayList<Int> = ArrayList()
            private var mOnDismissListener: DialogInterface.OnDismissListener? = null
            private var mCancelable: Boolean = false
            private var mWidth: Float = 0.8f
            private var mStyle: Int = -1
            private var mTitle: String? = null
            private var mContent: String? = null
            private var mShowAnim: Int = -1
            private var mHideAnim: Int = -1

            fun setContentView(contentView: View): Builder {
                mContentViewId = -1
                mContentView = contentView
                return this
            }

            fun setContentView(id: Int): Builder {
                mContentViewId = id
                mContentView = null
                return this
            }

            fun setStyle(style: Int): Builder {
                mStyle = style
                return this
            }

            fun setCancelable(cancel: Boolean): Builder {
                mCancelable = cancel
                return this
            }

            /**
             * The first value registered for an id is kept and later ones are ignored: setText(a,
             * "x") followed by setText(a, "y") leaves "x". setVisibility, setImage and setOnClick
             * follow the same rule.
             */
            fun setText(viewId: Int, text: CharSequence): Builder {
                if (textArray[viewId] == null) {
                    textArray.put(viewId, text)
                }
                return this
            }

            fun setVisibility(viewId: Int, visibility: Int): Builder {
                if (visibilityArray[viewId] == null) {
                    visibilityArray.put(viewId, visibility)
                }
                return this
            }

            fun setTitle(title: String): Builder {
                mTitle = title
                return this
            }

            fun setImage(viewId: Int, url: String): Builder {
                if (imgArray[viewId] == null) {
                    imgArray.put(viewId, url)
                }
                return this
            }

            fun setOnClick(viewId: Int, onClick: View.OnClickListener): Builder {
                if (clickArray[viewId] == null) {
                    clickArray.put(viewId, onClick)
                }
                return this
            }

            fun setOnDismissListener(listener: DialogInterface.OnDismissListener): Builder {
                mOnDismissListener = listener
                return this
            }

            /**
             * Unlike the per-id setters this list accepts duplicates. A repeated id just receives
             * the same listener again.
             */
            fun setOnDismissClick(viewId: Int): Builder {
                dismissClickArray.add(viewId)
                return this
            }

            fun setContent(content: String): Builder {
                mContent = content
                return this
            }

            fun setWidth(width: Float): Builder {
                mWidth = width
                return this
            }

            fun setShowAnim(showAnimId: Int): Builder {
                mShowAnim = showAnimId
                return this
            }

            fun setHideAnim(hideAnimId: Int): Builder {
                mHideAnim = hideAnimId
                return this
            }

            /**
             * Per-view settings apply only when a content view or layout id was set. Every
             * registered id must exist in that view, or findViewById returns null and the next call
             * throws.
             */
            fun create(): NewCommonDialog {
                val dialog = NewCommonDialog(mContext)
                // mStyle is passed to setWindowAnimations, so it is a window animation style
                // resource; -1 keeps the theme's default.
                if (mStyle != -1) {
                    dialog.window.setWindowAnimations(mStyle)
                }
                // A color of 0 is fully transparent, so only the content view's own background is
                // visible.
                dialog.window.setBackgroundDrawable(ColorDrawable(0))

                // The same flag governs both the back key and touches outside the window. The
                // default of false means neither closes the dialog.
                dialog.setCancelable(mCancelable)
                dialog.setCanceledOnTouchOutside(mCancelable)
                dialog.setWidth(mWidth)
                if (mOnDismissListener != null) {
                    dialog.setOnDismissListener(mOnDismissListener)
                }
                if (mContentViewId != -1 || mContentView != null) {
                    // An explicit View takes priority; otherwise the layout id is inflated with no
                    // parent.
                    val view = mContentView ?: LayoutInflater.from(mContext).inflate(mContentViewId, null)
                    dialog.setContentView(view)
                    val textLength = textArray.size()
                    for (index in 0 until textLength) {
                        val tv = view.findViewById<TextView>(textArray.keyAt(index))
                        tv.text = textArray.valueAt(index)
                    }
                    val clickLength = clickArray.size()
                    for (index in 0 until clickLength) {
                        view.findViewById<View>(clickArray.keyAt(index)).setOnClickListener(clickArray.valueAt(index))
                    }
                    val imgLength = imgArray.size()
                    for (index in 0 until imgLength) {
                        val iv = view.findViewById<ImageView>(imgArray.keyAt(index))
                        GlideUtils.loadImage(mContext, imgArray.valueAt(index), iv)
                        // Sets the listener registered for the same id, or null when there is
                        // none. That null clears a listener an earlier step may have set.
                        iv.setOnClickListener(clickArray[imgArray.keyAt(index)])
                    }

                    val visibilityLength = visibilityArray.size()
                    for (index in 0 until visibilityLength) {
                        view.findViewById<View>(visibilityArray.keyAt(index)).visibility = visibilityArray.valueAt(index)
                    }

                    // This runs last, so for an id that also has a setOnClick listener, the
                    // dismiss listener replaces it.
                    if (dismissClickArray.isNotEmpty()) {
                        val dismissListener = DismissListener(dialog)
                        for (viewId in dismissClickArray)
                            view.findViewById<View>(viewId).setOnClickListener(dismissListener)
                    }

                }

                return dialog
            }
        }

    }

}
