@file:JvmName("CalendarViewKt")

package com.zalsalix.civapalmpass.view.calendar

/**
 * Page of the current month; lower pages are earlier months.
 */
const val INITIAL_POSITION = 500
