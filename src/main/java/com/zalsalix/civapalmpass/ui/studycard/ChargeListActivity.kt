/*
 * The activity builds the list of students to charge a study card to, grouped by class, from the
 * classes passed in the launching intent's bundle. initView reads the bundle, sets up the
 * RecyclerView adapter, and then calls initData. For each class, initData adds its preselected
 * students to the shared mDatas list, or fetches the class's students over the network when the
 * class is fully selected and has none preselected. mDataNum counts the classes that have finished
 * loading, and the confirm button is enabled only once it equals dataList.size. Confirming passes
 * the list and a per-student card sum to ConfirmChargeActivity.
 */
package com.zalsalix.civapalmpass.ui.studycard

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.cclib.utils.GlideUtils
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.base.BaseActivity
import com.zalsalix.civapalmpass.bean.ClassBean
import com.zalsalix.civapalmpass.bean.OrganizationBean
import com.zalsalix.civapalmpass.bean.StudentDetailBean
import com.zalsalix.civapalmpass.bean.StudyCardBean
import com.zalsalix.civapalmpass.net.MyCommonSubscriber
import com.zalsalix.civapalmpass.net.RequestUtils
import com.zalsalix.civapalmpass.view.ClassItemDecoration
import com.zalsalix.civapalmpass.view.SwipeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_charge_list.*

import java.util.ArrayList
import java.util.HashSet

/**
 * 增加课学卡页面
 */
class ChargeListActivity : BaseActivity(), View.OnClickListener {

    //已加载完成的班级个数
    private var mDataNum = 0
    /**
     * Backing list shared by the adapter, the group decoration and onClick. Each class's rows are
     * appended in one batch, so rows of the same class stay contiguous, which isFirstInGroup
     * depends on.
     */
    private var mDatas = ArrayList<StudentDetailBean>()

    private lateinit var mAdapter: BaseQuickAdapter<StudentDetailBean, BaseViewHolder>
    /**
     * Read from the bundle, but onClick computes its own card sum instead of using this value.
     */
    private var cardSum: Int = 0
    private lateinit var cardBean: StudyCardBean.StudyCardListBean
    private lateinit var organizationBean: OrganizationBean.OrganizationDetailBean
    private lateinit var dataList: List<ClassBean.ClassDetailBean>
    override fun getContentView(): Int {
        return R.layout.activity_charge_list
    }

    /**
     * A single request fetches up to pageSize students per class, and pageNo is never advanced
     * here.
     */
    private var pageNo = 1
    private val pageSize = 200

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.setRightClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@ChargeListActivity,ChargeHistoryActivity::class.java)
                this@ChargeListActivity.startActivity(intent)
            }

        })
        tvTitle.setCloseClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@ChargeListActivity, StudyCardActivity::class.java)
                this@ChargeListActivity.startActivity(intent)
            }

        })

        // The keys read here must match those the launching screen wrote. "ORGANIZATION" is a
        // literal and has no constant in the companion object.
        val bundle = intent.getBundleExtra(BUNDLE)
        cardSum = bundle.getInt(CARDSUM)
        cardBean = bundle.getSerializable(CARDBEAN) as StudyCardBean.StudyCardListBean
        organizationBean = bundle.getSerializable("ORGANIZATION") as OrganizationBean.OrganizationDetailBean
        tvOrganization.text = organizationBean.schoolName
        dataList = bundle.getSerializable(CLASSDATA) as List<ClassBean.ClassDetailBean>

        tvConfirm.setOnClickListener(this)
        // The button stays disabled until every class in dataList has been counted in mDataNum.
        updateConfirm(false)
        //设置班级数据
        initRv()
        initData(dataList)
    }

    /**
     * Loading is asynchronous only when getData runs, so mDataNum may reach dataList.size here or
     * later inside a network callback.
     */
    private fun initData(classList: List<ClassBean.ClassDetailBean>) {
        classList.forEach {
            //如果是全选状态
            if (it.isSelected) {
                //已选学生
                if (it.preSelectData.size > 0) {
                    it.preSelectData.forEach { bean ->
                        bean.count = it.preSelectData.size
                        // For example, three preselected students in class A each get count 3 and
                        // the title "A(3人)".
                        bean.title = "${bean.className}(${it.preSelectData.size}人)"
                    }
                    mDatas.addAll(it.preSelectData)
                    mAdapter.notifyDataSetChanged()
                    mDataNum += 1
                    // For example, with two classes that both have preselected students, the
                    // second pass makes mDataNum 2 and enables confirm.
                    if (mDataNum == dataList.size) {
                        updateConfirm(true)
                    }
                } else {
                    // A network fetch happens only when a class is fully selected and has no
                    // preselected students.
                    getData(it)
                }
            } else {
                //只有已选学生
                if (it.preSelectData.size > 0) {
                    //如果有已选数据
                    it.preSelectData.forEach { bean ->
                        bean.count = it.preSelectData.size
                        bean.title = "${bean.className}(${it.preSelectData.size}人)"
                    }
                    mDatas.addAll(it.preSelectData)
                    mAdapter.notifyDataSetChanged()
                    // A class that is not selected and has no preselected students never
                    // increments mDataNum.
                    mDataNum += 1
                    if (mDataNum == dataList.size) {
                        updateConfirm(true)
                    }

                }
            }
        }
    }

    /**
     * 根据classId获取班级学生
     */

    private fun getData(classBean: ClassBean.ClassDetailBean) {
        val body = RequestBody(this)
        body.pageNo = pageNo.toString()
        body.pageSize = pageSize.toString()
        // The app id comes from a static field on UseStudyCardActivity, so that screen must have
        // set it first.
        body.appId = UseStudyCardActivity.mCardId
        body.classId = classBean.classId
        RequestUtils.createApi().getStudents(body).compose(RequestUtils.handleResult())
                .subscribe(object : MyCommonSubscriber<List<StudentDetailBean>?>(this) {
                    override fun onSuccess(t: List<StudentDetailBean>?) {
                        t?.let {
                            for (studentDetailBean in it) {
                                // Only students whose frezen is "0" are kept. Their count and
                                // title use classBean.realCount rather than the number of rows
                                // actually added.
                                if ("0" == studentDetailBean.frezen) {
                                    studentDetailBean.classId = classBean.classId
                                    studentDetailBean.className = classBean.className
                                    studentDetailBean.count = classBean.realCount
                                    studentDetailBean.title = "${classBean.className}(${classBean.realCount}人)"
                                    mDatas.add(studentDetailBean)
                                }
                            }
                            mAdapter.notifyDataSetChanged()
                            // Counted once per response, even when the list is empty. A null list
                            // skips the counting.
                            mDataNum += 1
                            if (mDataNum == dataList.size) {
                                updateConfirm(true)
                            }
                        }
                    }

                    // On failure the loading overlay is hidden but mDataNum does not advance, so
                    // the confirm button stays disabled.
                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        loadingLayout?.visibility = View.GONE

                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        loadingLayout?.visibility = View.GONE

                    }
                })
    }

    /**
     * 初始化学生列表
     */
    private fun initRv() {
        mAdapter = object : BaseQuickAdapter<StudentDetailBean, BaseViewHolder>(R.layout.item_student, mDatas) {
            override fun convert(helper: BaseViewHolder, item: StudentDetailBean) {
                helper.setText(R.id.tvStudentName, item.name)
                // The listener is set again on each bind so that it captures the item currently
                // bound to this row.
                helper.getView<TextView>(R.id.tvDel).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The swipe menu is closed before the row is removed, so a recycled view
                        // does not reappear open.
                        helper.getView<SwipeLayout>(R.id.swipeLayout).quickClose()
                        mDatas.remove(item)
                        //动态改变标题栏的数字
                        mData.forEach {
                            if (it.classId == item.classId) {
                                // Every remaining row of the same class is updated. For example, a
                                // count of 3 becomes 2 and the header reads "A(2人)".
                                it.count -= 1
                                it.title = "${it.className}(${it.count}人)"
                            }
                        }
                        mAdapter.notifyDataSetChanged()
                        // With no students left, the confirm button is hidden rather than just
                        // disabled.
                        if (mDatas.size == 0) {
                            tvConfirm.visibility= View.GONE
                        }
                    }

                })
                GlideUtils.loadPlaceImage(this@ChargeListActivity, item.headPic, helper.getView<ImageView>(R.id.img), R.drawable.icon_defalut_user, R.drawable.icon_defalut_user)


            }
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = mAdapter
        // Draws a class header above each group, using the title of that group's first row.
        rv.addItemDecoration(ClassItemDecoration(this, object : ClassItemDecoration.IGroupInfoCallBack {
            //根据索引获取分组信息
            override fun getGroupInfo(pos: Int): StudentDetailBean {
                return mDatas[pos]
            }

            //判断是否是组内第一个
            override fun isFirstInGroup(pos: Int, studentDetailBean: StudentDetailBean): Boolean {
                // Example: for rows with classIds [1,1,2], positions 0 and 2 start a group and
                // position 1 does not.
                if (pos == 0) {
                    return true
                } else if (pos < mDatas.size) {
                    val groupId = mDatas[pos].classId
                    val lastGroupId = mDatas[pos - 1].classId
                    return groupId != lastGroupId

                }
                // Positions past the end of mDatas are treated as not starting a group.
                return false
            }
        }))
    }


    /**
     * Enabling also hides the loading overlay. Disabling leaves the overlay as it is.
     */
    private fun updateConfirm(canUse: Boolean) {
        if (canUse) {
            loadingLayout.visibility = View.GONE
            tvConfirm.isEnabled = true
            tvConfirm.setBackgroundColor(resources.getColor(R.color.c_41B5FF))
        } else {
            tvConfirm.isEnabled = false
            tvConfirm.setBackgroundColor(resources.getColor(R.color.c_c9c9c9))
        }
    }

    /**
     * Collects distinct studentIds, so a student listed under two classes is charged once.
     */
    private val mDataSet = HashSet<String>()

    override fun onClick(v: View?) {
        mDataSet.clear()
        mDatas.forEach {
            mDataSet.add(it.studentId)
        }
        val bundle = Bundle().apply {
            putSerializable("data", mDatas)
            putSerializable("cardBean", cardBean)
            putSerializable("ORGANIZATION", organizationBean)
            // Example: rows for students s1, s1 and s2 give 2 distinct ids, and with
            // UseStudyCardActivity.number equal to 3 the sum is 6.
            putInt("cardSum", mDataSet.size * UseStudyCardActivity.number)
        }
        val intent = Intent(this, ConfirmChargeActivity::class.java)
        intent.putExtra(BUNDLE, bundle)
        startActivity(intent)

    }

    /**
     * Keys that callers must use when building this activity's bundle.
     */
    companion object {
        val TAG = ChargeListActivity::class.java.simpleName

        const val BUNDLE = "bundle"
        const val CARDSUM = "cardSum"
        const val CARDBEAN = "cardBean"
        const val CLASSDATA = "classData"

    }
}
