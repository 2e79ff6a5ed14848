/*
 * Shows the students who will be charged with a study card and sends the charge request. Students
 * come from the intent bundle either as a ready list or as classes. A class uses its preselected
 * students or, failing that, fetches its roster from the server. Once every class is counted,
 * updateConfirm merges duplicates, fixes per-class head counts, builds the comma-joined id string
 * and calls initCardSum, which sets the flags onClick reads. onClick then either shows a tips
 * dialog or calls charge, which shows a progress dialog while the request runs.
 */
package com.zalsalix.civapalmpass.ui.studycard

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.zalsalix.cclib.Constant
import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.cclib.utils.GlideUtils
import com.zalsalix.cclib.utils.PreferenceUtils
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.base.BaseActivity
import com.zalsalix.civapalmpass.bean.ClassBean
import com.zalsalix.civapalmpass.bean.OrganizationBean
import com.zalsalix.civapalmpass.bean.StudentDetailBean
import com.zalsalix.civapalmpass.bean.StudyCardBean
import com.zalsalix.civapalmpass.fragment.ChargeDialogFragment
import com.zalsalix.civapalmpass.net.MyCommonSubscriber
import com.zalsalix.civapalmpass.net.RequestUtils
import com.zalsalix.civapalmpass.view.ClassItemDecoration
import com.zalsalix.civapalmpass.view.NewCommonDialog
import com.zalsalix.civapalmpass.view.SwipeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_confirm_charge.*

//确认充值界面
class ConfirmChargeActivity : BaseActivity(), View.OnClickListener {

    // Layout resource this screen supplies to BaseActivity.
    override fun getContentView(): Int {
        return R.layout.activity_confirm_charge
    }

    // Set only when the bundle carries a ready-made student list under STUDENTDATA.
    private var studentList: List<StudentDetailBean>? = null
    private var classList: List<ClassBean.ClassDetailBean>? = null
    private lateinit var organizationBean: OrganizationBean.OrganizationDetailBean
    private lateinit var cardBean: StudyCardBean.StudyCardListBean
    private lateinit var mAdapter: BaseQuickAdapter<StudentDetailBean, BaseViewHolder>
    // Backing list passed by reference to mAdapter and read by position in ClassItemDecoration, so
    // every change must be followed by notifyDataSetChanged.
    private var mDatas = ArrayList<StudentDetailBean>()
    private var cardSum: Int = 0
    // pageNo stays 1, so each class fetch asks only for the first page of up to 200 students.
    private var pageNo = 1
    private val pageSize = 200
    // Number of classes handled so far, whether from preselected data or a finished fetch;
    // updateConfirm(true) runs when it reaches classList.size.
    private var mDataNum = 0

    companion object {
        const val BUNDLE = "bundle"
        const val STUDENTDATA = "data"
        val TAG = ConfirmChargeActivity::class.java.simpleName
    }

    //真正的确认充值按钮是否可用
    private var isCanCharge = true

    //人数超过50
    private var isChargeOver = true

    //不用转化为toSet如果list集合中的对象实现的equals和hashcode 就可以在添加到Set集合中的时候自动去重
    private var mDataSet: HashSet<String> = HashSet()
    // Student ids joined by commas with the trailing comma dropped, e.g. ids a and b give "a,b";
    // HashSet order decides the order.
    private var mStuIds = ""

    // First occurrences kept for display; mUselessData collects later entries that the bean's
    // equals treats as already present.
    private val mConfirmData = ArrayList<StudentDetailBean>()
    private val mUselessData = ArrayList<StudentDetailBean>()


    // Over 50 students shows the over-limit message; too few cards shows the dialog's own default
    // text; otherwise the charge is sent.
    override fun onClick(v: View?) {
        if (!isChargeOver) {
            if (!isCanCharge) {
                newCommonDialog = NewCommonDialog.Companion.Builder(this)
                        .setCancelable(false)
                        .setContentView(R.layout.dialog_charge_tips)
                        .setOnClick(R.id.tvReselect, View.OnClickListener {
                            newCommonDialog.dismiss()
                        })
                        .create()
                newCommonDialog.show()
            } else {
                charge()
            }
        } else {
            newCommonDialog = NewCommonDialog.Companion.Builder(this)
                    .setCancelable(false)
                    .setContentView(R.layout.dialog_charge_tips)
                    .setText(R.id.tvMsg, resources.getString(R.string.charge_person_over))
                    .setOnClick(R.id.tvReselect, View.OnClickListener {
                        newCommonDialog.dismiss()
                    })
                    .create()
            newCommonDialog.show()

        }

    }

    private lateinit var newCommonDialog: NewCommonDialog

    override fun initView(savedInstanceState: Bundle?) {
        tvCharge.setOnClickListener(this)
        titleView.setRightClickListener(View.OnClickListener {
            startActivity(Intent(this, ChargeHistoryActivity::class.java))
        })
        titleView.setCloseClickListener(View.OnClickListener {
            startActivity(Intent(this, StudyCardActivity::class.java))
        })
        // The intent must carry this bundle; a null here fails the non-null Bundle declaration.
        var bundle: Bundle = intent.getBundleExtra(BUNDLE)

        // Must run before any data is added, because mAdapter is lateinit and notified below.
        initRv()
        organizationBean = bundle.getSerializable("ORGANIZATION") as OrganizationBean.OrganizationDetailBean
        cardBean = bundle.getSerializable("cardBean") as StudyCardBean.StudyCardListBean
        tvOrganization.text = organizationBean.schoolName
        cardSum = bundle.getInt("cardSum")

        tvChargeName.text = String.format(resources.getString(R.string.current_charge), cardBean.cardName)
        //先将确认充值按钮变为不可点击，等到数据获取完成将其变为可点击...
        updateConfirm(false)

        // If neither key is present, the list stays empty and the button stays disabled from
        // updateConfirm(false).
        if (bundle.getSerializable(STUDENTDATA) != null) {
            studentList = bundle.getSerializable(STUDENTDATA) as List<StudentDetailBean>
            for (s in studentList!!) {
                //需要将学生列表去重后展示，可能有的分班后又手动选了有的分班里面的同学
                if (!mConfirmData.contains(s)) {
                    mConfirmData.add(s)
                } else {
                    mUselessData.add(s)
                }
            }
            for (c in mConfirmData) {
                Log.e("去重之后的学生", c.name + "," + c.title)
            }
            for (i in mUselessData) {
                for (j in mConfirmData) {
                    // For each duplicate, every kept student of the same class with a different id
                    // loses one from count. Example: kept s1, s2, s3 in a class of 3 and a
                    // duplicate of s1 leave s2 and s3 at 2, while s1 stays at 3.
                    if (i.classId == j.classId && i.studentId != j.studentId) {
                        j.count -= 1
                        j.title = j.className + "(" + j.count + "人)"
                    }
                }
            }
            for (t in mConfirmData) {
                Log.e("修改之后的学生", t.name + "," + t.title)
            }
            // Same steps as updateConfirm(true), done inline for the ready-made list.
            mDatas.addAll(mConfirmData)
            mAdapter.notifyDataSetChanged()
            loadingLayout.visibility = View.GONE
            tvCharge.isEnabled = true
            tvCharge.setBackgroundColor(resources.getColor(R.color.c_41B5FF))
            mDataSet.clear()
            mStuIds = ""
            for (data in mDatas) {
                mDataSet.add(data.studentId)
            }
            for (studentId in mDataSet) {
                mStuIds += (studentId + ",")
            }
            Log.e(TAG, "传入学生Id数组->$mStuIds")
            // Drops the trailing comma; an empty string stays empty.
            mStuIds = mStuIds.dropLast(1)
            initCardSum()

        } else if (bundle.getSerializable("classData") != null) {
            classList = bundle.getSerializable("classData") as List<ClassBean.ClassDetailBean>
            // classList is assigned before this call because getData later reads it with !!.
            initClassData(classList!!)
        }
    }

    // Charging is allowed only for 50 students or fewer, and only when students ×
    // UseStudyCardActivity.number fits in mCurrentCount. Example: number 2, 30 students, 50 cards
    // gives 60 > 50, so the buy message shows. With 51 students the button is greyed out.
    private fun initCardSum() {
        isChargeOver = mDatas.size > 50
        if (mDatas.size * UseStudyCardActivity.number <= UseStudyCardActivity.mCurrentCount && !isChargeOver) {
            isCanCharge = true
            var drawable = resources.getDrawable(R.drawable.icon_charge_confirm)
            tvCurrent.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            tvCurrent.text = String.format(resources.getString(R.string.charge_msg), UseStudyCardActivity.number*mDatas.size,UseStudyCardActivity.mCurrentCount)
            tvCharge.isEnabled = true
            tvCharge.setBackgroundColor(ContextCompat.getColor(this, R.color.c_41B5FF))

        } else {
            isCanCharge = false
            var drawable = resources.getDrawable(R.drawable.icon_charge_error)
            tvCurrent.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            if (isChargeOver) {
                tvCurrent.text = "本次充值人数超过50人，无法充值"
                tvCharge.isEnabled = false
                tvCharge.setBackgroundColor(ContextCompat.getColor(this, R.color.c_c9c9c9))


            } else {
                // The button stays enabled here, so a click reaches onClick and shows the tips
                // dialog.
                tvCurrent.text = String.format(resources.getString(R.string.charge_buy_msg),  UseStudyCardActivity.number*mDatas.size,UseStudyCardActivity.mCurrentCount)
            }

        }
    }

    // Each class adds one to mDataNum, either here or in getData's onSuccess. If no class needs a
    // fetch, updateConfirm(true) runs synchronously inside this loop.
    private fun initClassData(classList: List<ClassBean.ClassDetailBean>) {
        for (classBean in classList) {
            if (classBean.isSelected) {
                // Preselected students get the pick count as their class size. Example: 3 picks in
                // class "A" set count 3 and title "A(3人)".
                if (classBean.preSelectData.size > 0) {
                    classBean.preSelectData.forEach {
                        it.count = classBean.preSelectData.size
                        it.title = it.className + "(" + classBean.preSelectData.size + "人)"
                    }
                    mDatas.addAll(classBean.preSelectData)
                    mAdapter.notifyDataSetChanged()
                    mDataNum++
                    if (mDataNum == classList.size) {
                        updateConfirm(true)
                    }
                } else {
                    // A selected class with no picks loads its whole roster from the server.
                    getData(classBean)
                }
            } else {
                // Same handling as a selected class with picks.
                if (classBean.preSelectData.size > 0) {
                    classBean.preSelectData.forEach {
                        it.count = classBean.preSelectData.size
                        it.title = it.className + "(" + classBean.preSelectData.size + "人)"
                    }
                    mDatas.addAll(classBean.preSelectData)
                    mAdapter.notifyDataSetChanged()
                    mDataNum++
                    if (mDataNum == classList.size) {
                        updateConfirm(true)
                    }
                } else {
                    // An unselected class without picks adds no students but still counts.
                    mDataNum++
                    if (mDataNum == classList.size) {
                        updateConfirm(true)
                    }
                }

            }

        }
    }

    // Sends the card id and class id, then keeps only students whose frezen is "0".
    private fun getData(classDetail: ClassBean.ClassDetailBean) {
        val body: RequestBody = RequestBody(this@ConfirmChargeActivity)
        body.pageNo = pageNo.toString()
        body.pageSize = pageSize.toString()
        body.appId = UseStudyCardActivity.mCardId
        body.classId = classDetail.classId
        RequestUtils.createApi()
                .getStudents(body)
                .compose(RequestUtils.handleResult())
                .subscribe(object : MyCommonSubscriber<List<StudentDetailBean>>(this@ConfirmChargeActivity) {
                    override fun onSuccess(t: List<StudentDetailBean>?) {
                        if (t != null) {
                            for (student in t) {
                                if ("0" == student.frezen) {
                                student.classId=classDetail.classId
                                    // Uses the class's realCount rather than the number of
                                    // students returned.
                                    student.count=classDetail.realCount
                                    student.className=classDetail.className
                                    student.title=classDetail.className + "(" + classDetail.realCount + "人)"
                                    mDatas.add(student)
                                }
                            }
                            mAdapter.notifyDataSetChanged()
                            // The counter advances only when the result list is non-null, and
                            // onFail/onError never advance it. In those cases updateConfirm(true)
                            // is never reached and the button stays disabled.
                            mDataNum++
                            if (mDataNum == classList!!.size) {
                                updateConfirm(true)
                            }
                        }

                    }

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

    private fun initRv() {
        // Each row shows the name and the head picture, with the default user icon as placeholder
        // and error image. Swiping is turned off.
        mAdapter = object : BaseQuickAdapter<StudentDetailBean, BaseViewHolder>(R.layout.item_student, mDatas) {
            override fun convert(helper: BaseViewHolder, item: StudentDetailBean) {
                helper.setText(R.id.tvStudent, item.name)
                helper.getView<SwipeLayout>(R.id.swipeLayout).setSwipeEnable(false)
                GlideUtils.loadPlaceImage(this@ConfirmChargeActivity, item.headPic, helper.getView<ImageView>(R.id.civPhoto), R.drawable.icon_defalut_user, R.drawable.icon_defalut_user)
            }
        }
        rv.layoutManager = LinearLayoutManager(this@ConfirmChargeActivity)
        rv.adapter = mAdapter
        rv.addItemDecoration(ClassItemDecoration(this@ConfirmChargeActivity, object : ClassItemDecoration.IGroupInfoCallBack {
            override fun getGroupInfo(pos: Int): StudentDetailBean {
                return mDatas[pos]
            }

            // A row starts a group when its classId differs from the previous row's. Position 0
            // always starts a group, and positions past the list never do.
            override fun isFirstInGroup(pos: Int, studentDetailBean: StudentDetailBean): Boolean {
                if (pos == 0) {
                    return true
                } else {
                    if (pos < mDatas.size) {
                        return mDatas[pos].classId != mDatas[pos - 1].classId
                    } else {
                        return false
                    }
                }
            }
        }))
    }

    private lateinit var dialogFragment: ChargeDialogFragment
    // Creates a new fragment on each call and overwrites dialogFragment, so later dismiss calls
    // reach only the latest one. commitAllowingStateLoss lets it be added even after state is
    // saved.
    fun showChargeDialog(type: Int, desc: String? = "") {
        dialogFragment = ChargeDialogFragment.newInstance(type, desc)
        fragmentManager.beginTransaction().let {
            it.add(dialogFragment, "")
            it.commitAllowingStateLoss()
        }
    }

    // Sends the card, the per-student card count, the joined student ids, the organization's
    // parentId and the saved user name, with cardType "0".
    private fun charge() {
        showChargeDialog(ChargeDialogFragment.TYPE_CHARGE)

        var requestBody = RequestBody(this)
        requestBody.schoolStudycardId = cardBean.id
        requestBody.cardNum = UseStudyCardActivity.number.toString()
        requestBody.stuIds = mStuIds
        requestBody.schoolId = organizationBean.parentId
        requestBody.cardName = cardBean.cardName
        requestBody.cardType = "0"
        requestBody.userName = PreferenceUtils.getPrefString(this, Constant.USERNAME, "")
        RequestUtils.createApi().chargeStudyCard(requestBody)
                .compose(RequestUtils.handleResult())
                .subscribe(object : MyCommonSubscriber<String>(this) {
                    override fun onSuccess(t: String?) {
                        // The result dialog appears only after the progress bar has been filled
                        // and the progress dialog closed.
                        dialogFragment.setFullProgress {
                            dialogFragment.dismiss()
                            showChargeDialog(ChargeDialogFragment.TYPE_CHARGE_RESULT,
                                    t ?: "${mDataSet.size}人全部充值成功,详情查看充值记录")
                        }
                    }

                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        Log.e("ConfirmCharge", "onFail")
                        dialogFragment.setFullProgress {
                            dialogFragment.dismiss()
                        }
                    }

                    // Network errors close the progress dialog at once, without filling it.
                    override fun onNetError(errorMsg: String?) {
                        dialogFragment.dismiss()
                    }

                })
    }

    // true rebuilds the id set and merged list from mDatas, then re-evaluates the card check;
    // false only greys out the button.
    private fun updateConfirm(isUse: Boolean) {
        if (isUse) {

            loadingLayout.visibility = View.GONE
            tvCharge.isEnabled = true
            tvCharge.setBackgroundColor(resources.getColor(R.color.c_41B5FF))
            mDataSet.clear()
            mConfirmData.clear()
            mUselessData.clear()
            mStuIds = ""

            for (data in mDatas) {
                mDataSet.add(data.studentId)
                if (!mConfirmData.contains(data)) {
                    mConfirmData.add(data)
                } else {
                    mUselessData.add(data)
                }
            }
            for (studentId in mDataSet) {
                mStuIds += (studentId + ",")
            }

            Log.e(TAG, "传入学生Id数组->$mStuIds")
            mStuIds = mStuIds.dropLast(1)
            for (c in mConfirmData) {
                Log.e("去重之后的学生", c.name + "," + c.title)
            }
            // Same count adjustment as in initView; counts set earlier from preSelectData size or
            // realCount are reduced once per duplicate in the same class.
            for (i in mUselessData) {
                for (j in mConfirmData) {
                    if (i.classId == j.classId && i.studentId != j.studentId) {
                        j.count -= 1
                        j.title = j.className + "(" + j.count + "人)"
                    }
                }
            }
            for (t in mConfirmData) {
                Log.e("修改之后的学生", t.name + "," + t.title)
            }

            // Cleared only after mConfirmData is built from it, then refilled with the merged
            // entries so the adapter and decoration see the same list.
            mDatas.clear()
            mDatas.addAll(mConfirmData)
            mAdapter.notifyDataSetChanged()
            initCardSum()


        } else {
            tvCharge.isEnabled = false
            tvCharge.setBackgroundColor(resources.getColor(R.color.c_c9c9c9))

        }
    }


}
