/*
 * A month grid view that draws one month in six rows of seven Sunday-first columns, with the month
 * number drawn large behind the grid. The owner calls resetDate with a pager-style position to
 * load a month; that fills the shared layout fields (blank cells, days per row, row count).
 * onMeasure derives cell width and row height from them, and onDraw paints trailing days of the
 * previous month, the month's own days, then leading days of the next month. Taps on ACTION_UP are
 * mapped back to a day, which updates curDate and notifies the IDateSelectListener.
 */
@file:JvmName("CalendarViewKt")

package com.zalsalix.civapalmpass.view.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.zalsalix.civapalmpass.R
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Position passed to resetDate that stands for the current month; each step away shifts one month,
 * so 498 shows two months back.
 */
const val INITIAL_POSITION = 500

/**
 * 支持获取每一个月份日历
 * 支持当月选中
 * 支持显示每天是否有记录
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {
    private val mMonthTextSize: Float //画笔大小
    private val mTextSizeDate: Float //画笔大小
    private val lineSpac: Float //行间距
    private val textSpac: Int // 数字与线的间距
    private var whiteColor: Int = 0
    private var grayColor: Int = 0
    private var selectTvColor: Int = 0
    private var monthColor: Int = 0

    /**
     * Height of one grid row; onMeasure, drawing and touch mapping all divide or multiply by it.
     */
    private var lineHeight: Float = 0f//  数字+文字高度
    /**
     * Radius of the circle behind the highlighted day; stays 0 until onMeasure runs.
     */
    private var minRadius: Float = 0f//最小半径

    /**
     * Day numbers of the shown month that get a dot under their text; duplicates are harmless
     * because drawing only checks contains.
     */
    private val selectedDatas = ArrayList<Int>()

    /**
     * Rows the current month's own days occupy, from 4 to 6; drawNextDate starts its filler days
     * from this row.
     */
    private var sumLine: Int = 0    //总共有多少行

    // 每一个日期的宽度
    private var perDateWidth: Int = 0

    //数字高度
    private var mDateHeight: Float = 0f

    /**
     * 以下数据需要设置
     */
    //当前的年月份
    private var curYear: Int = 0
    /**
     * 1-based month, unlike Calendar.MONTH.
     */
    private var curMonth: Int = 0
    //当前是第几周
    private var curWeek: Int = 0
    //当前的月份多少天
    private var curMonthDay: Int = 0

    /**
     * Highlighted day of the month; 0 means nothing is highlighted and no day matches it.
     */
    private var curDate: Int = 0

    private var monthFm: Paint.FontMetrics
    private val mMonthPaint: Paint
    private var dateFm: Paint.FontMetrics
    private val mDatePaint: Paint
    private val mPreDatePaint: Paint
    private val mSelectDatePaint: Paint

    /**
     * While true, onTouchEvent consumes every event without selecting a day.
     */
    private var animationRunning: Boolean = false

    // 空白数据长度
    private var spaceNum: Int = 0
    // 当月第一天是星期几
    private var startDayOfWeek: Int = 0
    // 当月最后一天是星期几
    private var endDayOfWeek: Int = 0
    // 第一行显示多少数据
    private var firstLineNum: Int = 0
    // 最后一行显示多少数据
    private var lastLineNum: Int = 0

    // 上一个月显示的数字有多少天
    private var lastMonthDay: Int = -1

    /**
     * Six rows of seven cells; previous, current and next month days together fill this many
     * cells.
     */
    private val maxDate = 42

    /**
     * Receives the selected day as year plus two-digit month plus two-digit day.
     */
    interface IDateSelectListener {
        fun itemClick(date: String)
    }

    private var dateSelectListener: IDateSelectListener? = null

    init {

        mMonthTextSize = spToPx(context, 100f).toFloat()
        mTextSizeDate = spToPx(context, 14f).toFloat()
        lineSpac = 20f
        textSpac = dpToPx(context, 10f)

        whiteColor = ContextCompat.getColor(context, android.R.color.white)
        grayColor = ContextCompat.getColor(context, R.color.c_999999)
        selectTvColor = ContextCompat.getColor(context, R.color.c_fca12d)
        monthColor = ContextCompat.getColor(context, R.color.c_00cbaf)

        setLayerType(View.LAYER_TYPE_SOFTWARE, null)// 硬件加速开启软件绘制

        mMonthPaint = Paint()
        mMonthPaint.isAntiAlias = true//去除锯齿
        mMonthPaint.color = monthColor
        mMonthPaint.textSize = mMonthTextSize
        monthFm = mMonthPaint.fontMetrics
        mMonthPaint.isFakeBoldText = true// 设置粗体，可以适用中文

        mDatePaint = Paint()
        mDatePaint.isAntiAlias = true//去除锯齿
        mDatePaint.color = whiteColor
        mDatePaint.textSize = mTextSizeDate
        dateFm = mDatePaint.fontMetrics

        mPreDatePaint = Paint()
        mPreDatePaint.isAntiAlias = true//去除锯齿
        mPreDatePaint.color = whiteColor
        mPreDatePaint.textSize = mTextSizeDate
        // mPreDatePaint has the same text size as mDatePaint, so these metrics fit both paints.
        dateFm = mPreDatePaint.fontMetrics

        mSelectDatePaint = Paint()
        mSelectDatePaint.isAntiAlias = true  // 消除锯齿
        mSelectDatePaint.color = whiteColor
        mSelectDatePaint.strokeWidth = 10f  // 设置画笔宽度
        mSelectDatePaint.style = Paint.Style.FILL_AND_STROKE  // 设置绘画风格
        mSelectDatePaint.strokeCap = Paint.Cap.ROUND  // 设置笔触样式

        mDateHeight = dateFm.descent - dateFm.ascent
        // Text height (descent minus ascent) plus both spacings; every later vertical position is
        // a multiple of this.
        lineHeight = mDateHeight + lineSpac + textSpac
    }

    /**
     * Must run before the first draw, since the layout fields it fills all start at 0.
     */
    fun resetDate(pos: Int) {
        // DAY_OF_WEEK values are fixed (Sunday is 1, Saturday is 7) whatever the locale, so column
        // 0 is always Sunday.
        val mCal = Calendar.getInstance(TimeZone.getDefault(), Locale.CHINESE)
        mCal.time = Date()
        // pos - INITIAL_POSITION  下一月++， 前一月--
        mCal.add(Calendar.MONTH, pos - INITIAL_POSITION)

        curYear = mCal.get(Calendar.YEAR) // 获取年

        curMonth = mCal.get(Calendar.MONTH) + 1 // 月份是从0开始算的，所以要加1哦
        Logv("当前月份->$curMonth")

        curMonthDay = mCal.getActualMaximum(Calendar.DATE)
        Logv("当前月份多少天->$curMonthDay")

        // Only the month holding today gets a highlight at first; other months start with 0.
        curDate = if (pos == INITIAL_POSITION) {
            mCal.get(Calendar.DATE)
        } else {
            0// 不是本月就不显示
        }

        //当前月份的星期几
        val dayCal = mCal.clone() as Calendar//不改变原来的日期
        dayCal.set(Calendar.DATE, 1)

        startDayOfWeek = dayCal.get(Calendar.DAY_OF_WEEK)
        // Blank leading cells in row one; a month starting on Wednesday (4) has 3.
        spaceNum = dayCal.get(Calendar.DAY_OF_WEEK) - 1// 位移量
        Logv("当前月份第一天是星期几->$startDayOfWeek")

        dayCal.set(Calendar.DATE, curMonthDay)
        endDayOfWeek = dayCal.get(Calendar.DAY_OF_WEEK)
        Logv("当前月份最后一天是星期几->$endDayOfWeek")

        // 计算第一行和最后一行
        firstLineNum = 7 - (startDayOfWeek - 1)

        // 当前日期是第几周
        curWeek = Math.ceil((curDate + spaceNum) / 7.0).toInt()
        Logv("当前日期是第几周->$curWeek")

        // Example: 31 days starting Wednesday gives firstLineNum 4, tempValue 27, temp 3, m 6, so
        // temp 4, sumLine 5 and lastLineNum 6. A remainder of 0 leaves lastLineNum 0, meaning the
        // last row is full.
        val tempValue = curMonthDay - firstLineNum
        var temp = Math.floor((tempValue / 7).toDouble()).toInt()
        val m = tempValue % 7
        if (m != 0) {// 有余数
            temp++
        }
        sumLine = temp + 1// 总计有多少行

        // 最后一行显示多少个 temp就是最后一行
        lastLineNum = m

        Logv("重新设置日期后，当天为${curDate}号,第一行1号显示在${startDayOfWeek - 1} 位置,第一行展示$firstLineNum 天,总共$sumLine 行，最后一行$lastLineNum 个")

        // lastMonthDay is only set when row one has blanks; with no blanks, drawPreDate's range
        // lastMonthDay+1..lastMonthDay is empty and draws nothing.
        if (startDayOfWeek - 1 != 0) {
            // 画上一个月的事例
            val lastMonthCal = mCal.clone() as Calendar
            lastMonthCal.add(Calendar.MONTH, -1)
            val lastMonth = lastMonthCal.get(Calendar.MONTH) + 1
            lastMonthDay = lastMonthCal.getActualMaximum(Calendar.DATE)

            Logv("上一个月是-> $lastMonth,天数-> $lastMonthDay")
        }

        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        Logv("CalendarView的onMeasure->$heightSize")

        // 单个日期宽度
        perDateWidth = widthSize / 7

        // Half the smaller of cell width and row height, less 3 px, so the circle stays inside its
        // cell.
        minRadius = (Math.min(perDateWidth.toFloat(), lineHeight) / 2 - 3)

        // Height is always six rows, whatever the height spec asks for.
        setMeasuredDimension(
            View.getDefaultSize(
                suggestedMinimumWidth,
                widthMeasureSpec
            ), (6 * lineHeight).toInt()
        )
    }

    // 画上个月，本月，下月
    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        // The month number is drawn first so the day numbers paint over it.
        drawMonth(canvas)
        drawPreDate(canvas)
        drawDate(canvas)
        drawNextDate(canvas)
    }

    private fun drawMonth(canvas: Canvas) {
        // Horizontal start that centres the zero-padded month number across the full width.
        val x = measuredWidth - mMonthPaint.measureText(if (curMonth < 10) "0$curMonth" else curMonth.toString())
        val x1 = x / 2

        // Moves the text box's centre onto the view's centre; the same baseline formula is used
        // for every row below with the row centre instead.
        val y = measuredHeight / 2 + (monthFm.bottom - monthFm.top) / 2 - monthFm.bottom

        canvas.drawText(if (curMonth < 10) "0$curMonth" else "$curMonth", x1, y, mMonthPaint)
    }

    private fun drawPreDate(canvas: Canvas) {
        if (lastMonthDay != -1) {
            // First previous-month day to show, so the last spaceNum days fill columns 0 onward;
            // with 30 days and 3 blanks it draws 28, 29, 30.
            val firstShow = lastMonthDay - spaceNum + 1
            val y = (lineHeight / 2 + (dateFm.bottom - dateFm.top) / 2 - dateFm.bottom)
            // 每个间隔的偏移量
            var offSet = 0

            for (i in firstShow..lastMonthDay) {
                val x =
                    perDateWidth * offSet + (perDateWidth - mPreDatePaint.measureText(i.toString())) / 2
                canvas.drawText(i.toString(), x, y, mPreDatePaint)
                offSet++
            }
        }
    }

    /**
     * Fills the cells left after the month's days, e.g. 42 - 31 - 3 = 8 days.
     */
    private fun drawNextDate(canvas: Canvas) {
        // 下个月要画多少个
        val nextDateSize = maxDate - curMonthDay - spaceNum
        Logv("下一个月应该画到-> $nextDateSize")

        var offSet = 0
        val baseX: Int
        val baseY: Double
        // If the month ends before Saturday, day 1 starts in the column after the last day on the
        // last row; if it ends on Saturday, day 1 starts at column 0 of the row below.
        if (endDayOfWeek != 7) {
            baseX = perDateWidth * endDayOfWeek
            baseY = lineHeight * (sumLine.toDouble() - 0.5)
        } else {
            baseX = 0
            baseY = (sumLine.toDouble() + 0.5) * lineHeight
        }

        val y = baseY + (dateFm.bottom - dateFm.top) / 2 - dateFm.bottom

        // 算连续的 lineHeight  * 7 *i
        var preLineHeight = 0.0

        // currentLine counts cells from the start of the last row; with lastLineNum 6, day 1 lands
        // in column 6, and day 2 reaches currentLine 7, wrapping to column 0 one row lower.
        for (i in 1..nextDateSize) {
            val x: Int
            val currentLine = lastLineNum + offSet

            //           更新y
            if (currentLine <= 6) {
                x = perDateWidth * offSet + baseX
            } else {
                x = perDateWidth * (currentLine % 7)
                // Row offset below baseY; stays 0 until the first wrap.
                preLineHeight = Math.floor((currentLine / 7).toDouble()) * lineHeight
            }

            val x1 =
                x + (perDateWidth - mPreDatePaint.measureText(i.toString())) / 2

            canvas.drawText(i.toString(), x1.toFloat(), (y + preLineHeight).toFloat(), mPreDatePaint)

            offSet++
        }
    }

    /**
     * Each day gets a row (lineFlag) and a column (tempStartDayOfWeek): row one starts at column
     * spaceNum, later rows reset to column 0 at every seventh day after firstLineNum.
     */
    private fun drawDate(canvas: Canvas) {
        // 起始位置应该在第几天,等于位移量+本月第一天
        startDayOfWeek = spaceNum + 1
        Logv("开始画日期了啊-> $startDayOfWeek")

        // 第几行
        var lineFlag = 0
        // Column of day 1, equal to spaceNum.
        var tempStartDayOfWeek = startDayOfWeek - 1
        var i = 0
        while (i < curMonthDay) {
            val y: Double
            when {
                i in 0 until firstLineNum -> {
                    if (i == 0) {//当前月第一天Y轴是0
                        lineFlag = 0
                    } else {
                        lineFlag = 0
                        tempStartDayOfWeek += 1
                    }
                }
                i >= firstLineNum && i < firstLineNum + 7 -> if (i == firstLineNum) {
                    lineFlag = 1
                    tempStartDayOfWeek = 0
                } else {
                    lineFlag = 1
                    tempStartDayOfWeek += 1
                }
                i >= firstLineNum + 7 && i < firstLineNum + 14 -> if (i == firstLineNum + 7) {
                    lineFlag = 2
                    tempStartDayOfWeek = 0
                } else {
                    lineFlag = 2
                    tempStartDayOfWeek += 1
                }
                i >= firstLineNum + 14 && i < firstLineNum + 21 -> if (i == firstLineNum + 14) {
                    lineFlag = 3
                    tempStartDayOfWeek = 0
                } else {
                    lineFlag = 3
                    tempStartDayOfWeek += 1
                }
                i >= firstLineNum + 21 && i < firstLineNum + 28 -> if (i == firstLineNum + 21) {
                    lineFlag = 4
                    tempStartDayOfWeek = 0
                } else {
                    lineFlag = 4
                    tempStartDayOfWeek += 1
                }
                else -> if (i == firstLineNum + 28) {
                    lineFlag = 5
                    tempStartDayOfWeek = 0
                } else {
                    lineFlag = 5
                    tempStartDayOfWeek += 1
                }
            }

            // x轴居中
            val x = perDateWidth * tempStartDayOfWeek + perDateWidth / 2

            Logv("每个日期的宽度-> $perDateWidth , 开始的是第几天-> $tempStartDayOfWeek")
            // Left edge that centres the day's text in its cell; x above is the cell centre used
            // for the circle and dot.
            val x1 = perDateWidth * tempStartDayOfWeek + (perDateWidth - mDatePaint.measureText((i + 1).toString())) / 2

            // Row centre: row 2 is centred at 2.5 row heights.
            val centerY = lineHeight * (lineFlag + 0.5)
            y = centerY + (dateFm.bottom - dateFm.top) / 2 - dateFm.bottom
            Logv("第$i 个 x->$x1 ,centerY->$centerY ,y->$y")

            // mDatePaint is shared, so its color is set on every day: white fill for the circle,
            // then selectTvColor for the highlighted day's text.
            if (i + 1 == curDate) {
                mDatePaint.color = whiteColor
                canvas.drawCircle(x.toFloat(), centerY.toFloat(), minRadius, mDatePaint)
                mDatePaint.color = selectTvColor
            } else {
                mDatePaint.color = whiteColor
            }

            canvas.drawText((i + 1).toString(), x1, y.toFloat(), mDatePaint)

            // With stroke width 10 and a round cap, the point renders as a dot just under the
            // text's bottom.
            if (!selectedDatas.isEmpty() && selectedDatas.contains(i + 1)) {// 设置了当前显示的月份所选中的数据
                canvas.drawPoint(x.toFloat(), (y + dateFm.bottom + 5).toFloat(), mSelectDatePaint)
            }

            i++

        }

    }

    /**
     * Lets the owner block taps while the view is animating.
     */
    fun setAnimState(running: Boolean) {
        this.animationRunning = running
    }

    // 点击的事件
    var shouldClick = true

    /**
     * Rows and columns are 1-based here. Taps only count on ACTION_UP, and only if ACTION_DOWN
     * returned true.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (animationRunning) {
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Logv("onTouchEvent->ACTION_DOWN")
                // When shouldClick is false the rest of the gesture is not delivered to this view,
                // so no day is picked.
                return shouldClick
            }
            MotionEvent.ACTION_MOVE -> Logv("onTouchEvent->ACTION_MOVE")
            MotionEvent.ACTION_UP -> {
                Logv("onTouchEvent->ACTION_UP")
                // 计算点击的是这个日历中的第几行
                val row = getYAxis(event.y)//第几行
                val column = getXAxis(event.x)//第几列
                var currentDate = 0

                if (row == 1) {// 点的是第一行
                    // With 3 blanks, tapping column 5 of row one gives day 2; blank columns give 0
                    // or less and are ignored.
                    currentDate = column - spaceNum
                    if (currentDate > 0) {
                        updateData(currentDate)
                    }
                } else if (row in 2..(sumLine - 1)) {// 点击的是第二行到最后一行
                    // Rows after the first start at firstLineNum + 1; with firstLineNum 4, row 2
                    // column 1 is day 5.
                    currentDate = column + (row - 2) * 7 + firstLineNum
                    updateData(currentDate)
                } else if (row == sumLine) {// 点击的是最后一行
                    // 最后一行只响应有日期的列，整行都有日期时全部响应
                    if (lastLineNum - column >= 0 || lastLineNum == 0) {
                        // Only columns up to lastLineNum hold a day, e.g. with lastLineNum 6
                        // column 7 is ignored; rows below sumLine, which show next-month days, are
                        // never matched.
                        currentDate = column + (row - 2) * 7 + firstLineNum
                        updateData(currentDate)
                    }
                }
            }
        }
        // For MOVE and UP the return value comes from the base View handling.
        return super.onTouchEvent(event)
    }

    private fun updateData(touchDate: Int) {
        // Repeated taps on the highlighted day neither redraw nor notify the listener.
        if (curDate != touchDate) {// 有变化才改变数据
            curDate = touchDate
            curWeek = Math.ceil((curDate + spaceNum) / 7.0).toInt()
            callBack()
            startDayOfWeek = spaceNum + 1
            invalidate()
        }
    }

    private fun callBack() {
        if (dateSelectListener != null) {
            // Zero-pads month and day, so the 5th of March gives the year followed by 0305.
            dateSelectListener!!.itemClick(curYear.toString() + (if (curMonth < 10) "0$curMonth" else curMonth.toString()) + if (curDate < 10) "0$curDate" else curDate.toString())
        }
    }

    // 是代表x轴
    private fun getXAxis(downX: Float): Int {
        // Cell width comes from onMeasure; with 100 px cells an x of 250 is column 3.
        return (Math.floor((downX / perDateWidth).toDouble()) + 1).toInt()
    }

    // 是代表y轴
    private fun getYAxis(downY: Float): Int {
        Logv("按下的x-> " + (Math.floor((downY / lineHeight).toDouble()) + 1).toInt())
        // Same rounding as getXAxis but over row height.
        return (Math.floor((downY / lineHeight).toDouble()) + 1).toInt()
    }

    private fun dpToPx(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel.
        return (dpValue * scale + 0.5f).toInt()

    }

    private fun spToPx(context: Context, spValue: Float): Float {
        // Scales by the display's scaled density, so the sizes follow the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.resources.displayMetrics)
    }

    /**
     * Row height for callers that size or scroll around this view.
     */
    val perHeight: Float
        get() = lineHeight

    /**
     * Distance from the top to the highlighted day's row. When curDate is 0, curWeek is 1 if the
     * month has leading blanks and 0 if not, giving -lineHeight.
     */
    val verticalDistance: Float
        get() = ((curWeek - 1) * lineHeight)

    private fun Loge(e: String) {
        Log.e(CalendarView::class.java.simpleName, e)
    }

    private fun Logv(e: String) {
        Log.v(CalendarView::class.java.simpleName, e)
    }

    fun setOnDateSelectListener(listener: IDateSelectListener?) {
        this.dateSelectListener = listener
    }

    fun setSelectedData(list: List<Int>) {
        // An empty list keeps the previous marks instead of clearing them.
        if (list.isEmpty()) {
            return
        }
        Loge(list.toString())

        selectedDatas.clear()
        selectedDatas.addAll(list)

        invalidate()
    }

    fun addData(i: Int) {
        // Appends without checking duplicates and redraws at once.
        selectedDatas.add(i)
        invalidate()
    }
}
