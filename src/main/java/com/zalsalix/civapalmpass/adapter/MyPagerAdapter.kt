/*
 * Supplies a ViewPager with fragments and tab titles from two parallel collections given at
 * construction. The page count follows the fragment list, so titles needs at least as many
 * entries.
 */
package com.zalsalix.civapalmpass.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import java.util.ArrayList

/**
 * viewpager适配器
 */
class MyPagerAdapter(private val titles: Array<String>, private val fragments: ArrayList<Fragment>, fm: FragmentManager?) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
    override fun getCount(): Int {
        return fragments.size
    }
    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
