/*
 * Shows the user's messages as four swipeable tabs with one MessageFragment per title. initView
 * builds the tabs and the fragments in the same loop, then hands both lists to MyPagerAdapter. The
 * title bar's right button only shows a short toast.
 */
package com.zalsalix.civapalmpass.ui.mine

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.view.View

import com.zalsalix.cclib.utils.ToastUtils
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.adapter.MyPagerAdapter
import com.zalsalix.civapalmpass.base.BaseActivity
import com.zalsalix.civapalmpass.fragment.MessageFragment

import kotlinx.android.synthetic.main.activity_my_message.*

/**
 * Description     : 我的消息
 */
class MyMessageActivity : BaseActivity(),View.OnClickListener {

    private val titles = arrayOf("私信","评论","@我","通知")
    private var fragments = ArrayList<Fragment>()

    override fun initView(savedInstanceState: Bundle?) {
        titleView.setRightClickListener(this)
        for(i in 0 until titles.size){
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]))
            // The loop index is also the fragment's argument, so the third title gets
            // MessageFragment.newInstance(2) and tab and page positions line up.
            fragments.add(MessageFragment.newInstance(i))
        }
        viewPager.adapter = MyPagerAdapter(titles,fragments,supportFragmentManager)
        tabLayout.tabMode = TabLayout.MODE_FIXED
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun getContentView(): Int = R.layout.activity_my_message

    override fun onClick(v: View) {
        ToastUtils.showShort(this,"已读")
    }

}
