@file:JvmName("CalPagerAdapterKt")

package com.zalsalix.civapalmpass.view.calendar

/**
 * Total pages; INITIAL_POSITION sits mid-range so swiping works both ways.
 */
const val MAX_COUNT = 1000
