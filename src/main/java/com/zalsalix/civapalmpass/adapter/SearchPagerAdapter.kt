/*
 * Feeds a ViewPager with fragments and titles from lists that the init block stores. The page
 * count comes from the fragment list. The empty destroyItem override keeps each page's fragment in
 * place after it scrolls out of range.
 */
package com.zalsalix.civapalmpass.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import java.util.ArrayList

class SearchPagerAdapter(fm: FragmentManager, fragments: ArrayList<Fragment>, titles: List<String>) : FragmentPagerAdapter(fm) {
    private val mFragments: ArrayList<Fragment>
    private val mTitles: List<String>
    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Titles share the fragments' positions, so a title list shorter than the fragment list
        // throws IndexOutOfBoundsException for the missing page.
        return mTitles[position]
    }

    // 不销毁页面，保留已创建的 Fragment
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}

    init {
        mFragments = fragments
        mTitles = titles
    }
}
