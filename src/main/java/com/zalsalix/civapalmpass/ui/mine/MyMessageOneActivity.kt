/*
 * Shows the signed-in user's messages as a paged list with pull-to-refresh and load-more, marks
 * messages read one at a time or all at once, and opens a target screen chosen by each message's
 * skip type. Pages flow from initView through initData into msgDatas, which the adapter uses as
 * its data. stopLoading then records in isAll whether the last page has arrived, and that flag
 * gates onLoadMoreRequested. The page counter num and reqBody.pageNo must change together, or the
 * wrong page is fetched. The file also has DownloadManager helpers that save an APK under a fixed
 * name, and a receiver that opens the installer for that file when the download completes.
 */
package com.zalsalix.civapalmpass.ui.mine

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import com.zalsalix.cclib.Constant
import com.zalsalix.cclib.net.CommonsSubscriber
import com.zalsalix.cclib.net.Response
import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.cclib.utils.PreferenceUtils
import com.zalsalix.cclib.utils.ToastUtils
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.base.BaseActivity
import com.zalsalix.civapalmpass.bean.MessageBean
import com.zalsalix.civapalmpass.bean.MessageDetailBean
import com.zalsalix.civapalmpass.bean.MyMsgBean
import com.zalsalix.civapalmpass.bean.MyMsgBean.ContentBean.MessageListBean.TAG_READ
import com.zalsalix.civapalmpass.bean.MyMsgBean.ContentBean.MessageListBean.TAG_UNREAD
import com.zalsalix.civapalmpass.bean.MyMsgBean.ContentBean.MessageListBean.TYPE_LESSON
import com.zalsalix.civapalmpass.bean.MyMsgBean.ContentBean.MessageListBean.TYPE_NONE
import com.zalsalix.civapalmpass.bean.MyMsgBean.ContentBean.MessageListBean.TYPE_PIC
import com.zalsalix.civapalmpass.net.MyCommonSubscriber
import com.zalsalix.civapalmpass.net.RequestUtils
import com.zalsalix.civapalmpass.ui.course.CommonWebViewActivity
import com.zalsalix.civapalmpass.ui.course.CourseNewDetailActivity
import com.zalsalix.civapalmpass.ui.main.MainNewActivity
import com.zalsalix.civapalmpass.view.TitleView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_my_message_one.*

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Description: 消息列表
 */
class MyMessageOneActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Built over msgDatas, so changes made directly to that list appear only after a notify call
     * on this adapter.
     */
    private lateinit var adapter: BaseQuickAdapter<MyMsgBean.ContentBean.MessageListBean, BaseViewHolder>

    /**
     * One request object is reused for every list fetch; refresh, load-more and failure rollback
     * change its pageNo in place.
     */
    private lateinit var reqBody: RequestBody
    /**
     * Page number starting at 1: it rises before each load-more request, resets to 1 on refresh
     * and falls back by one when a later page fails.
     */
    private var num = 1
    /**
     * Also the last-page threshold: a response with fewer than 10 items ends paging.
     */
    val size = 10
    private lateinit var msgDatas: ArrayList<MyMsgBean.ContentBean.MessageListBean>
    /**
     * Set by stopLoading after every response; when true, load-more requests end without another
     * fetch.
     */
    private var isAll = false

    companion object {
        /**
         * Kept in the companion so the nested receiver can log with the same tag.
         */
        var TAG: String = MyMessageOneActivity::class.java.simpleName
    }

    override fun getContentView(): Int = R.layout.activity_my_message_one

    /**
     * Example: once page 1 has returned 10 items, isAll is false, so num becomes 2 and pageNo "2"
     * before the fetch.
     */
    override fun onLoadMoreRequested() {
        Log.e(TAG, "onLoadMoreRequested->$isAll")
        if (isAll)
            adapter.loadMoreEnd()
        else {
            reqBody.pageNo = (++num).toString()
            initData()
        }
    }

    /**
     * Resets paging to page 1 and passes true so the result replaces the list instead of being
     * appended.
     */
    override fun onRefresh() {
        num = 1
        reqBody.pageNo = num.toString()
        initData(true)
    }

    /**
     * reqBody must be fully set up before initData runs, because every page request reuses it; the
     * user id is read from preferences, with an empty string as the default.
     */
    override fun initView(savedInstanceState: Bundle?) {
        reqBody = RequestBody(this)
        reqBody.id = PreferenceUtils.getPrefString(this, Constant.USERID, "")
        reqBody.messageType = "0"
        reqBody.pageNo = num.toString()
        reqBody.pageSize = size.toString()

        // The title's right button marks every message read.
        titleView.setRightClickListener(View.OnClickListener {
            setAllRead()
        })

        msgDatas = ArrayList()
        adapter = object : BaseQuickAdapter<MyMsgBean.ContentBean.MessageListBean, BaseViewHolder>(R.layout.item_my_msg, msgDatas) {
            override fun convert(helper: BaseViewHolder, bean: MyMsgBean.ContentBean.MessageListBean) {
                // The red dot shows only for unread items; the content line is always the same
                // fixed prompt.
                helper.setVisible(R.id.redView, TAG_UNREAD == bean.status)
                        .setText(R.id.tvMsgTitle, bean.tittle)
                        .setText(R.id.tvContent, "点击查看详情")
                        .setText(R.id.tvTime, bean.createTime)
            }
        }

        // An unread item starts a detail request that marks it read on the server side, even when
        // the skip type then leads nowhere. After that, skipType picks the screen, and TYPE_NONE
        // or an unknown type returns without starting any activity.
        adapter.setOnItemClickListener { adapter, view, pos ->
            val bean = msgDatas[pos]
            if (bean.status == TAG_UNREAD) {
                getMsgDetail(pos, bean.messageId)
            }
            val intent = Intent()
            when (bean.skipType) {
                TYPE_NONE -> return@setOnItemClickListener
                TYPE_LESSON -> {
                    val courseId = bean.courseId
                    // A lesson with no courseAttribute shows an error toast and opens nothing.
                    if (TextUtils.isEmpty(bean.courseAttribute)) {
                        ToastUtils.showShort(this, "数据异常")
                        return@setOnItemClickListener
                    }
                    intent.putExtra("share_enable", true)
                    // Attribute "1" opens the native course detail with course_id, "2" to "4" open
                    // the web view with differing extras, and any other value opens nothing.
                    when (bean.courseAttribute) {
                        "1" -> {
                            val bundle = Bundle()
                            intent.setClass(this, CourseNewDetailActivity::class.java)
                            intent.putExtras(bundle)
                            intent.putExtra("course_id", courseId)
                        }
                        "2" -> {
                            intent.setClass(this@MyMessageOneActivity, CommonWebViewActivity::class.java)
                            intent.putExtra("taskId", courseId)
                            intent.putExtra("goodsType", "2")
                            intent.putExtra("course_bean", bean)
                        }
                        "3" -> {
                            intent.setClass(this@MyMessageOneActivity, CommonWebViewActivity::class.java)
                            intent.putExtra("taskId", courseId)
                            intent.putExtra("web_from", "news")
                            intent.putExtra("course_bean", bean)
                        }
                        "4" -> {
                            intent.setClass(this@MyMessageOneActivity, CommonWebViewActivity::class.java)
                            intent.putExtra("taskId", courseId)
                            intent.putExtra("goodsType", "4")
                            intent.putExtra("web_from", "email")
                            intent.putExtra("course_bean", bean)
                        }
                        else -> return@setOnItemClickListener
                    }
                }
                // Picture messages pass their content as "data" to the web view, with sharing
                // turned off.
                TYPE_PIC -> {
                    intent.putExtra("share_enable", false)
                    intent.setClass(this@MyMessageOneActivity, CommonWebViewActivity::class.java)
                    intent.putExtra("data", bean.content)
                    intent.putExtra("course_bean", bean)
                }
                else -> return@setOnItemClickListener
            }
            // Every intent that reaches this point carries the message id.
            intent.putExtra("msgId", bean.messageId)
            startActivity(intent)
        }

        // The empty layout appears whenever the adapter's list has no items.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_msg_empty, null))
        // Load-more is tied to this RecyclerView, so scrolling near the end calls
        // onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.removeAllFooterView()

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter

        // The spinner is switched on before the first fetch; stopLoading turns it off when that
        // fetch ends.
        refreshLayout.isRefreshing = true
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))

        initData()
    }

    /**
     * Uses a new body carrying only messageType "0", not reqBody, so no paging fields are sent. On
     * success every loaded item is set to read locally, and an empty MessageBean event is posted
     * on EventBus for any subscribers.
     */
    private fun setAllRead() {
        val body = RequestBody(this)
        body.messageType = "0"
        RequestUtils.createApi().updateMessageState(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommonsSubscriber<Response<String>>() {

                    override fun onSuccess(response: Response<String>?) {
                        var pos = 0
                        val len = msgDatas.size
                        while (pos < len) {
                            val bean = msgDatas[pos]
                            bean.status = TAG_READ
                            pos++
                        }
                        adapter.notifyDataSetChanged()
                        EventBus.getDefault().post(MessageBean())
                    }
                })


    }

    /**
     * isRefresh defaults to false, which appends the page. A success with a null body or null list
     * counts as the end of the data.
     */
    private fun initData(isRefresh : Boolean = false) {
        RequestUtils.createApi().queryMessage1(reqBody)
                .compose(RequestUtils.handleResult())
                .subscribe(object : MyCommonSubscriber<MyMsgBean.ContentBean>(this@MyMessageOneActivity) {

                    override fun onSuccess(data: MyMsgBean.ContentBean?) {
                        Log.e(TAG, "onSuccess")
                        if (data != null && data.messageList != null) {
                            val array = data.messageList
                            // Checks for the last page before the list changes, e.g. 7 items < 10
                            // gives isAll true, and the next load-more request then ends at once.
                            stopLoading(array.size < size)
                            // On refresh the shared list is cleared and refilled, then handed back
                            // to the adapter as its new data.
                            if (isRefresh) {
                                msgDatas.clear()
                                msgDatas.addAll(array)
                                adapter.setNewData(msgDatas)
                            } else {
                                msgDatas.addAll(array)
                                adapter.notifyDataSetChanged()
                            }
                        } else {
                            adapter.notifyDataSetChanged()
                            stopLoading(true)
                        }
                    }

                    // The page is rolled back only for pages after the first, so the next
                    // load-more asks for the same page again. Example: page 3 fails, num and
                    // pageNo go back to 2, and the next scroll requests 3 again.
                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        Log.e(TAG, "onFail")
                        if (num > 1) {
                            reqBody.pageNo = (--num).toString()
                            adapter.loadMoreFail()
                        }
                        stopLoading()
                    }

                    // Clears both loading indicators and leaves isAll false, so load-more can fire
                    // again.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        Log.e(TAG, "onError")
                        stopLoading()
                    }
                })
    }

    /**
     * 停止加载动画
     *
     * @param isAllData 是否加载完所有的数据
     */
    fun stopLoading(isAllData: Boolean = false) {
        // The spinner is turned off only while it is showing, and only if the layout can be
        // reached.
        refreshLayout?.apply {
            if (refreshLayout.isRefreshing) {
                refreshLayout.isRefreshing = false
            }
        }

        Log.e(TAG, isAllData.toString())
        // The load-more footer is changed only while a load-more is in progress; a final page
        // shows the end state, otherwise it is marked complete.
        if (adapter.isLoading()) {
            if (isAllData)
                adapter.loadMoreEnd()
            else
                adapter.loadMoreComplete()
        }
        // Overwritten on every call, so a failure or error call resets it to false.
        isAll = isAllData
    }

    /**
     * 读取消息详情
     */
    private fun getMsgDetail(pos: Int, msgId: String) {
        // The detail content is only logged. On success the item at pos is set to read and
        // redrawn, and the shared counter MainNewActivity.msgCount drops by one.
        val body = RequestBody(this)
        body.messageId = msgId
        RequestUtils.createApi().getMsgDetail(body)
                .compose(RequestUtils.handleResult())
                .subscribe(object : CommonsSubscriber<MessageDetailBean>() {
                    override fun onSuccess(messageDetailBean: MessageDetailBean) {
                        Log.e("CommonsSubscriber", "读取消息详情接口->" + messageDetailBean.content)
                        msgDatas[pos].status = TAG_READ
                        adapter.notifyItemChanged(pos)

                        MainNewActivity.msgCount--
                    }
                })
    }

    /**
     * Swallows touch events while a refresh is running.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (refreshLayout.isRefreshing) true else super.onTouchEvent(ev)
    }

    /**
     * Queues an APK download that runs only on Wi-Fi, shows a notification during and after the
     * download, and saves under a fixed name in the app's own external Downloads folder, the same
     * path the receiver later reads.
     */
    private fun download(url: String) {
        val uri = Uri.parse(url)
        val request = DownloadManager.Request(uri)
        //设置在什么网络情况下进行下载
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
        //下载中和下载完成后都显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        //保存到应用专属外部存储的Download目录
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "apk名字.apk")
        request.setTitle("标题")
        request.setDescription("描述")
        request.setMimeType("application/vnd.android.package-archive")
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
    }

    /**
     * 清除当前任务
     */
    private fun cleanCurTask(downId: Long) {
        // Cancels a download by its DownloadManager id and removes it.
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.remove(downId)
    }

    /**
     * A nested, non-inner class, so it holds no reference to the activity. It reacts to
     * download-complete and notification-click broadcasts.
     */
    class DownLoadReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                DownloadManager.ACTION_DOWNLOAD_COMPLETE -> {
                    //下载完成之后自动安装
                    Log.e(TAG, "ACTION_DOWNLOAD_COMPLETE")
                    // The id is -1 when the broadcast carries no download id extra.
                    val downId = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    if (context != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //适配Android 7系统版本
                            val downDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                            // Built from the same folder and file name that download() writes to.
                            val apkPath = downDir!!.getAbsolutePath() + "/apk名字.apk"
                            val file = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "apk名字.apk"
                            Log.e(TAG, "安装路径apkPath->$apkPath")
                            Log.e(TAG, "安装路径file->$file")
                            val contentUri = FileProvider.getUriForFile(context, "com.zalsalix.civapalmpass.fileprovider", File(apkPath))
                            val intent = Intent(Intent.ACTION_VIEW)
                            // Lets the installer read the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
                            // A new task is needed because the activity is started from a receiver
                            // context, not an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        } else {
                            //适配Android 7以下系统版本
                            installApk(context, downId!!)
                        }
                    }
                }

                // Clicking the notification opens the system list of downloads.
                DownloadManager.ACTION_NOTIFICATION_CLICKED -> {
                    //点击通知栏跳转
                    Log.e(TAG, "ACTION_NOTIFICATION_CLICKED")
                    val downloadIntent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
                    downloadIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context?.startActivity(downloadIntent)
                }
            }
        }

        /**
         * 下载完成, 安装应用
         */
        private fun installApk(context: Context, id: Long) {
            // Below Android 7 the installer gets the URI that DownloadManager reports for the
            // completed download id.
            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val downloadFileUri = downloadManager.getUriForDownloadedFile(id)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
