/*
 * Shows a paged list of campuses under the parent id passed in the arguments and opens a
 * class-choosing fragment when one is tapped. getData sends pageNo and pageSize to the campus API,
 * appends each page to mDatas and refreshes the adapter. The adapter's load-more callback advances
 * pageNo until a short page sets isAll. A tap adds a ChooseClassFragment with a back-stack entry,
 * and title and destroy events from it are forwarded to the host's IUpdateTitleListener. The host
 * must call setIUpdateListener before any tap, title event or view teardown, because that listener
 * is lateinit.
 */
package com.zalsalix.civapalmpass.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.bean.CampusBean
import com.zalsalix.civapalmpass.net.MyCommonSubscriber
import com.zalsalix.civapalmpass.net.RequestUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 选择校区页面，点击校区后进入班级选择
 */
@SuppressLint("ValidFragment")
class ChooseCampusFragment : Fragment(), ChooseClassFragment.IClassListener, BaseQuickAdapter.RequestLoadMoreListener {

    private val TAG = javaClass.simpleName

    /**
     * This is the same list instance the adapter wraps, so addAll followed by notifyDataSetChanged
     * is enough to show new rows.
     */
    private var mDatas: ArrayList<CampusBean.CampusDetailBean> = arrayListOf()
    /**
     * Starts at 1 and is incremented before each load-more request. A failed load-more rolls it
     * back, so the next attempt asks for the same page.
     */
    private var pageNo = 1
    private val pageSize = 10
    private lateinit var reqBody: RequestBody
    private lateinit var adapter: BaseQuickAdapter<CampusBean.CampusDetailBean, BaseViewHolder>
    private lateinit var classFragment: ChooseClassFragment
    /**
     * Set by stopLoading on every response: true only when the last page held fewer than pageSize
     * items.
     */
    private var isAll: Boolean = false

    interface IUpdateTitleListener {
        fun updateTitle(title: String)
        /*当校区选择销毁*/
        fun onCampusDestroy()

        /*当具体的课户销毁*/
        fun onDestroyed()
    }

    companion object {
        const val ID = "id"
        /**
         * onViewCreated reads this argument with !!, so an instance built without newInstance
         * crashes when its view is created.
         */
        fun newInstance(id: String): ChooseCampusFragment {
            val fragment = ChooseCampusFragment()
            val bundle = Bundle().apply { putString(ID, id) }
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mIUpdateTitleListener: IUpdateTitleListener

    override fun onLoadMoreRequested() {
        // After a short page, further scroll-to-end events only close the footer and send no
        // request.
        if (isAll) adapter.loadMoreEnd()
        else {
            pageNo++
            getData()
        }
    }

    override fun onUpdateTitle(title: String) {
        mIUpdateTitleListener.updateTitle(title)
    }

    /**
     * classFragment is assigned only in the item click handler, so this call throws if no campus
     * has been tapped yet. The call does nothing while the fragment has no activity.
     */
    override fun onShowClass(isShow: Boolean) {
        activity?.run {
            if (isShow) {
                mIUpdateTitleListener.updateTitle("")
                supportFragmentManager.beginTransaction().show(classFragment).commit()
            } else {
                supportFragmentManager.beginTransaction().hide(classFragment).commit()
            }
        }
    }

    override fun onDestroyed() {
        mIUpdateTitleListener.onDestroyed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_choose_campus, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val id = arguments!!.getString(ID)
        reqBody = RequestBody(context).apply {
            setParentId(id)
            setPageSize("${this@ChooseCampusFragment.pageSize}")
        }
        // This only starts the request. Its callbacks use adapter, which initRv assigns right
        // after on the same thread.
        getData()

        initRv()
        Log.e(TAG, "当前Fragment回退栈数量-> ${activity?.supportFragmentManager?.backStackEntryCount}")
    }

    private fun initRv() {
        // The inflated layout's root must itself be a RecyclerView, or this cast throws.
        val recyclerView = view as RecyclerView
        adapter =
        object : BaseQuickAdapter<CampusBean.CampusDetailBean, BaseViewHolder>(R.layout.item_choose_school, mDatas) {
            override fun convert(helper: BaseViewHolder, item: CampusBean.CampusDetailBean) {
                // A campus named North with 32 students shows as North(32人).
                helper.setText(R.id.tvCampusName, "${item.schoolName}(${item.studentCount}人)")
            }
        }.apply {
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    // Each tap builds a new fragment and overwrites classFragment. Because the
                    // transaction is added to the back stack, pressing back removes it.
                    classFragment = ChooseClassFragment.newInstance(mDatas[position]).apply { setOnDestroyListener(this@ChooseCampusFragment) }
                    mIUpdateTitleListener.updateTitle(mDatas[position].schoolName)
                    activity!!.supportFragmentManager.beginTransaction()
                        .add(R.id.frameLayout, classFragment, ChooseClassFragment::class.java.simpleName)
                        .addToBackStack(null)
                        .show(classFragment)
                        .commit()
                }
            })
            setOnLoadMoreListener(this@ChooseCampusFragment, recyclerView)
            removeAllFooterView()
        }
        with(recyclerView) {
            layoutManager = LinearLayoutManager(this@ChooseCampusFragment.context)
            addItemDecoration(DividerItemDecoration(this@ChooseCampusFragment.context, LinearLayoutManager.VERTICAL))
            adapter = this@ChooseCampusFragment.adapter
        }
    }

    private fun getData() {
        reqBody.apply { setPageNo("${this@ChooseCampusFragment.pageNo}") }
        RequestUtils.createApi().getCampusInfo(reqBody).compose(RequestUtils.handleResult()).subscribe(object : MyCommonSubscriber<List<CampusBean.CampusDetailBean>>(activity) {
            override fun onSuccess(t: List<CampusBean.CampusDetailBean>) {
                // With pageSize 10, a page of 7 items marks the list complete and ends load-more.
                // A full page of 10 leaves more loading allowed.
                stopLoading(t.size < pageSize)
                mDatas.addAll(t)
                adapter.notifyDataSetChanged()
            }

            override fun onFail(errorCode: String?, message: String?) {
                super.onFail(errorCode, message)
                // A failed load-more asks for the same page again (onError comes here too).
                if (adapter.isLoading) pageNo--
                stopLoading()
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                stopLoading()
            }
        })
    }

    private fun stopLoading(isAllData: Boolean = false) {
        // The first page is not a load-more, so for it this only records isAll and leaves the
        // footer alone.
        if (adapter.isLoading) {
            if (isAllData) adapter.loadMoreEnd()
            else adapter.loadMoreComplete()
        }
        isAll = isAllData
    }

    fun setIUpdateListener(iUpdateTitleListener: IUpdateTitleListener) {
        mIUpdateTitleListener = iUpdateTitleListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the host that the campus list view is gone.
        mIUpdateTitleListener.onCampusDestroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e(TAG, "onDestroy之后Fragment回退栈数量-> ${activity?.supportFragmentManager?.backStackEntryCount}")
    }
}
