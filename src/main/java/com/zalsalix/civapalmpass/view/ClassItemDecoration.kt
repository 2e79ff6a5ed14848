/*
 * Groups the rows of a RecyclerView under titled headers. getItemOffsets reserves a 35dp gap above
 * the first row of each group and a 1px gap above other rows. onDraw paints each header into that
 * gap: a white band, a grey divider and the blue title. onDrawOver paints one more header at the
 * list's top for the first attached child. The IGroupInfoCallBack decides the grouping, so its
 * answers must stay the same between the offset pass and the draw passes, or headers land in gaps
 * of the wrong size. One Paint is shared by every draw, so its colour is set again before each
 * shape.
 */
package com.zalsalix.civapalmpass.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.bean.StudentDetailBean
import com.zalsalix.civapalmpass.utils.DipUtils

class ClassItemDecoration : RecyclerView.ItemDecoration {

    val context: Context
    private val iCallBack: IGroupInfoCallBack
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var dividerHeight = 1
    /**
     * Header band height in pixels, converted from 35dp once in the constructor.
     */
    private var topHeight: Int
    /**
     * Left indent in pixels for the title and divider, converted from 10dp.
     */
    private var tvLeft: Int
    /**
     * Font metrics of mPaint, used only to compute the title baseline.
     */
    private var fm: Paint.FontMetricsInt
    val TAG = ClassItemDecoration::class.java.simpleName

    constructor(context: Context, iCallBack: IGroupInfoCallBack) : super() {
        this.context = context
        this.iCallBack = iCallBack
        topHeight = DipUtils.dip2px(this.context, 35f)
        tvLeft = DipUtils.dip2px(this.context, 10f)
        Log.e(TAG, "设置的左边距10dp换为像素后-> $tvLeft")
        mPaint.isDither = true
        mPaint.color = Color.WHITE
        mPaint.textSize = DipUtils.sp2px(this.context, 14).toFloat()
        // Read after textSize is set so the metrics match the 14sp text; read before that, they
        // would describe the default size and shift the baseline.
        fm = mPaint.fontMetricsInt
    }


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The adapter position is what the callback understands; a negative value (NO_POSITION)
        // means the view has no adapter position, and then no offset is set.
        var pos = parent.getChildAdapterPosition(view)
        if (pos < 0) {
            return
        }
        val studentDetailBean = iCallBack.getGroupInfo(pos)
        // A null bean leaves outRect unchanged, so that row gets neither a header gap nor a
        // divider gap.
        if (null != studentDetailBean) {
            if (iCallBack.isFirstInGroup(pos, studentDetailBean)) {
                outRect.top = topHeight
            } else {
                outRect.top = dividerHeight
            }
        }
    }


    /**
     * Runs before the children are drawn, so each header fills the empty space that getItemOffsets
     * left above its first row.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        var childCount = parent.childCount

        for (i in 0..(childCount - 1)) {
            var view = parent.getChildAt(i)
            var pos = parent.getChildAdapterPosition(view)
            if (pos < 0) {
                return
            }
            val studentDetailBean = iCallBack.getGroupInfo(pos)

            if (null != studentDetailBean && iCallBack.isFirstInGroup(pos, studentDetailBean)) {
                val left: Int = parent.paddingLeft
                val right: Int = parent.width - parent.paddingRight

                // The band spans the topHeight pixels directly above the view's top edge, which is
                // exactly the offset given to group-first rows.
                val top = view.top - topHeight
                val bottom = view.top
                mPaint.color = Color.WHITE
                c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mPaint)
                mPaint.color = context.resources.getColor(R.color.c_999999)
                // A divider one dividerHeight tall along the band's bottom edge, starting at the
                // text indent rather than the list's left edge.
                c.drawRect((left + tvLeft).toFloat(), (bottom - dividerHeight).toFloat(), right.toFloat(), bottom.toFloat(), mPaint)
                // Centres the text vertically in the band. It takes the band's middle, adds half
                // the text height and subtracts the descent. For example, with a 70px band, fm.top
                // of -30 and fm.bottom of 8, the baseline is top + 35 + 19 - 8 = top + 46.
                val tvTop = top + topHeight / 2 + (fm.bottom - fm.top) / 2 - fm.bottom
                mPaint.color = context.resources.getColor(R.color.c_41B5FF)
                c.drawText(studentDetailBean.title, (left + tvLeft).toFloat(), tvTop.toFloat(), mPaint)
            }
        }
    }

    // Draws the group header pinned at the top of the list
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val childCount = parent.childCount
        for (i in 0..(childCount - 1)) {
            var view = parent.getChildAt(i)
            var pos = parent.getChildAdapterPosition(view)
            if (pos < 0) {
                return
            }
            val studentDetailBean = iCallBack.getGroupInfo(pos)

            val left: Int = parent.paddingLeft
            val right: Int = parent.width - parent.paddingRight

            if (null != studentDetailBean) {
               // Only the first attached child counts, so the pinned title is the group of
               // whichever row is currently topmost, whether or not that row starts its group.
               if (i == 0) {
                    // Fixed at the list's top padding rather than at the view's position. Because
                    // onDrawOver runs after the children, this band covers whatever rows scroll
                    // under it.
                    var top: Int = parent.paddingTop
                    var bottom = top + topHeight
                    mPaint.color = Color.WHITE
                    c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mPaint)
                    c.drawRect((left + tvLeft).toFloat(), (bottom - dividerHeight).toFloat(), right.toFloat(), bottom.toFloat(), mPaint)
                    val tvTop = top + topHeight / 2 + (fm.bottom - fm.top) / 2 - fm.bottom
                    // The colour is switched for the title only after both rectangles have been
                    // drawn.
                    mPaint.color = context.resources.getColor(R.color.c_41B5FF)
                    c.drawText(studentDetailBean.title, (left + tvLeft).toFloat(), tvTop.toFloat(), mPaint)

                }

            }
        }
    }

    /**
     * Supplies the grouping. getGroupInfo may return null for a row that belongs to no group, and
     * isFirstInGroup is only called with a non-null bean.
     */
    interface IGroupInfoCallBack {
        fun getGroupInfo(pos: Int): StudentDetailBean?

        fun isFirstInGroup(pos: Int, studentDetailBean: StudentDetailBean): Boolean
    }


}
