/*
 * Supplies the header views, optional indicator and content view that SignCalenderView.setData
 * assembles.
 */
package com.zalsalix.civapalmpass.view.calendar

import android.view.View

abstract class SignCalAdapter{
    abstract fun getHeadCount(): Int
    abstract fun getView(pos: Int): View
    abstract fun getIndicatorView(): View?
    abstract fun getContentView(): View
}
