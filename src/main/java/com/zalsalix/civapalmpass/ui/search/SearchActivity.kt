/*
 * Search screen with two states: before any search it shows hot tags and recent searches read from
 * MyDbUtil, and after the first non-empty search it hides that panel and shows a tabbed result
 * pager. The keyboard search key, a hot tag and a recent tag all lead into search. search saves
 * the keyword, then either builds the pager or, on later searches, posts an EventBus event. The
 * isSearch flag and fragmentList decide which branch runs.
 */
package com.zalsalix.civapalmpass.ui.search

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.adapter.SearchPagerAdapter
import com.zalsalix.civapalmpass.base.BaseActivity
import com.zalsalix.civapalmpass.bean.EventBean
import com.zalsalix.civapalmpass.bean.RecentSearchBean
import com.zalsalix.civapalmpass.fragment.SearchFragment
import com.zalsalix.civapalmpass.utils.MyDbUtil
import com.zalsalix.civapalmpass.view.HotSearchTv
import com.google.android.flexbox.FlexboxLayout

import kotlinx.android.synthetic.main.activity_search.*

import org.greenrobot.eventbus.EventBus

class SearchActivity : BaseActivity(), View.OnClickListener {

    /**
     * Latest non-empty keyword; search writes it before the pager is built or the event is posted.
     */
    var mSearchString : String = ""  // 搜索栏内容
    /**
     * Becomes true once, right after the result pager is built, and is never reset, so the pager
     * is created only once per activity.
     */
    private var isSearch = false     // 是否搜索过

    private val fragmentList = ArrayList<Fragment>()  // viewPager中的fragment

    /**
     * Desc: 点击事件
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mTvCancel -> {
                hideSoftInput(mEtSearch)
                finish()
            }
            // The views must be cleared first because getRecentTv only appends tags; getRecentTv
            // then hides the header if the query returns null or an empty list.
            R.id.mIvDelete -> {
                MyDbUtil.getInstance().deleteAllRecent()
                mRecentLayout.removeAllViews()
                getRecentTv()
            }
            R.id.mIvDel -> {
                mEtSearch.setText("")
            }
        }
    }

    private val textWatcher = object : TextWatcher{
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Shows the clear button only while the field has text; a setText from a tag tap also
        // passes through here.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (TextUtils.isEmpty(s)) mIvDel.visibility = View.INVISIBLE
            else mIvDel.visibility = View.VISIBLE
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        mTvCancel.setOnClickListener(this)
        mIvDelete.setOnClickListener(this)
        mIvDel.setOnClickListener(this)
        mEtSearch.addTextChangedListener(textWatcher)

        watchSearch()

        getHotTv()
        getRecentTv()
    }

    /**
     * Desc: 搜索监听
     */
    private fun watchSearch() {
        mEtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed; returning false for any other
                // action leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput(mEtSearch)    // 隐藏键盘
                    search(v.text.toString())    // 搜索内容
                    return true
                }
                return false
            }

        })
    }

    /**
     * Desc: 搜索数据
     */
    private fun search(keyword: String) {
        // Blank input is dropped before anything is stored; every other keyword, repeats included,
        // goes through replace on each search.
        if (TextUtils.isEmpty(keyword)) return
        mSearchString = keyword
        val bean = RecentSearchBean()
        bean.text = mSearchString
        MyDbUtil.getInstance().replace(bean)
        if (!isSearch) {     // 第一次搜索
            mLayoutSearch.visibility = View.GONE
            mLayoutResult.visibility = View.VISIBLE
            val tableTitles = listOf("全部", "文章", "文档", "录播", "直播")

            // Argument order differs from tab order: position 0 gets "0", 1 gets "3", 2 gets "4",
            // 3 gets "2", 4 gets "1", so edit both lists together by index.
            fragmentList.add(SearchFragment.newInstance("0"))
            fragmentList.add(SearchFragment.newInstance("3"))
            fragmentList.add(SearchFragment.newInstance("4"))
            fragmentList.add(SearchFragment.newInstance("2"))
            fragmentList.add(SearchFragment.newInstance("1"))

            val adapter = SearchPagerAdapter(supportFragmentManager, fragmentList, tableTitles)
            mViewPager.adapter = adapter
            mTabLayout.setupWithViewPager(mViewPager)

            isSearch = true
        } else {
            // Later searches reuse the existing fragments; the event carries only the value 1, and
            // the new keyword is held in mSearchString.
            EventBus.getDefault().post(EventBean(1)) // 发送搜索内容
        }
    }



    // 热门 tv
    private fun getHotTv() {
        val hotList = listOf<String>("EEC", "牛人带你磨“爆”课", "Civa online", "混合教学师训", "运营")

        // One LayoutParams instance is shared by every tag, so a change to it affects all of them.
        val llp = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT)

        // 10 dp is converted to pixels for this screen and truncated, e.g. density 2.0 gives 20 px
        // and 1.5 gives 15 px.
        val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                resources.displayMetrics).toInt()
        llp.topMargin = margin // 控制行之间的间距
        llp.leftMargin = margin // 控制每个item之间的间距

        for (i in hotList.indices){
            val hotTv = HotSearchTv(this)
            hotTv.text = hotList[i]
            hotTv.isHot()
            hotTv.layoutParams = llp
            // Puts the tag text in the field first, then searches it the same way the keyboard
            // path does.
            hotTv.setOnClickListener {
                mEtSearch.setText(hotTv.text.toString())
                search(hotTv.text.toString())
            }
            mHotLayout.addView(hotTv)
        }
    }

    // 最近 tv
    private fun getRecentTv() {
        // The result is nullable; null and empty both leave the header hidden and add no tags.
        val recentList : MutableList<RecentSearchBean>? = MyDbUtil.getInstance().queryAllRecent()
        mRecentHeader.visibility = View.GONE
        if (recentList != null) {
            if (recentList.isEmpty()) return
            mRecentHeader.visibility = View.VISIBLE

            // Reverses the returned list in place, so a query result a, b, c is shown as c, b, a.
            recentList.reverse()
            val size = recentList.size

            val llp = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT)

            val margin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10f,
                    resources.displayMetrics).toInt()
            llp.topMargin = margin // 控制行之间的间距
            llp.leftMargin = margin // 控制每个item之间的间距

            for (i in 0 until size) {
                val recentTv = HotSearchTv(this)
                recentTv.text = recentList[i].text
                if (recentList[i].isHot) recentTv.isHot()
                recentTv.setOnClickListener {
                    mEtSearch.setText(recentTv.text.toString())
                    search(recentTv.text.toString())
                }
                recentTv.layoutParams = llp
                mRecentLayout.addView(recentTv)
            }
        }
    }

    /**
     * Desc: 隐藏软键盘
     */
    private fun hideSoftInput(v: View) {
        // Hides the keyboard using the window token of the given view.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0) // 隐藏软键盘
    }

    /**
     * Description : 设置界面
     */
    override fun getContentView(): Int {
        return R.layout.activity_search
    }
}
