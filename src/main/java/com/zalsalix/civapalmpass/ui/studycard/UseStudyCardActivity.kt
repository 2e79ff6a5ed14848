/*
 * Lets the user pick how many units of a study card to charge. The count is bounded from 1 to the
 * smaller of 9 and the card's unused balance. The screen also hosts SchoolFragment as a base
 * screen under fragments pushed through addFragment. The count, card id and balance sit in
 * companion-object fields, so they outlive this activity instance, and each count change is posted
 * as a ChargeEvent. initView must run before the counter buttons are used, because it reads the
 * card from the intent and sets maxNumber.
 */
package com.zalsalix.civapalmpass.ui.studycard

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.util.Log
import android.view.View
import com.zalsalix.cclib.utils.ToastUtils
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.base.BaseActivity
import com.zalsalix.civapalmpass.bean.ChargeEvent
import com.zalsalix.civapalmpass.bean.OrganizationBean.OrganizationDetailBean
import com.zalsalix.civapalmpass.bean.StudyCardBean.StudyCardListBean
import com.zalsalix.civapalmpass.fragment.SchoolFragment
import kotlinx.android.synthetic.main.activity_use_study_card.*
import org.greenrobot.eventbus.EventBus
import kotlin.math.min

/*
* 使用课卡
* */
class UseStudyCardActivity : BaseActivity() , View.OnClickListener {

    companion object {
        const val ORGANIZATION = "ORGANIZATION"
        const val DATA = "CLASSDATA"//课卡
        /**
         * This field starts at 1 and is not reset in initView, so a new instance starts from the
         * value the last one left. onClick and addCount keep it between 1 and maxNumber.
         */
        var number = 1 //充值张数
        var mCardId = ""
        var mCurrentCount = 0
    }

    private val TAG = UseStudyCardActivity::class.java.simpleName

    private lateinit var schoolFragment: SchoolFragment

    /**
     * This is the fixed cap. The bound actually used is maxNumber.
     */
    private var maxCount = 9
    /**
     * It stays 0 until initView sets it from the balance.
     */
    private var maxNumber = 0

    var mScrollTitles = arrayListOf<String>()
    /**
     * Must come through the DATA extra, because initView reads it whether or not the extra was
     * present.
     */
    lateinit var cardBean: StudyCardListBean
    var organizationBean : OrganizationDetailBean? = null


    override fun getContentView(): Int {
        return R.layout.activity_use_study_card
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Reducing always brings the count below the maximum, so the increase button is shown
            // again. With maxNumber 5 and number 5, one tap gives 4 with increase visible.
            R.id.ivReduce -> {
                ivIncrease.visibility = View.VISIBLE
                if (number > 1) {
                    number--
                    tvNum.text = number.toString()
                    EventBus.getDefault().post(ChargeEvent(number))
                } else {
                    ToastUtils.showShort(this, "最小充值1张")
                }
            }
            // With a balance of 0, maxNumber is 0, so every tap only shows the "最大充值0张" toast.
            R.id.ivIncrease -> addCount(maxNumber)
        }
        // Sets button state after each click. At 1, reduce is disabled. From 2 up to maxNumber,
        // both are enabled. Above that, increase is disabled.
        if (number == 1){
            ivIncrease.isEnabled = true
            ivReduce.setImageResource(R.drawable.icon_reduce_enable)
            ivReduce.isEnabled = false
        }else if (2 <= number && maxNumber >= number){
            ivIncrease.isEnabled = true
            ivReduce.setImageResource(R.drawable.icon_reduce)
            ivReduce.isEnabled = true
        }else{
            // Only increase is changed here, and reduce keeps whatever state it had before.
            ivIncrease.isEnabled = false
        }

    }

    /**
     * max is the upper bound for number. Every change is posted as a ChargeEvent, and the increase
     * button is hidden once the bound is reached.
     */
    private fun addCount(max: Int) {
        // With max 5 and number 4, this makes number 5, posts ChargeEvent(5) and hides increase.
        if (number < max) {
            number++
            tvNum.text = number.toString()
            EventBus.getDefault().post(ChargeEvent(number))
            ivIncrease.visibility = if (number == max) View.GONE else View.VISIBLE
        } else {
            ToastUtils.showShort(this, "最大充值${max}张")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Each extra is null when it was not supplied, so each one is checked before the cast.
        val organization = intent.getSerializableExtra(ORGANIZATION)
        val data = intent.getSerializableExtra(DATA)
        if (organization != null) {
            organizationBean = organization as OrganizationDetailBean
        }
        if (data != null) {
            cardBean = data as StudyCardListBean
        }
        // Copied into the companion field so code outside this instance can read the card id.
        mCardId = cardBean.appId

        //当前充值
        tvCharge.text = String.format(resources.getString(R.string.current_charge),cardBean.cardName)
        //当前余额
        mCurrentCount = cardBean.unuseCount
        // maxNumber is the largest allowed number. A balance of 5 gives 5, and a balance of 20
        // gives 9.
        maxNumber = min(maxCount, mCurrentCount)

        // A balance of 1200 is shown as "999+", while 999 is shown as is.
        var count = if (mCurrentCount > 999) "999+" else mCurrentCount.toString()
        //当前余额
        tvCurrent.text = String.format(resources.getString(R.string.current_num),count)

        titleView.setBackOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // A count of 0 means only schoolFragment is on screen, so the activity closes.
                // Otherwise every entry added by addFragment is popped in one tap, back to
                // schoolFragment.
                if (supportFragmentManager?.backStackEntryCount == 0){
                    finish()
                }else{
                    supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
        })

        //启动充值记录
        titleView.setRightClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // No extra is passed to the history screen here.
                startActivity(Intent(this@UseStudyCardActivity, ChargeHistoryActivity::class.java))
            }
        })

        ivReduce.isEnabled = false   //设置默认值
        ivReduce.setOnClickListener(this)
        ivIncrease.setOnClickListener(this)
        var simpleName = SchoolFragment::class.java.simpleName
        // An instance restored by the fragment manager, found by its simple class name tag, is
        // reused. Otherwise a new one is created.
        schoolFragment = supportFragmentManager.findFragmentByTag(simpleName) as SchoolFragment? ?: SchoolFragment.newInstance()
        // schoolFragment is not put on the back stack, so it stays as the base screen. After a
        // recreation the fragment manager has restored it, so it is not added again.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fmContent, schoolFragment, simpleName)
                    .show(schoolFragment)
                    .commit()
        }


        Log.e(TAG, "当前Fragment回退栈数量-> ${supportFragmentManager?.backStackEntryCount}")
    }

    /**
     * Adds the fragment over schoolFragment and hides schoolFragment in one back-stack entry.
     * Popping that entry removes the fragment and shows schoolFragment again.
     */
    fun addFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
                .add(R.id.fmContent, fragment, tag)
                .hide(schoolFragment)
                .show(fragment)
                .addToBackStack(null)
                .commit()
    }
}
