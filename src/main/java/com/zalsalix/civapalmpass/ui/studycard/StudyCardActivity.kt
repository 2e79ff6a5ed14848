/*
 * Shows a study-card screen with a student tab and a teacher tab. Each tab is a StudyCardFragment
 * in the same container, switched with hide and show instead of replace. The organization detail
 * is fetched once at start and kept in detailBean, which the title bar's right button hands to
 * ChargeHistoryActivity. The student tab is refreshed when a new intent arrives and when an
 * EventBean of type 2 is posted, so the activity registers with EventBus in initView and
 * unregisters in onDestroy.
 */
package com.zalsalix.civapalmpass.ui.studycard

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.View
import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.base.BaseActivity
import com.zalsalix.civapalmpass.bean.EventBean
import com.zalsalix.civapalmpass.bean.OrganizationBean.OrganizationDetailBean
import com.zalsalix.civapalmpass.fragment.StudyCardFragment
import com.zalsalix.civapalmpass.net.MyCommonSubscriber
import com.zalsalix.civapalmpass.net.RequestUtils
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_study_card.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudyCardActivity : BaseActivity() {

    private var teacherFragment:StudyCardFragment? = null
    private var studentFragment:StudyCardFragment? = null

    private var currentFlag = 0 //0 学生，1 教师

    /**
     * Stays null until getOrganizationInfo succeeds, and stays null if the request fails.
     */
    var detailBean : OrganizationDetailBean? = null

    override fun getContentView() = R.layout.activity_study_card

    override fun initView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)

        getOrganizationInfo()

        titleView.setRightClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(this@StudyCardActivity, ChargeHistoryActivity::class.java)
                // If the request has not succeeded yet, the extra is put as null.
                intent.putExtra(ChargeHistoryActivity.DATA, detailBean as Serializable?)
                startActivity(intent)
            }
        })

        tvStudent.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // A click on the tab already shown does nothing, so exchange runs only on a real
                // switch.
                if (currentFlag != 0){
                    currentFlag = 0
                    exchange(currentFlag)
                }
            }
        })

        tvTeacher.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (currentFlag != 1){
                    currentFlag = 1
                    exchange(currentFlag)
                }
            }
        })

        // After a recreation the fragment manager has restored the tabs, so they are taken back,
        // not added again.
        studentFragment = supportFragmentManager.findFragmentByTag("student") as StudyCardFragment?
        teacherFragment = supportFragmentManager.findFragmentByTag("teacher") as StudyCardFragment?
        showStudentFragment()
    }

    /**
     * 获取机构信息
     */
    private fun getOrganizationInfo() {
        RequestUtils.createApi().getOrganizationMsg(RequestBody(this))
                .compose(RequestUtils.handleResult<OrganizationDetailBean>())
                .subscribe(object :MyCommonSubscriber<OrganizationDetailBean>(this){
                    override fun onSuccess(t: OrganizationDetailBean) {
                        detailBean = t
                    }
                })
    }

    /**
     * The chosen tab's label gets c_41B5FF and the other gets c_A3C2D4. Flag 0 means student, and
     * any other value means teacher.
     */
    private fun exchange(flag:Int) {
        if (flag == 0){
            tvStudent.setTextColor(ContextCompat.getColor(this, R.color.c_41B5FF))
            tvTeacher.setTextColor(ContextCompat.getColor(this, R.color.c_A3C2D4))
            showStudentFragment()
        }else{
            tvStudent.setTextColor(ContextCompat.getColor(this, R.color.c_A3C2D4))
            tvTeacher.setTextColor(ContextCompat.getColor(this, R.color.c_41B5FF))
            showTeacherFragment()
        }
    }

    /**
     * Only the student tab is refreshed. The teacher tab keeps its content.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        studentFragment?.onRefresh()
    }

    /**
     * The teacher tab is hidden if it exists. The student fragment is created on first use with
     * the tag "student", so initView can find it after a recreation. Both steps share one
     * transaction, so the swap is applied at once.
     */
    private fun showStudentFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        teacherFragment?.run {
            transaction.hide(this)
        }
        if (studentFragment == null){
            studentFragment = StudyCardFragment.newInstance(0)
            transaction.add(R.id.fmContent, studentFragment!!, "student")
        }
        transaction.show(studentFragment!!).commit()
    }

    /**
     * Mirrors showStudentFragment with the roles swapped, using the tag "teacher" and argument 1.
     */
    private fun showTeacherFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        studentFragment?.run {
            transaction.hide(this)
        }
        if (teacherFragment == null){
            teacherFragment = StudyCardFragment.newInstance(1)
            transaction.add(R.id.fmContent, teacherFragment!!, "teacher")
        }
        transaction.show(teacherFragment!!).commit()
    }

    override fun onDestroy() {
        // This pairs with register in initView. Without it, EventBus would keep a reference to the
        // destroyed activity and deliver events to it.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * MAIN delivery means onRefresh runs on the UI thread whatever thread posted the event. Only
     * type 2 triggers an action, and other types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: EventBean) {
        Log.e("StudyCardActivity", event.type.toString())
        when(event.type){
            2->studentFragment?.onRefresh()
        }

    }
}
