/*
 * Supplies the pages of a calendar pager: each of MAX_COUNT positions gets a fresh CalendarView in
 * instantiateItem, and destroyItem removes it again. Pages at or before INITIAL_POSITION request
 * sign-in records for a month offset equal to their distance from INITIAL_POSITION, and mark the
 * returned days on that page. setPrimaryItem records the page the pager is showing so that
 * getCurrentShowView can hand it to the enclosing view. The page at INITIAL_POSITION is kept so
 * addViewData can add a value to it later.
 */
@file:JvmName("CalPagerAdapterKt")

package com.zalsalix.civapalmpass.view.calendar

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.zalsalix.cclib.net.CommonsSubscriber
import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.civapalmpass.bean.SignBean
import com.zalsalix.civapalmpass.net.RequestUtils
import com.zalsalix.civapalmpass.ui.signin.SignInActivity

/**
 * Fixed page count reported by getCount; positions at or beyond it can never be instantiated.
 */
const val MAX_COUNT = 1000

class CalPagerAdapter(val context: Context) : PagerAdapter() {
    private var mFirstView: CalendarView ?= null
    override fun getCount(): Int {
        return MAX_COUNT
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * Set only by the pager through setPrimaryItem, so getCurrentShowView throws until the pager
     * has chosen a primary item.
     */
    private lateinit var mCurShowView: View
    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        mCurShowView = obj as View
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        Log.e(CalPagerAdapter::class.java.simpleName, "CalPagerAdapter->${position}")
        val calView = CalendarView(context)
        calView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        calView.shouldClick = false
        calView.resetDate(position)
        calView.setOnDateSelectListener(object : CalendarView.IDateSelectListener {
            override fun itemClick(date: String) {

            }
        })
        container.addView(calView)

        // Kept so addViewData can reach this page; a later instantiation of the same position
        // replaces it.
        if(position == INITIAL_POSITION) {//第一个view
            mFirstView = calView
        }
        //为第一个之前的view添加数据
        if(position <= INITIAL_POSITION){
            val reqBody = RequestBody(context)
            // Month offset back from INITIAL_POSITION; for example, the page at INITIAL_POSITION
            // asks for 0 and the page two positions before it asks for 2.
            reqBody.month = INITIAL_POSITION - position
            RequestUtils.createApi().getSignRecord(reqBody)
                    .compose(RequestUtils.handleResult())
                    .subscribe(object : CommonsSubscriber<SignBean>() {
                        override fun onSuccess(t: SignBean?) {
                            t?.let {
                                // Offset 0 also passes the record to the activity, which requires
                                // this adapter's context to be a SignInActivity.
                                if(reqBody.month == 0){//当前月
                                    (context as SignInActivity).setCurrentMonthData(t)
                                }

                                val list = ArrayList<Int>()
                                it.signRecords?.forEach {
                                    // Day of month comes from the last two characters of signTime,
                                    // so a time ending in "07" gives 7; toInt throws if those
                                    // characters are not digits.
                                    val day = it.signTime.takeLast(2).toInt()
                                    list.add(day)
                                }
                                // Marks the collected days on the page this request was made for,
                                // captured when the request was sent.
                                calView.setSelectedData(list)
                            }
                        }

                    })
        }

        return calView
    }

    /**
     * The pager only ever receives CalendarView pages from instantiateItem, which is what makes
     * this cast hold.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as CalendarView)
    }

    fun getCurrentShowView(): View{
        return mCurShowView
    }

    /**
     * Does nothing until the page at INITIAL_POSITION has been instantiated.
     */
    fun addViewData(value: Int){
        mFirstView?.let {
            it.addData(value)
        }
    }
}
