/*
 * Study hub screen that sets its own title text and closes on the back icon. Its two rows open
 * MyShoppingActivtiy or MySignUpActivity. It keeps no state, and each tap starts a new activity on
 * top of this one.
 */
package com.zalsalix.civapalmpass.ui.mine

import android.content.Intent
import android.os.Bundle

import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.base.BaseActivity
import com.zalsalix.civapalmpass.ui.cardpack.MySignUpActivity

import kotlinx.android.synthetic.main.activity_my_study.*

class MyStudyActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        txtv_title.text = "我的学习"
        img_back.setOnClickListener { finish() }
        layout_purchase.setOnClickListener {
            startActivity(Intent(this, MyShoppingActivtiy::class.java))
        }
        layout_apply.setOnClickListener {
            startActivity(Intent(this, MySignUpActivity::class.java))
        }
    }

    override fun getContentView(): Int = R.layout.activity_my_study

}
