/*
 * Shows online sign-up courses in a paged list with pull-to-refresh and load-more. initView wires
 * the title, back button, adapter and a reusable request body, then loads page 1. onRefresh resets
 * pageNo and replaces the list, while onLoadMoreRequested advances pageNo and appends. Each
 * response ends the active spinner through stopLoading, which stores in isAll whether the last
 * page came back short; the next load-more checks it. Tapping a row opens CommonWebViewActivity
 * with that course.
 */
package com.zalsalix.civapalmpass.ui.course

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.zalsalix.cclib.net.CommonsSubscriber
import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.cclib.utils.GlideUtils
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.base.BaseActivity
import com.zalsalix.civapalmpass.bean.SignOnLineBean
import com.zalsalix.civapalmpass.net.RequestUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_sign_on_line.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SignOnLineActivity : BaseActivity(), View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener
{
    override fun onLoadMoreRequested() {
        // isAll comes from the last stopLoading; when it is true no request is sent and the footer
        // shows the end state.
        if (isAll) adapter.loadMoreEnd()
        else
        {
            // pageNo advances before the request; onFail steps it back if the page does not
            // arrive.
            pageNo++
            getData()
        }
    }

    override fun onRefresh() {
        // Passing true makes the result replace signDatas instead of appending to it.
        pageNo = 1
        getData(true)
    }

    // Registered only on ivBack, so any click here closes the screen.
    override fun onClick(v: View?) {
        finish()
    }

    override fun getContentView(): Int {
        return R.layout.activity_sign_on_line
    }

    override fun initView(savedInstanceState: Bundle?) {
        tvTitle.text = "在线报名"
        ivBack.setOnClickListener(this)
        mIvSearch.visibility = View.INVISIBLE
        // Shows the spinner for the first load; stopLoading clears it when the response or failure
        // arrives.
        refreshLayout.isRefreshing = true
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))
        // The adapter is given signDatas itself, so adding to that list and notifying is enough to
        // update the rows.
        adapter = object : BaseQuickAdapter<SignOnLineBean.SignDetailBean, BaseViewHolder>(R.layout.item_sign_online, signDatas) {
            override fun convert(helper: BaseViewHolder, item: SignOnLineBean.SignDetailBean) {
                helper.setText(R.id.mTvClassName, item.courseName)
                helper.setText(R.id.mTvCourseType, item.teachMode)
                GlideUtils.loadPlaceImage(this@SignOnLineActivity, item.coursePic, helper.getView<ImageView>(R.id.mIvCourseIcon), R.drawable.live_img_default, R.drawable.live_img_default)
            }
        }
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The position indexes signDatas directly because the adapter shares that list.
                val bean = signDatas[position]
                val intent = Intent(this@SignOnLineActivity, CommonWebViewActivity::class.java)
                intent.putExtra("web_from", "offlineClass")
                // putExtra accepts the bean only because SignDetailBean is Serializable or
                // Parcelable.
                intent.putExtra("course_bean", bean)
                startActivity(intent)
            }
        })
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty, null))
        // Load-more fires as rv scrolls to its last row and calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, rv)
        adapter.removeAllFooterView()
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv.adapter = adapter
        // One RequestBody serves every request: pageSize is set once here, and getData changes
        // only pageNo.
        reqBody = RequestBody(this)
        reqBody.setPageSize(pageSize.toString())
        // The first load uses isRefresh false, appending to the still-empty list.
        getData()
    }

    // True after a page shorter than pageSize or a response without content; stopLoading resets it
    // to false on failure.
    private var isAll: Boolean = false
    private val tag: String = SignOnLineActivity::class.java.simpleName

    private lateinit var reqBody: RequestBody

    private var pageNo = 1
    private val pageSize = 10
    private lateinit var adapter: BaseQuickAdapter<SignOnLineBean.SignDetailBean, BaseViewHolder>

    // Shared with the adapter, so it is changed in place rather than replaced.
    private var signDatas = arrayListOf<SignOnLineBean.SignDetailBean>()
    private fun getData(isRefresh: Boolean = false) {
        reqBody.setPageNo(pageNo.toString())
        RequestUtils.createApi()
                .getSignOnLine(reqBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonsSubscriber<SignOnLineBean>() {
                    override fun onSuccess(t: SignOnLineBean?) {
                        Log.e("CommonsSubscriber", "onSuccess")
                        // A response with null content counts as no more data.
                        if (t?.content != null) {
                            // This local shadows the field and reaches it only through
                            // stopLoading. With pageSize 10, 7 items gives true; exactly 10 gives
                            // false, so one more page is requested, and an empty page (0 < 10)
                            // then ends paging.
                            var isAll = t.content.size < pageSize
                            stopLoading(isAll)
                            if (isRefresh) {
                                signDatas.clear()
                                signDatas.addAll(t.content)
                                // setNewData is given the same list instance, so the adapter keeps
                                // sharing signDatas.
                                adapter.setNewData(signDatas)
                            } else {
                                signDatas.addAll(t.content)
                                adapter.notifyDataSetChanged()
                            }
                        } else stopLoading(true)
                    }

                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        Log.e("CommonsSubscriber", "onFail")
                        // On failure (errors reach here too, through super.onError) isAll goes
                        // back to false and a load-more gives its page back, so the next scroll
                        // requests the same page again.
                        if (!isRefresh && pageNo > 1) pageNo--
                        stopLoading()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        Log.e("CommonsSubscriber", "onError")
                        stopLoading()
                    }
                })
    }

    private fun stopLoading(isAll: Boolean = false) {
        Log.e(tag, isAll.toString())
        if (refreshLayout != null) if (refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
        // Only a load-more in progress is ended: loadMoreEnd shows the no-more footer, while
        // loadMoreComplete lets the next scroll trigger another load.
        if (adapter.isLoading) if (isAll) adapter.loadMoreEnd() else adapter.loadMoreComplete()
        this.isAll = isAll
    }

    // Activity.onTouchEvent only sees touches no view consumed; while a refresh runs, these are
    // reported as handled.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if(refreshLayout.isRefreshing)true
        else super.onTouchEvent(event)
    }

}
