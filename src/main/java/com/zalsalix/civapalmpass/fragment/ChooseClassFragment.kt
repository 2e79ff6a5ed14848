/*
 * Shows a school's classes page by page, lets the user pick whole classes or open a per-class
 * student picker, and keeps a running student total that drives the bottom bar and the charge
 * screens. The campus passed to newInstance becomes request parameters, and getData appends each
 * returned page to mDatas, which backs the adapter. Checkbox toggles and the student picker's
 * callback both change sum, mSelectedDatas and each class's preSelectId/preSelectData, and then
 * call setSelectData to redraw the bar. setOnDestroyListener must be called before any class row
 * is opened or the fragment is destroyed, because mIClassListener is lateinit. ChargeEvent posts
 * on the EventBus also trigger a redraw.
 */
package com.zalsalix.civapalmpass.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.bean.CampusBean
import com.zalsalix.civapalmpass.bean.ChargeEvent
import com.zalsalix.civapalmpass.bean.ClassBean
import com.zalsalix.civapalmpass.bean.StudentDetailBean
import com.zalsalix.civapalmpass.net.MyCommonSubscriber
import com.zalsalix.civapalmpass.net.RequestUtils
import com.zalsalix.civapalmpass.ui.studycard.ChargeListActivity
import com.zalsalix.civapalmpass.ui.studycard.ConfirmChargeActivity
import com.zalsalix.civapalmpass.ui.studycard.UseStudyCardActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscription
import java.util.ArrayList
import java.util.HashMap

/**
 * The adapter calls onLoadMoreRequested when the list is scrolled to its end, and the click
 * handler serves the bottom bar's three views.
 */
class ChooseClassFragment : Fragment(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /** The support library 28 Fragment has no requireView(); this gives the same non-null view. */
    private fun requireView(): View = view!!

    /**
     * A short last page sets isAll, so this only closes the footer; otherwise the next page is
     * fetched, and onFail takes pageNo back down if that fetch fails.
     */
    override fun onLoadMoreRequested() {
        if (isAll) {
            adapter.loadMoreEnd()
        } else {
            pageNo++
            getData()
        }
    }

    private lateinit var adapter: BaseQuickAdapter<ClassBean.ClassDetailBean, BaseViewHolder>
    internal val TAG = ChooseClassFragment::class.java.simpleName

    companion object {
        private const val SCHOOL = "SCHOOL"

        /**
         * The campus is stored as a Serializable argument; onViewCreated reads it with !!, so
         * building this fragment any other way crashes there.
         */
        fun newInstance(school: CampusBean.CampusDetailBean): ChooseClassFragment {
            val fragment = ChooseClassFragment()
            val bundle = Bundle()
            bundle.putSerializable(SCHOOL, school)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set by stopLoading; true once a page returns fewer than pageSize items.
     */
    private var isAll = false
    internal var mDatas = ArrayList<ClassBean.ClassDetailBean>()
    internal var mSelectedDatas = ArrayList<ClassBean.ClassDetailBean>()
    private lateinit var reqBody: RequestBody
    private var pageNo = 1
    /**
     * A page with all 200 rows lets load-more ask for another page; a page with 150 rows marks the
     * list as complete.
     */
    private val pageSize = 200
    private var mStudentList = ArrayList<StudentDetailBean>() //学生列表
    private var mCount = 0                                    //当前共选中的学生
    /**
     * Nothing in this class reads or writes this map.
     */
    private val mCountMap = HashMap<Int, Int>() //key:classId value: count当前班级已选中的学生
    internal var mReturnStudentData = ArrayList<String>()                    //保存返回的上次选中的数据
    /**
     * Sums realCount for whole-selected classes plus the individually chosen students of the other
     * classes; for example, one whole class of 40 plus 5 students from another class gives 45.
     */
    internal var sum = 0                                          //已选择的学生总数
    internal var mSelectedClassList = ArrayList<ClassBean.ClassDetailBean>()
    /**
     * Recomputed in setSelectData as sum times UseStudyCardActivity.number and sent to both charge
     * screens as cardSum.
     */
    private var selectCardSum = 0
    private var subscription: Subscription? = null                //当前的班级列表请求，页面销毁时取消

    override fun onClick(v: View) {
        when (v.id) {
            // These views open the charge list only when at least one student is chosen; when sum
            // is 0 a tap does nothing.
            R.id.tvChoose, R.id.tvTips -> {
                if (sum != 0) {
                    //充值列表页面
                    val selectDatas = ArrayList<ClassBean.ClassDetailBean>()
                    Log.e(TAG, "选择的班级数" + mSelectedDatas.size)
                    // A class is passed on if it is selected whole or has individually chosen
                    // students, so partly chosen classes go to the next screen too.
                    for (item in mDatas) {
                        if (item.isSelected || item.preSelectData.size > 0) {
                            selectDatas.add(item)
                        }
                    }

                    Log.e(TAG, selectDatas.size.toString())
                    val bundle = Bundle().apply {
                        putInt("cardSum", selectCardSum)
                        // The host must be UseStudyCardActivity; any other activity makes these
                        // casts throw ClassCastException.
                        putSerializable("cardBean", (activity as UseStudyCardActivity).cardBean)
                        putSerializable("ORGANIZATION", (activity as UseStudyCardActivity).organizationBean)
                        putSerializable("classData", selectDatas)
                    }
                    val intent = Intent(context, ChargeListActivity::class.java).apply {
                        putExtra("bundle", bundle)
                    }
                    context?.startActivity(intent)
                }
            }
            // Unlike tvChoose, this branch does not check sum itself; setSelectData disables the
            // button whenever sum is 0.
            R.id.tvConfirm -> {
                //充值确认页面
                val selectDatas = ArrayList<ClassBean.ClassDetailBean>()
                Log.e(TAG, "选择的班级数" + mSelectedDatas.size)
                for (item in mDatas) {
                    if (item.isSelected || item.preSelectData.size > 0) {
                        selectDatas.add(item)
                    }
                }

                val bundle = Bundle().apply {
                    putInt("cardSum", selectCardSum)
                    putSerializable("cardBean", (activity as UseStudyCardActivity).cardBean)
                    putSerializable("ORGANIZATION", (activity as UseStudyCardActivity).organizationBean)
                    putSerializable("classData", selectDatas)
                }
                val intent = Intent(context, ConfirmChargeActivity::class.java).apply {
                    putExtra("bundle", bundle)
                }
                startActivity(intent)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_choose_class, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroy, so handleEvent receives ChargeEvent only while
        // this fragment exists.
        EventBus.getDefault().register(this)
        mCount = UseStudyCardActivity.mCurrentCount
        requireView().findViewById<TextView>(R.id.tvConfirm).text = "确定充值"
        val school = arguments!!.getSerializable(SCHOOL) as CampusBean.CampusDetailBean
        reqBody = RequestBody(context)
        with(reqBody) {
            schoolId = school.schoolId
            appId = UseStudyCardActivity.mCardId
            // School, card id and page size stay fixed for every request; getData sets only the
            // page number before each call.
            pageSize = this@ChooseClassFragment.pageSize.toString()
        }
        getData()
        requireView().findViewById<TextView>(R.id.tvChoose).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvTips).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener(this)
        initRv()
        Log.e(TAG, "当前Fragment回退栈数量-> " + activity?.supportFragmentManager?.backStackEntryCount)

    }

    private fun initRv() {
        // The adapter holds mDatas itself, so getData's addAll and notifyDataSetChanged are enough
        // to show a new page.
        adapter = object : BaseQuickAdapter<ClassBean.ClassDetailBean, BaseViewHolder>(R.layout.item_choose_school, mDatas) {
            override fun convert(helper: BaseViewHolder, item: ClassBean.ClassDetailBean) {
                helper.setGone(R.id.ivChoose, true)
                helper.setText(R.id.tvName, item.className + "(" + item.studentCount + "人)")
                helper.addOnClickListener(R.id.tvNext)
                helper.setChecked(R.id.ivChoose, item.isSelected)
                // If a class of 40 had 5 students picked one by one, sum was 5; selecting the
                // whole class adds 40 and takes off 5, giving 40. Deselecting takes off the full
                // 40.
                helper.getView<CheckBox>(R.id.ivChoose).setOnClickListener {
                    item.isSelected = !item.isSelected
                    if (item.isSelected) {
                        mSelectedDatas.add(item)
                        sum += item.realCount
                        //更新总数时取消已点击的子项总数
                        if (item.preSelectId.size > 0) {
                            sum -= item.preSelectId.size
                        }
                    } else {
                        mSelectedDatas.remove(item)
                        sum -= item.realCount
                    }
                    //整班切换后清空单独选择的学生信息
                    item.preSelectId.clear()
                    item.preSelectData.clear()
                    setSelectData()
                }

            }

        }


        // Tapping tvNext on a row opens ChooseStudentFragment for that class.
        adapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { quickAdapter, _, position ->
            val bean = mDatas[position]
            val fragment = ChooseStudentFragment.newInstance(bean)
            //清空选择班级数据并重新添加
            mSelectedClassList.clear()

            //收集除当前班级外已选择的班级
            for (select in mDatas) {
                // The opened class is left out, so the picker only gets the other classes that are
                // already chosen.
                if (select.isSelected || select.preSelectData.size > 0) {
                    if (select.classId != bean.classId) {
                        mSelectedClassList.add(select)
                    }
                }
            }

            //将选中的班级传递过去供选中班级使用
            fragment.setSelectClasses(mSelectedClassList)

            // This class's share is taken out of sum before it goes to the picker, because
            // onDestroyed adds the returned count back. With sum 45 and this class whole at 40,
            // the picker gets 5; if 30 students come back, sum becomes 35.
            if (bean.isSelected) {
                mSelectedDatas.remove(bean)
                sum -= bean.realCount
                fragment.setAllStudents(sum, mSelectedDatas)
            } else {
                if (bean.preSelectId.size > 0) {
                    sum -= bean.preSelectId.size
                    fragment.setAllStudents(sum, mSelectedDatas)
                } else {
                    fragment.setAllStudents(sum, mSelectedDatas)
                }
            }
            val tag = ChooseStudentFragment::class.java.simpleName
            fragment.setIStudentListener(object : ChooseStudentFragment.IStudentListener {
                override fun onDestroyed(selectIds: ArrayList<String>, selectedDatas: ArrayList<StudentDetailBean>) {
                    mReturnStudentData.addAll(selectIds)
                    mIClassListener.onShowClass(true)
                    //动态更新选择的学生
                    Log.e(TAG, "学生页面销毁后已选择人数->" + selectIds.size + "," + selectedDatas.size)
                    // An empty result clears the class. Fewer ids than realCount make it partial,
                    // and a full count marks it whole again, so mSelectedDatas holds only whole
                    // classes.
                    if (selectIds.size == 0) {//取消选择的时候因为默认是整班状态，需要取消选择状态
                        bean.isSelected = false
                        //将班级从已选择中移除
                        if (mSelectedDatas.contains(bean)) {
                            mSelectedDatas.remove(bean)
                        }
                    } else {
                        if (selectIds.size < bean.realCount)//当选择的数量小于总数的时候，调整为非整班
                        {
                            bean.isSelected = false
                            //将班级从已选择中移除
                            if (mSelectedDatas.contains(bean)) {
                                mSelectedDatas.remove(bean)
                            }
                        } else        //选中整个班的人数时，更改选中状态
                        {
                            bean.isSelected = true
                            //将班级添加入已选择中
                            if (!mSelectedDatas.contains(bean)) {
                                mSelectedDatas.add(bean)
                            }
                        }
                    }
                    //累加本次选择的学生数
                    sum += selectIds.size
                    // Keeping the ids and beans lets the picker start from them next time and lets
                    // a later checkbox toggle subtract them.
                    bean.preSelectId = selectIds
                    bean.preSelectData = selectedDatas
                    Log.e(TAG, "学生页面销毁后总人数->" + sum + "，班级数->" + mSelectedDatas.size)

                    // position still points at bean because mDatas is only ever added to at its end here.
                    quickAdapter.notifyItemChanged(position)
                    setSelectData()
                }
            })
            // The class list is hidden and the title set to the class name; onDestroyed shows the
            // list again when the picker closes.
            mIClassListener.onShowClass(false)
            mIClassListener.onUpdateTitle(bean.className)
            // The picker is added on top rather than replacing this fragment, so the list, mDatas
            // and sum stay live, and back closes the picker.
            val transaction = activity!!.supportFragmentManager.beginTransaction()
            transaction.add(R.id.frameLayout, fragment, tag)
                    .show(fragment)
                    .addToBackStack(null)
                    .commit()
        }
        // Load-more is bound to the RecyclerView so scrolling to the end calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, requireView().findViewById(R.id.rv))
        adapter.removeAllFooterView()
        requireView().findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    private fun getData() {
        reqBody.setPageNo(pageNo.toString())
        // The subscription is kept so onDestroy can cancel a request that is still running.
        subscription = RequestUtils
                .createApi()
                .getClassInfo(reqBody)
                .compose(RequestUtils.handleResult<List<ClassBean.ClassDetailBean>>())
                .subscribe(object : MyCommonSubscriber<List<ClassBean.ClassDetailBean>>(activity) {
                    // A null result is ignored, and the loading layout and footer stay as they
                    // are.
                    override fun onSuccess(t: List<ClassBean.ClassDetailBean>?) {
                        t?.let {
                            requireView().findViewById<RelativeLayout>(R.id.loadingLayout)?.visibility = View.GONE
                            // Load-more state is settled before the rows are appended; a page
                            // shorter than pageSize marks the list complete.
                            stopLoading(it.size < pageSize)
                            mDatas.addAll(t)
                            adapter.notifyDataSetChanged()
                        }
                    }

                    // A failure keeps load-more open, since stopLoading is called with its default
                    // false and a later scroll can retry.
                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        // A failed load-more asks for the same page again (onError comes here too).
                        if (adapter.isLoading) pageNo--
                        requireView().findViewById<RelativeLayout>(R.id.loadingLayout)?.visibility = View.GONE
                        stopLoading()
                    }

                    // Errors reach onFail as well, as the comment there states, so hiding the
                    // layout and stopping here repeats that step.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        requireView().findViewById<RelativeLayout>(R.id.loadingLayout)?.visibility = View.GONE
                        stopLoading()
                    }
                })
    }

    /**
     * The footer is touched only while a load-more is in progress, since the first page is not
     * loaded through load-more. isAll is updated on every call.
     */
    private fun stopLoading(isAllData: Boolean = false) {
        if (adapter.isLoading) {
            if (isAllData) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
        isAll = isAllData
    }

    /**
     * Assigned only by setOnDestroyListener; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mIClassListener: IClassListener
    interface IClassListener {
        fun onDestroyed()
        fun onUpdateTitle(title: String)
        fun onShowClass(isShow: Boolean)
    }

    /**
     * Rebuilds the bottom bar from sum. With sum 35 and number 2, selectCardSum is 70.
     */
    fun setSelectData() {
        selectCardSum = sum * UseStudyCardActivity.number
        if (requireView().findViewById<TextView>(R.id.tvConfirm) != null) {
            requireView().findViewById<TextView>(R.id.tvConfirm).text = "确定充值"
            // With nothing chosen, the confirm button is greyed out and disabled, and the counter
            // shows zero.
            if (sum == 0) {
                requireView().findViewById<TextView>(R.id.tvTips).text = resources.getString(R.string.charge_tips)
                requireView().findViewById<TextView>(R.id.tvConfirm).isEnabled = false
                requireView().findViewById<TextView>(R.id.tvConfirm).setBackgroundColor(resources.getColor(R.color.c_c9c9c9))

                requireView().findViewById<TextView>(R.id.tvChoose).text = "已选择:0人"
                requireView().findViewById<TextView>(R.id.tvChoose).setTextColor(resources.getColor(R.color.c_333333))
            } else {
                requireView().findViewById<TextView>(R.id.tvConfirm).isEnabled = true
                requireView().findViewById<TextView>(R.id.tvConfirm).setBackgroundColor(resources.getColor(R.color.c_41B5FF))
                requireView().findViewById<TextView>(R.id.tvTips).text = resources.getString(R.string.charge_tips)
                requireView().findViewById<TextView>(R.id.tvChoose).setTextColor(resources.getColor(R.color.c_333333))
                val count = "已选择:${sum}人"
                Log.e(TAG, "count->" + count.length)
                val style = SpannableStringBuilder(count)
                // "已选择:" is four characters, so the spans start at index 4. For "已选择:35人" (length
                // 7) they cover "35人". The colour span's end is inclusive, so it also covers the
                // whole-class note appended below; the size span's end is not.
                style.setSpan(ForegroundColorSpan(resources.getColor(R.color.c_41B5FF)), 4, count.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                style.setSpan(AbsoluteSizeSpan(16, true), 4, count.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                if (mSelectedDatas.size > 0) {
                    style.append("(含" + mSelectedDatas.size + "个整班)")
                }
                requireView().findViewById<TextView>(R.id.tvChoose).text = style
            }

        }
    }

    /**
     * The bus is unregistered and the request cancelled before the listener is told, so no late
     * response or event reaches this fragment after it is gone.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        subscription?.unsubscribe()
        super.onDestroy()
        mIClassListener.onDestroyed()
        Log.e(TAG, "onDestroy之后Fragment回退栈数量-> " + activity?.supportFragmentManager?.backStackEntryCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ChargeEvent) {
        Log.e(TAG, "handleEvent-》" + event.count)
        setSelectData()

    }

    /**
     * Supplies the listener that shows or hides the class list, sets the title and is told when
     * this fragment is destroyed.
     */
    fun setOnDestroyListener(iClassListener: IClassListener) {
        mIClassListener = iClassListener
    }


}
