/*
 * Shows one category of search results as a paged list with pull-to-refresh and load-more,
 * fetching from the search API with the category taken from the fragment's arguments and the key
 * from the hosting SearchActivity. A request goes out only once the view exists, the fragment is
 * visible and no fetch has run since the flags were last reset; onRefresh and onLoadMoreRequested
 * reset them and pick the page. Results fill the shared mDatas list that backs the adapter, and
 * stopLoading ends the spinner and load-more state. Tapping an item opens a screen chosen by its
 * courseAttribute, and an EventBus event of type 1 forces a refresh.
 */
package com.zalsalix.civapalmpass.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zalsalix.cclib.net.CommonsSubscriber
import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.cclib.utils.GlideUtils
import com.zalsalix.cclib.utils.IntentUtils
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.bean.EventBean
import com.zalsalix.civapalmpass.bean.SearchBean
import com.zalsalix.civapalmpass.net.RequestUtils
import com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity
import com.zalsalix.civapalmpass.ui.course.CourseNewDetailActivity
import com.zalsalix.civapalmpass.ui.search.SearchActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * A simple [Fragment] subclass.
 * Use the [SearchFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class SearchFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Backing list handed to the adapter below; item clicks index it directly, page 1 replaces its
     * contents and later pages append to it.
     */
    private var mDatas = arrayListOf<SearchBean.ContentBean.SearchResultBean>()
    private lateinit var adapter: BaseQuickAdapter<SearchBean.ContentBean.SearchResultBean, BaseViewHolder>
    /**
     * One-based page to fetch next: onRefresh sets it to 1, load-more raises it before fetching,
     * and a failed load-more lowers it again.
     */
    private var pageNo = 1
    private val pageSize = 10
    /**
     * Set by stopLoading; true once a page came back shorter than pageSize, after which load-more
     * ends without a request.
     */
    private var isAll = false
    /**
     * Rebuilt on every fetch in getData.
     */
    private lateinit var reqBody: RequestBody
    /**
     * Category sent as courseAttribute; set in onViewCreated from the arguments, falling back to
     * "0".
     */
    private lateinit var mType: String
    private val TAG = SearchFragment::class.java.simpleName
    private var rootView: SwipeRefreshLayout? = null
    //数据是否初始化
    private var isInitData = false
    //view是否初始化成功
    private var isInitView = false
    //是否是可见的fragment
    private var isVisibleToMe = false

    /**
     * Back to the first page, and the cleared flag lets getData's guard pass; with pageNo 1 the
     * reply replaces the list.
     */
    override fun onRefresh() {
        pageNo = 1
        isInitData = false
        getData(true)
    }


    /**
     * When more pages may exist, clears the flag and advances the page so the reply is appended.
     */
    override fun onLoadMoreRequested() {
        if (isAll) {
            adapter.loadMoreEnd()
        } else {
            isInitData = false
            pageNo += 1
            getData()
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        Log.e(TAG, "${arguments?.getString(TYPE)}onCreateView")
        // The layout's root must be a SwipeRefreshLayout or this cast throws.
        rootView = inflater.inflate(R.layout.fragment_search_result, container, false) as SwipeRefreshLayout
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView?.setOnRefreshListener(this)
        rootView?.setColorSchemeColors(ContextCompat.getColor(context!!,R.color.colorPrimary))
        // Registered per view; onDestroyView unregisters, so reLoad only runs while a view exists.
        EventBus.getDefault().register(this)
        Log.e(TAG, "${arguments?.getString(TYPE)}onViewCreated")
        // Must be true before getData at the end of this method, or its guard skips the first
        // load.
        isInitView = true
        adapter = object : BaseQuickAdapter<SearchBean.ContentBean.SearchResultBean, BaseViewHolder>(R.layout.item_search_result, mDatas) {
            override fun convert(helper: BaseViewHolder, item: SearchBean.ContentBean.SearchResultBean) {
                // courseName may hold HTML markup and is rendered as styled text; a null name
                // shows as empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    helper.setText(R.id.mTvTitle, Html.fromHtml(item.courseName
                            ?: "", Html.FROM_HTML_MODE_COMPACT))
                } else {
                    helper.setText(R.id.mTvTitle, Html.fromHtml(item.courseName ?: ""))
                }
                helper.setText(R.id.mTvNum, "下载次数：" + item.viewTimes)

                GlideUtils.loadPlaceImage(context, item.coursePic, helper.getView<ImageView>(R.id.mIvCover), R.drawable.live_img_default, R.drawable.live_img_default)
            }
        }
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Position maps straight into mDatas because the adapter shows that same list.
                val bean = mDatas[position]
                // Picks the target screen: "1" opens the course detail screen with course_id; "0",
                // "2", "4" and unknown values open the web view with taskId, where "2" and "4" add
                // goodsType and "4" adds web_from email; "3" and "5" set other web_from values.
                when (bean.courseAttribute) {
                    "0", "4" -> {
                        val intent = Intent(activity, CommonWebViewActivity::class.java)
                        intent.putExtra("taskId", bean.courseId.toString() + "")
                        if (bean.courseAttribute == "4") {
                            intent.putExtra("goodsType", "4")
                            intent.putExtra("web_from", "email")
                        }
                        intent.putExtra("course_bean", bean)

                        startActivity(intent)
                    }
                    "1" -> {
                        val bundle = Bundle()
                        bundle.putString("course_id", bean.courseId)
                        IntentUtils.startActivity(activity, CourseNewDetailActivity::class.java, bundle)
                    }
                    "2" -> {
                        val intent = Intent(activity, CommonWebViewActivity::class.java)
                        intent.putExtra("taskId", bean.courseId.toString() + "")
                        intent.putExtra("goodsType", "2")
                        intent.putExtra("course_bean", bean)

                        startActivity(intent)
                    }
                    "3" -> {
                        val intent = Intent(activity, CommonWebViewActivity::class.java)
                        // Names containing this phrase open the offlineClass page without a
                        // taskId; other "3" items open as news.
                        if (bean.courseName.contains("在线报名")) {
                            intent.putExtra("web_from", "offlineClass")
                        } else {
                            intent.putExtra("taskId", bean.courseId.toString() + "")
                            intent.putExtra("web_from", "news")
                        }
                        intent.putExtra("course_bean", bean)

                        startActivity(intent)
                    }
                    "5" -> {
                        val intent = Intent(activity, CommonWebViewActivity::class.java)
                        intent.putExtra("web_from", "offlineClass")
                        intent.putExtra("course_bean", bean)

                        startActivity(intent)
                    }
                    else -> {
                        val intent = Intent(activity, CommonWebViewActivity::class.java)
                        intent.putExtra("taskId", bean.courseId.toString() + "")
                        intent.putExtra("course_bean", bean)
                        startActivity(intent)
                    }
                }
            }
        })

        // Shown by the adapter whenever mDatas is empty.
        adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.layout_search_empty, null))
        // Ties load-more to scrolling of this RecyclerView; onLoadMoreRequested runs when its end
        // is reached.
        adapter.setOnLoadMoreListener(this, this.view!!.findViewById(R.id.recyclerView))
        adapter.removeAllFooterView()
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        mType = arguments?.getString(TYPE) ?: "0"
        // If setUserVisibleHint(true) came before the view existed, that call was skipped by the
        // guard, so this is where the first page is requested.
        getData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.e(TAG, "${arguments?.getString(TYPE)}onActivityCreated")

    }

    override fun onStart() {
        super.onStart()
        Log.e(TAG, "${arguments?.getString(TYPE)}onStart")

    }

    override fun onResume() {
        super.onResume()
        Log.e(TAG, "${arguments?.getString(TYPE)}onResume")

    }

    /**
     * May be called before onCreateView, when getData does nothing; becoming visible again after a
     * load does not refetch because isInitData stays true.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.e(TAG, "${arguments?.getString(TYPE)}setUserVisibleHint->$isVisibleToUser")
        //当前的fragment是可见的
        isVisibleToMe = isVisibleToUser
        getData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e(TAG, "${arguments?.getString(TYPE)}onHiddenChanged->$hidden")

    }


    /**
     * Fetches page pageNo only when all three flags allow. isInitData is set before the request so
     * repeat visibility calls don't send duplicates; only onRefresh and onLoadMoreRequested clear
     * it.
     */
    fun getData(isRefresh: Boolean = false) {
        Log.e(TAG, "${arguments?.getString(TYPE)}getData()" + "initView" + isInitView + " visible" + isVisibleToMe + " initData" + !isInitData)
        if (isInitView && isVisibleToMe && !isInitData) {
            isInitData = true
            reqBody = RequestBody(context)
            reqBody.pageNo = pageNo.toString()
            reqBody.pageSize = pageSize.toString()
            reqBody.courseAttribute = mType
            // The host must be SearchActivity or this cast throws; its current search text is sent
            // as the key.
            reqBody.key = (activity as SearchActivity).mSearchString
            // The request runs on the IO scheduler and the callbacks on the main thread, so the
            // list and adapter are only changed on the main thread.
            RequestUtils.createApi().search(reqBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : CommonsSubscriber<SearchBean>() {
                        override fun onSuccess(t: SearchBean?) {
                            // Stops the spinner even when the reply has no list; for a null body
                            // or list nothing else changes.
                            stopLoading()
                            t?.let {

                                it.content?.list?.let {
                                    // Example: pageSize 10 and 7 items back gives isAll true, so
                                    // the next load-more request ends the list; 10 items leaves it
                                    // false.
                                    stopLoading(it.size < pageSize)
                                    // The first page replaces the list; load-more appends to it.
                                    if (pageNo == 1) {
                                        mDatas.clear()
                                        mDatas.addAll(it)
                                        // Resets the adapter to the refilled list after a refresh.
                                        adapter.setNewData(mDatas)
                                    } else {
                                        mDatas.addAll(it)
                                        // Appended items are shown by redrawing the whole list.
                                        adapter.notifyDataSetChanged()

                                    }

                                }
                            }
                        }

                        override fun onFail(code: String?, msg: String?) {
                            super.onFail(code, msg)
                            // A failed load-more asks for the same page again (onError comes here too).
                            if (adapter.isLoading) pageNo -= 1
                            stopLoading()
                        }

                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            stopLoading()
                        }
                    })
        }
    }

    /**
     * Ends whatever loading state is showing, the pull spinner or the load-more footer, and
     * records whether the last page was reached.
     */
    private fun stopLoading(allData: Boolean = false) {
        // The root view is itself the SwipeRefreshLayout; findViewById also matches the view it is
        // called on. A reply that comes after the view is gone only updates the list.
        if (view?.findViewById<SwipeRefreshLayout>(R.id.refreshLayout) != null) {
            if (view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing) {
                view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            }
        }
        // Load-more state is only changed while a load-more is running, so a plain refresh leaves
        // it alone.
        if (adapter.isLoading) {
            if (allData) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }

        // Always overwritten, so a call with no argument resets isAll to false.
        isAll = allData
    }

    companion object {
        const val TYPE = "type"

        /**
         * 创建此fragment对象，相当于put传类型
         */
        fun newInstance(type: String): SearchFragment {
            // The type stored here becomes mType in onViewCreated and tags every log line.
            val fragment = SearchFragment()
            val bundle = Bundle().apply {
                putString(TYPE, type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Runs on the main thread; only events of type 1 act, showing the spinner and then reloading
     * from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reLoad(bean: EventBean) {
        if (1 == bean.type) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing=true
            onRefresh()
        }
    }
    /**
     * Matches the register call in onViewCreated, so no events arrive after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)

    }
}
