package com.zalsalix.civapalmpass.ui.signin

/**
 * Shared-element transition names; both screens must use the same values.
 */
const val FLAG_SIGN_IMAGE = "flag_sign_image"
const val FLAG_SIGN_TEXT = "flag_sign_text"
