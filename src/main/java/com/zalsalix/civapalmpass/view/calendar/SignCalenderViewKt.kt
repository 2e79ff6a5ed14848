@file:JvmName("SignCalenderViewKt")

package com.zalsalix.civapalmpass.view.calendar

/**
 * Default expand and collapse duration in milliseconds.
 */
const val ANIM_DURATION = 500L
