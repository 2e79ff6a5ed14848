/*
 * Shows a paged list of study cards of one card type, loaded from the server, with pull-to-refresh
 * and load-more. onViewCreated reads the type, sets up the refresh layout and adapter, then
 * requests page 1. onRefresh resets to page 1 and replaces the list, and onLoadMoreRequested
 * advances the page and appends to it. Each of onSuccess, onFail and onError ends in stopLoading,
 * which hides the spinner, settles the load-more state and records in isAll whether the last page
 * was short.
 */
package com.zalsalix.civapalmpass.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.bean.StudyCardBean
import com.zalsalix.civapalmpass.net.MyCommonSubscriber
import com.zalsalix.civapalmpass.net.RequestUtils
import com.zalsalix.civapalmpass.ui.studycard.StudyCardActivity
import com.zalsalix.civapalmpass.ui.studycard.UseStudyCardActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.io.Serializable

class StudyCardFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Sent with every request; 0 also picks the "no study card" empty message, and any other value
     * picks the alternate text.
     */
    private var cardType:Int=0

    private lateinit var adapter: BaseQuickAdapter<StudyCardBean.StudyCardListBean, BaseViewHolder>
    private lateinit var reqBody: RequestBody
    /**
     * The adapter is built on this same list, so it is filled in place and then the adapter is
     * notified.
     */
    private var mDatas:java.util.ArrayList<StudyCardBean.StudyCardListBean> = ArrayList()
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * One-based page index, reset to 1 on refresh.
     */
    private var pageNo = 1
    val pageSize = 10


    companion object {
        var mCardId :String=""
        private val TYPE = "type"
        /**
         * onViewCreated reads TYPE with !!, so the fragment must carry these arguments.
         */
        fun newInstance(type:Int) : StudyCardFragment{
            var fragment= StudyCardFragment()
            var bundle= Bundle()
            bundle.putInt(TYPE,type)
            fragment.arguments=bundle
            return fragment
        }

    }


    override fun onRefresh() {
        pageNo=1
        getData(reqBody,true)
    }

    /**
     * Set only by stopLoading: true when the last successful page held fewer than pageSize items.
     */
    private var isAll = false

    override fun onLoadMoreRequested() {
        if(isAll) {
            adapter.loadMoreEnd()
        } else{
            // The page is raised before the request, and onFail lowers it again if this load-more
            // fails.
            pageNo++
            getData(reqBody)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_study_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cardType = this.arguments!!.getInt(TYPE, 0)
        initRefreshLayout(view)
        initRv()
        // One RequestBody is reused for all requests, and getData rewrites its type and page
        // fields each time.
        reqBody = RequestBody(context)
        getData(reqBody)

    }

    private fun initRefreshLayout(view: View){
        // The inflated root must itself be a SwipeRefreshLayout, or this cast throws.
        refreshLayout = view as SwipeRefreshLayout
        refreshLayout.isRefreshing = false
        //设置刷新圆圈颜色
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(context!!,R.color.colorPrimary))
        //设置刷新事件监听
        refreshLayout.setOnRefreshListener(this)

    }
    private fun initRv() {
        adapter = object : BaseQuickAdapter<StudyCardBean.StudyCardListBean, BaseViewHolder>(R.layout.item_study_card, mDatas) {
            override fun convert(helper: BaseViewHolder, item: StudyCardBean.StudyCardListBean) {
                helper.setText(R.id.tvJinbiNum, item.cardName)
                // For example, unuseCount 1500 gives "剩余999+" and 12 gives "剩余12".
                val countText = if(item.unuseCount > 999){
                    "剩余999+"
                } else {
                    "剩余${item.unuseCount}"
                }
                val builder = SpannableStringBuilder(countText)
                // The spans start at index 2 to skip the two-character prefix, so only the number
                // is styled. The colour span ends inclusive, so the appended "张" takes the colour
                // too. The size span ends exclusive, so "张" keeps the default size.
                builder.setSpan(ForegroundColorSpan(resources.getColor(R.color.white)), 2, countText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                builder.setSpan(AbsoluteSizeSpan(20, true), 2, countText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append("张")
                helper.setText(R.id.tvJinbiCount, builder)
            }
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(context, UseStudyCardActivity::class.java)
            intent.putExtra("CLASSDATA",mDatas.get(position))
            // Only works when the host activity is a StudyCardActivity; otherwise the cast throws.
            intent.putExtra("ORGANIZATION",(activity as StudyCardActivity).detailBean as Serializable)
            startActivity(intent)
        }


        var emptyView = LayoutInflater.from(context).inflate(R.layout.layout_search_empty, null)
        emptyView.findViewById<ImageView>(R.id.ivEmpty).setImageResource(R.drawable.icon_empty_card)
        emptyView.findViewById<TextView>(R.id.tvMsg).visibility = View.VISIBLE
        if(cardType==0) {
            emptyView.findViewById<TextView>(R.id.tvMsg).text = resources.getString(R.string.tips_no_study_card)
        }else{
            emptyView.findViewById<TextView>(R.id.tvMsg).text = "敬请期待"
        }
        adapter.setEmptyView(emptyView)

        // initRv runs inside onViewCreated, so view is already set here.
        adapter.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.recyclerView))
        adapter.removeAllFooterView()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun getData(reqBody: RequestBody, isRefresh: Boolean = false) {
        reqBody.setCardType(this.cardType.toString())
        reqBody.setPageNo(pageNo.toString())
        reqBody.setPageSize(pageSize.toString())
        RequestUtils.createApi().getStudyCard(reqBody).compose(RequestUtils.handleResult())
                .subscribe(object : MyCommonSubscriber<List<StudyCardBean.StudyCardListBean>>(activity) {
                    override fun onSuccess(t: List<StudyCardBean.StudyCardListBean>?) {
                        // The call with no argument first resets isAll to false. If t is null, it
                        // stays false and load-more is marked complete rather than ended.
                        stopLoading()
                        if (t != null) {
                            // With pageSize 10, a page of 7 items passes true, which ends
                            // load-more and sets isAll.
                            stopLoading(t.size < pageSize)
                            if (isRefresh){
                                // On refresh the existing list is cleared and refilled, so the
                                // adapter keeps the same backing list.
                                mDatas.clear()
                                mDatas.addAll(t)
                                adapter.setNewData(mDatas)
                            }else{
                                mDatas.addAll(t)
                                adapter.notifyDataSetChanged()
                            }
                        }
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

    fun stopLoading(isAllData:Boolean = false) {
        // Each flag is checked before it is cleared, so one method serves refresh, load-more and
        // failure paths alike.
        if(refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
        if(adapter.isLoading) {
            if(isAllData) this.adapter.loadMoreEnd()
            else adapter.loadMoreComplete()
        }
        // isAll is overwritten on every call, so any failure resets it to false.
        this.isAll = isAllData
    }
}
