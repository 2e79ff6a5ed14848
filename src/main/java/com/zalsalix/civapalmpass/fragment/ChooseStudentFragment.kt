/*
 * Lets the user pick students from one class for a study-card charge, then passes the choice to a
 * confirm screen. onViewCreated reads the class from the fragment arguments, requests page 1 of
 * its students into mDatas and builds the checkbox list. onLoadMoreRequested requests later pages
 * into the same list. Select-all, single ticks and each loaded page all update mSelectedIds, the
 * running total mAllStudents and the whole-class count mClassNum, and updateTv redraws the summary
 * and confirm button from these. setIStudentListener must be called before onDestroy, which
 * reports the final selection through that lateinit listener.
 */
package com.zalsalix.civapalmpass.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.cclib.utils.GlideUtils
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.bean.ChargeEvent
import com.zalsalix.civapalmpass.bean.ClassBean.ClassDetailBean
import com.zalsalix.civapalmpass.bean.StudentDetailBean
import com.zalsalix.civapalmpass.net.MyCommonSubscriber
import com.zalsalix.civapalmpass.net.RequestUtils
import com.zalsalix.civapalmpass.ui.studycard.ConfirmChargeActivity
import com.zalsalix.civapalmpass.ui.studycard.UseStudyCardActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.fragment_choose_student.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Subscription

class ChooseStudentFragment : Fragment(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Log tag used by every Log.e call in this class.
     */
    val TAG: String = ChooseStudentFragment::class.java.simpleName
    /**
     * Created in onViewCreated over mDatas, so adding to mDatas and calling notifyDataSetChanged
     * redraws the list.
     */
    private lateinit var adapter: BaseQuickAdapter<StudentDetailBean, BaseViewHolder>
    /**
     * Read from the arguments in onViewCreated. Its isSelected and preSelectId decide which rows
     * start ticked, and confirm overwrites its preSelectData.
     */
    private lateinit var classBean: ClassDetailBean
    /**
     * One body is reused for every page request; only pageNo is rewritten between calls.
     */
    private lateinit var reqBody: RequestBody
    /**
     * Every loaded page, appended in order. It is also the adapter's backing list.
     */
    private var mDatas: ArrayList<StudentDetailBean> = arrayListOf()
    /**
     * Starts at 1 and is incremented before each load-more. A failed load-more decrements it, so
     * the next attempt asks for the same page.
     */
    private var pageNo = 1
    /**
     * A page shorter than this marks the list as fully loaded.
     */
    private val pageSize = 200

    private var mCount: Int = 0
    /**
     * Set by stopLoading. Once true, load-more ends without sending another request.
     */
    private var isAll = false

    /**
     * Ids of the ticked students in this class. Select-all adds only rows whose frezen is "0".
     */
    var mSelectedIds: ArrayList<String> = arrayListOf()
    private var mSelectedDatas: ArrayList<StudentDetailBean> = arrayListOf()
    /**
     * Taken from classBean.realCount and compared with mSelectedIds.size to decide whether the
     * select-all box shows as checked.
     */
    var mRealCount = 0 //可选的人数
    /**
     * Running total seeded by setAllStudents and changed by every tick, select-all and loaded
     * page. setConfirmTv multiplies it by UseStudyCardActivity.number, and a value of 0 disables
     * confirm.
     */
    var mAllStudents = 0  //所有的学生个数
    /**
     * Seeded with the size of the list passed to setAllStudents. Select-all adds 1 and
     * unselect-all subtracts 1.
     */
    var mClassNum = 0  //班级数
    private var isAdd = false  //判断当前Fragment的班级对象是否装入集合，并传递到确认页面
    /**
     * Seeded by setSelectClasses. Confirm adds classBean once, or removes it when nothing in this
     * class is chosen.
     */
    private var mClassList: ArrayList<ClassDetailBean> = arrayListOf()   //传递到确认页面的包括当前班级的所有班级集合

    /**
     * Lateinit, so onDestroy throws UninitializedPropertyAccessException if setIStudentListener
     * was never called.
     */
    private lateinit var mIStudentListener: IStudentListener

    /**
     * mAllStudents times UseStudyCardActivity.number, recomputed in setConfirmTv and sent as
     * "cardSum".
     */
    private var selectSum = 0
    private var subscription: Subscription? = null   //当前的学生列表请求，页面销毁时取消

    companion object {
        private const val CLASS = "CLASS"
        /**
         * The class is stored as a Serializable under CLASS, and onViewCreated reads it back with
         * arguments!!.
         */
        fun newInstance(classBean: ClassDetailBean): ChooseStudentFragment {
            val fragment = ChooseStudentFragment()
            val bundle = Bundle()
            bundle.putSerializable(CLASS, classBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Called by the adapter when the list scrolls to its end. Example: page 1 returned 200 rows,
     * so isAll is false, pageNo becomes 2 and getData requests page 2; if that returns 150 rows,
     * stopLoading(true) ends loading.
     */
    override fun onLoadMoreRequested() {
        if (isAll) {
            adapter.loadMoreEnd()
        } else {
            pageNo++
            getData()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cbAll -> {
                // The box's isChecked already holds the state after this click.
                val allBox = v as CheckBox    //接收点击传递过来的参数
                changeAllSelected(allBox.isChecked)
            }
            R.id.tvConfirm -> {
                // Cleared and rebuilt on every tap, so repeated confirms don't pile up entries.
                // Every loaded student gets classId, but only selected ones also get className.
                mSelectedDatas.clear()
                mDatas.forEach {
                    it.classId = classBean.classId
                    for (id in mSelectedIds) {
                        if (id == it.studentId) {
                            it.className = classBean.className
                            mSelectedDatas.add(it)       //创建集合移除未选中的student,add到确认页面
                            break
                        }
                    }
                }
                // This replaces any earlier preSelectData with the current choice.
                classBean.preSelectData = mSelectedDatas
                if (mSelectedDatas.size > 0) {
                    // isAdd stops classBean being added twice when confirm is tapped again. An
                    // empty choice removes the class, so the confirm page never gets a class with
                    // no students.
                    if (!isAdd) {
                        mClassList.add(classBean)
                        isAdd = true
                    }
                } else {
                    mClassList.remove(classBean)
                    isAdd = false
                }
                Log.e(TAG, "点确定的时候该对象选择的人数-> ${classBean.preSelectData.size}")
                Log.e(TAG, "点确定的时候传入的班级数（包括该班级）-> ${mClassList.size}")
                //跳转确认页面
                val bundle = Bundle()
                bundle.putInt("cardSum", selectSum)
                // The casts need the host activity to be UseStudyCardActivity; any other host
                // throws ClassCastException.
                bundle.putSerializable("cardBean", (activity as UseStudyCardActivity).cardBean)
                bundle.putSerializable("ORGANIZATION", (activity as UseStudyCardActivity).organizationBean)
                bundle.putSerializable("classData",mClassList)
                val intent = Intent(context, ConfirmChargeActivity::class.java)
                intent.putExtra("bundle", bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * The ids this class already counted are subtracted from the total before the new count is
     * added, so the total changes by the difference. Example: total 10 with 3 ticked here, then
     * select-all on 25 rows of which 2 are frozen: 10 - 3 = 7, then 23 ids are added, giving 30.
     * Frozen rows get isSelected true but are not counted, and convert still draws them unchecked.
     */
    private fun changeAllSelected(allSelected: Boolean) {
        if (allSelected) {    //选中全选框操作
            Log.e(TAG, "全选的时候->之前的全部学生$mAllStudents，班级数$mClassNum")
            mAllStudents -= mSelectedIds.size
            mSelectedIds.clear()
            mDatas.forEach {
                it.isSelected = true
                if ("0" == it.frezen)
                    mSelectedIds.add(it.studentId)
            }
            mAllStudents += mSelectedIds.size
            mClassNum++
            Log.e(TAG, "全选的时候->现在的全部学生$mAllStudents，班级数$mClassNum")
        } else {   //取消全选框操作
            Log.e(TAG, "非全选的时候->之前的全部学生$mAllStudents，班级数$mClassNum")
            mAllStudents -= mSelectedIds.size
            mSelectedIds.clear()
            mDatas.forEach {
                it.isSelected = false
            }
            mClassNum--
            Log.e(TAG, "非全选的时候->现在的全部学生$mAllStudents，班级数$mClassNum")
        }
        // Redraws every row so each checkbox matches its item's isSelected.
        adapter.notifyDataSetChanged()
        updateTv()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_choose_student, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unregistered in onDestroy. While registered, handleEvent refreshes the confirm state on
        // each ChargeEvent.
        EventBus.getDefault().register(this)      //注册事件总线
        mCount = UseStudyCardActivity.mCurrentCount
        // Throws if the fragment was created without newInstance's arguments.
        classBean = arguments!!.getSerializable(CLASS) as ClassDetailBean
        mRealCount = classBean.realCount
        cbAll.isChecked = classBean.isSelected
        cbAll.setOnClickListener(this)
        tvConfirm.setOnClickListener(this)

        //网络请求
        reqBody = RequestBody(context)
        reqBody.classId = classBean.classId
        reqBody.pageSize = pageSize.toString()
        reqBody.appId = UseStudyCardActivity.mCardId
        getData()

        adapter = object : BaseQuickAdapter<StudentDetailBean, BaseViewHolder>(R.layout.item_choose_student, mDatas) {

            // Binds one row. Rows whose frezen is "0" get an enabled checkbox; any other value
            // shows the row greyed and disabled.
            override fun convert(helper: BaseViewHolder, item: StudentDetailBean) {
                val ivHeader = helper.getView<ImageView>(R.id.ivHeader)
                GlideUtils.loadPlaceImage(context, item.headPic, ivHeader, R.drawable.icon_defalut_user, R.drawable.icon_defalut_user)

                val tvName = helper.getView<TextView>(R.id.tvName)
                helper.setText(R.id.tvName, "${item.name}(${item.userMobile})")

                val tvDeadline = helper.getView<TextView>(R.id.tvDeadline)

                val box = helper.getView<CheckBox>(R.id.cbChoose)

                if ("0" == item.frezen) {
                    tvName.setTextColor(ContextCompat.getColor(context!!, R.color.c_333333))
                    // An expiryDate of 0 is shown as expired; any other value is shown as the days
                    // remaining.
                    if (item.expiryDate == 0L) {
                        tvDeadline.text = "已过期"
                        tvDeadline.setTextColor(ContextCompat.getColor(context!!, R.color.c_FF3938))
                    } else {
                        tvDeadline.text = "剩余有效期:${item.expiryDate}天"
                        tvDeadline.setTextColor(ContextCompat.getColor(context!!, R.color.c_999999))
                    }
                    box.isEnabled = true

                    // Set from the item on every bind, and the click listener is replaced each
                    // time, so a recycled view never keeps another row's state or handler.
                    box.isChecked = item.isSelected

                    helper.getView<CheckBox>(R.id.cbChoose).setOnClickListener {
                        // The handler flips the item's own flag rather than reading the box, so
                        // the model drives the next bind.
                        item.isSelected = !item.isSelected
                        if (item.isSelected) {
                            mSelectedIds.add(item.studentId)
                            mAllStudents++
                            Log.e(TAG, "点击选择之后->总人数$mAllStudents,班级数$mClassNum,选择的人数${mSelectedIds.size},该班可用的人数$mRealCount")
                        } else {
                            if (mSelectedIds.size == mRealCount) //如果此时选择id集合等于该班的可用人数就认定之前处于全选状态 让班级数量-1
                                mClassNum--
                            val removed = mSelectedIds.remove(item.studentId)
                            Log.e(TAG, "删除是否成功$removed")
                            mAllStudents--
                            Log.e(TAG, "点击取消选择之后->总人数$mAllStudents,班级数$mClassNum,选择的人数${mSelectedIds.size},该班可用的人数$mRealCount")
                        }
                        // Example: with mRealCount 5, the fifth tick makes the size 5, which
                        // checks the box and adds 1 to mClassNum.
                        cbAll.isChecked = mSelectedIds.size == mRealCount
                        if (cbAll.isChecked) {//班级数+1
                            mClassNum++
                        }
                        updateTv()
                    }
                } else {
                    // Frozen rows are forced unchecked and disabled, so tapping them cannot add an
                    // id.
                    box.isChecked = false
                    box.isEnabled = false
                    tvName.setTextColor(ContextCompat.getColor(context!!, R.color.c_999999))
                    tvDeadline.text = "已冻结,无法充值,请先解冻"
                    tvDeadline.setTextColor(ContextCompat.getColor(context!!, R.color.c_999999))
                }
            }
        }
        // Binds load-more to rv. onLoadMoreRequested then drives paging.
        adapter.setOnLoadMoreListener(this, rv)
        adapter.removeAllFooterView()
        rv.layoutManager = LinearLayoutManager(context)
        rv.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        rv.adapter = adapter
        Log.e(TAG, "当前Fragment回退栈数量-> ${activity?.supportFragmentManager?.backStackEntryCount}")
    }

    /**
     * Writes the current pageNo into reqBody before subscribing. The subscription is kept so
     * onDestroy can cancel a request still in flight.
     */
    private fun getData() {
        reqBody.pageNo = pageNo.toString()
        subscription = RequestUtils.createApi()
                .getStudents(reqBody)
                .compose(RequestUtils.handleResult())
                .subscribe(object : MyCommonSubscriber<List<StudentDetailBean>>(activity) {
                    override fun onSuccess(t: List<StudentDetailBean>?) {
                        // A null list is ignored: nothing is added, and the loading state is left
                        // unchanged.
                        t?.run {
                            loadingLayout?.visibility = View.GONE
                            //判断上一个页面是否是选中的全选状态
                            if (classBean.isSelected) {
                                // Every row on the page is marked, but only non-frozen ids are
                                // collected, matching changeAllSelected.
                                for (student in t) {
                                    student.isSelected = true
                                    if ("0" == student.frezen)
                                        mSelectedIds.add(student.studentId)
                                }
                                // The class's realCount and the whole class are counted once, with
                                // the first page; later pages only add their ids.
                                if (pageNo == 1) {
                                    mAllStudents += classBean.realCount        //全选，显示该班全部人数
                                    mClassNum++
                                }
                                cbAll.isChecked = true
                                Log.e(TAG, "进入页面全选$mAllStudents,选中的长度->${mSelectedIds.size}")
                            } else {
                                cbAll.isChecked = false
                                // preSelectId holds ids from an earlier visit. Each page ticks
                                // only the matching rows, while its whole size is added to the
                                // total once, on page 1.
                                if (classBean.preSelectId.size > 0) {
                                    for (student in t) {
                                        for (id in classBean.preSelectId) {
                                            if (id == student.studentId) {
                                                student.isSelected = true
                                                mSelectedIds.add(student.studentId)
                                                break
                                            }
                                        }
                                    }
                                    if (pageNo == 1) mAllStudents += classBean.preSelectId.size     //只在第一页计入一次
                                    Log.e(TAG, "进入页面之前选择过，此时总人数$mAllStudents,选中的长度->${mSelectedIds.size}")
                                } else {
                                    Log.e(TAG, "进入页面没有选择过，此时总人数$mAllStudents,选中的长度->${mSelectedIds.size}")
                                }
                            }
                            // The rows are appended after marking, so their first bind already
                            // shows the ticks.
                            mDatas.addAll(t)
                            adapter.notifyDataSetChanged()
                            // Example: 200 rows means more pages may follow; 37 rows means this
                            // was the last page.
                            stopLoading(t.size < pageSize)
                            updateTv()
                        }
                    }

                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        loadingLayout?.visibility = View.GONE
                        // A failed load-more asks for the same page again (onError comes here too).
                        if (adapter.isLoading) pageNo--
                        stopLoading(false)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        loadingLayout?.visibility = View.GONE
                        // Passing false keeps isAll false, so the list still offers load-more
                        // afterwards.
                        stopLoading(false)
                    }
                })
    }

    /**
     * The six-character prefix puts the number at index 6. The color span is end-inclusive, so
     * text appended later is colored too; the 16dp size span is end-exclusive, so appended text is
     * not enlarged. Example: total 12 and one class gives "全选丨已选：12人(含1个整班)", with everything
     * after the prefix blue and only "12" at 16dp.
     */
    fun updateTv() {
        val msg = "全选丨已选：$mAllStudents"
        val style = SpannableStringBuilder(msg)
        val fcs = ForegroundColorSpan(resources.getColor(R.color.c_41B5FF))
        style.setSpan(fcs, 6, msg.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val absoluteSizeSpan = AbsoluteSizeSpan(16, true)
        style.setSpan(absoluteSizeSpan, 6, msg.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)      //设置文字大小
        style .append("人")
        if (mClassNum > 0) {
            style.append("(含${mClassNum}个整班)")
        }
        tvChoose.text = style
        setConfirmTv()
    }

    private fun setConfirmTv() {
        // Example: 12 students × number 3 gives selectSum 36.
        selectSum = mAllStudents * UseStudyCardActivity.number
        if (mAllStudents == 0) {
            tvConfirm.isEnabled = false
            tvConfirm.setBackgroundColor(resources.getColor(R.color.c_c9c9c9))
        } else {
            tvConfirm.isEnabled = true
            tvConfirm.setBackgroundColor(resources.getColor(R.color.c_41B5FF))
        }
        tvConfirm.text = "确定"
    }

    /**
     * Adapter calls run only while a load-more is in progress, but isAll is set on every call, the
     * first page included.
     */
    private fun stopLoading(isAllData: Boolean) {
        if (adapter.isLoading) {
            if (isAllData) {
                //数据全部加载完毕
                adapter.loadMoreEnd()
            } else {
                //成功获取更多数据
                adapter.loadMoreComplete()
            }
        }
        isAll = isAllData
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)      //反注册事件总线
        // Cancels any request still in flight before the selection is built.
        subscription?.unsubscribe()
        mSelectedDatas.clear()
        // Builds the selection the same way confirm does. The listener then receives the
        // fragment's own lists, not copies.
        mDatas.forEach {
            it.classId = classBean.classId
            for (id in mSelectedIds) {
                if (id == it.studentId) {
                    it.className = classBean.className
                    mSelectedDatas.add(it)       //创建集合移除未选中的student,add到确认页面
                    break
                }
            }
        }
        mIStudentListener.onDestroyed(mSelectedIds, mSelectedDatas)

        super.onDestroy()
        Log.e(TAG, "onDestroy之后Fragment回退栈数量-> ${activity?.supportFragmentManager?.backStackEntryCount}")
    }

    /**
     * Runs on the main thread and re-runs setConfirmTv, so selectSum uses the current
     * UseStudyCardActivity.number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: ChargeEvent) {
        setConfirmTv()
    }

    fun setIStudentListener(iStudentListener: IStudentListener) {
        mIStudentListener = iStudentListener
    }

    interface IStudentListener {
        fun onDestroyed(selectIds: ArrayList<String>, selectedDatas: ArrayList<StudentDetailBean>)
    }

    /**
     * Overwrites both counters and counts each class in the list as one whole class. Loaded pages
     * add to mAllStudents, so a call after page 1 arrives erases that page's count.
     */
    fun setAllStudents(all: Int, classList: ArrayList<ClassDetailBean>) {
        mAllStudents = all
        mClassNum = classList.size
        Log.e(TAG, "传递过来不包括当前页面的学生总数->$all,不包括当前页面班级数->$mClassNum")
    }

    /**
     * Appends to mClassList, so calling it twice adds the same classes twice.
     */
    fun setSelectClasses(classList: ArrayList<ClassDetailBean>) {
        mClassList.addAll(classList)
        Log.e(TAG, "传递过来不包括当前页面的班级集合->${classList.size}")
    }

}
