/*
 * Shows a paged list of study-card recharge records for one school and lets the user retry a
 * failed recharge. The school id comes from the organization passed in the intent or, when none is
 * passed, from a lookup request, and the first page is requested only once it is set. getData
 * fills mDatas, the list the adapter itself displays, and stopLoading then ends the refresh
 * spinner and the load-more state and remembers whether the last page was short. Tapping a failed
 * row opens a confirm dialog that sends a one-card recharge: a null reply refreshes the list and
 * posts an event, and a text reply reopens the dialog as a failure notice.
 */
package com.zalsalix.civapalmpass.ui.studycard

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.zalsalix.cclib.Constant
import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.cclib.utils.PreferenceUtils
import com.zalsalix.cclib.utils.ToastUtils
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.base.BaseActivity
import com.zalsalix.civapalmpass.bean.EventBean
import com.zalsalix.civapalmpass.bean.OrganizationBean.OrganizationDetailBean
import com.zalsalix.civapalmpass.bean.RechargeRecordBean.RechargeDetailBean
import com.zalsalix.civapalmpass.net.MyCommonSubscriber
import com.zalsalix.civapalmpass.net.RequestUtils
import com.zalsalix.civapalmpass.view.NewCommonDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_charge_history.*

import org.greenrobot.eventbus.EventBus

class ChargeHistoryActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Built over mDatas itself, so appending to mDatas and calling notifyDataSetChanged is enough
     * to show a loaded page.
     */
    lateinit var adapter: BaseQuickAdapter<RechargeDetailBean, BaseViewHolder>
    private lateinit var dialog: NewCommonDialog
    private lateinit var dialogBuilder: NewCommonDialog.Companion.Builder
    /**
     * Set by stopLoading when a page came back with fewer than pageSize rows; onLoadMoreRequested
     * then ends load-more without another request.
     */
    private var isAll: Boolean = false
    /**
     * Shared by every list request: schoolId is set once in initData, and pageNo is rewritten by
     * getData before each call.
     */
    private lateinit var reqBody: RequestBody
    /**
     * One-based page index, moved up by load-more, back down by a failed load-more and reset to 1
     * by refresh.
     */
    private var pageNo: Int = 1
    val pageSize: Int = 10
    var mDatas: ArrayList<RechargeDetailBean> = ArrayList()
    private var organizationId: String = ""
    /**
     * Read from the TAG extra, with -1 when it is absent; 0 makes both back paths also start
     * StudyCardActivity.
     */
    private var tag: Int = -1
    companion object {
        val TAG = "tag"
        val DATA = "ORGANIZATION"
    }

    override fun onRefresh() {
        // Refresh starts over from page 1. The rows shown stay until getData(true) has the fresh
        // page, which then replaces them.
        pageNo = 1
        getData(true)
    }

    override fun onLoadMoreRequested() {
        // Example: page 1 returned 10 rows, so isAll is false and pageNo becomes 2; if that
        // request fails, onFail puts it back to 1.
        if (isAll)
            adapter.loadMoreEnd()
        else {
            pageNo++
            getData()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        initRefreshLayout()
        // initRv must run before initData, because initData may call getData at once and its
        // callbacks use the lateinit adapter.
        initRv()
        initData()
    }

    private fun initData() {
        reqBody = RequestBody(this)
        reqBody.pageSize = pageSize.toString()
        tag = intent.getIntExtra(TAG,-1)
        // In both branches the organization's parentId, not its own id, becomes the school id for
        // the list and for recharges.
        var organization = intent.getSerializableExtra(DATA)
        if(organization==null){
            RequestUtils.createApi().getOrganizationMsg(RequestBody(this)).compose(RequestUtils.handleResult()).subscribe(object : MyCommonSubscriber<OrganizationDetailBean>(this) {
                override fun onSuccess(t: OrganizationDetailBean?) {
                    // A null result makes no list request and leaves organizationId empty, which
                    // later makes charge stop with a toast.
                    t?.let {
                        organizationId = it.parentId
                        reqBody.schoolId = organizationId
                        getData()
                    }
                }
            })
        }else{
            organizationId = (organization as OrganizationDetailBean).parentId
            reqBody.schoolId = organizationId
            getData()
        }
    }

    /**
     * With isRefresh the old rows are cleared and the list is handed to setNewData; without it the
     * page is appended. Example: pageSize 10 and 7 rows back gives stopLoading(true), so further
     * scrolling loads nothing.
     */
    fun getData(isRefresh: Boolean = false) {
        reqBody.pageNo = pageNo.toString()
        RequestUtils.createApi().chargeRecord(reqBody).compose(RequestUtils.handleResult()).subscribe(object : MyCommonSubscriber<List<RechargeDetailBean>>(this) {
            override fun onSuccess(t: List<RechargeDetailBean>) {
                Log.e(MyCommonSubscriber.TAG,t.size.toString())
                stopLoading(t.size < pageSize)
                if (isRefresh) mDatas.clear()
                mDatas.addAll(t)
                if (isRefresh) {
                    adapter.setNewData(mDatas)
                } else {
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onFail(errorCode: String?, message: String?) {
                super.onFail(errorCode, message)
                // The spinner stops; a failed load-more gives its page back so it is asked again.
                refreshLayout?.isRefreshing = false
                if (adapter.isLoading) {
                    pageNo--
                    adapter.loadMoreFail()
                }
            }
        })
    }

    private fun initRefreshLayout() {
        tvTitle.setBackOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //from study card
                if(tag == 0)
                {
                    startActivity(Intent(this@ChargeHistoryActivity, StudyCardActivity::class.java))
                } else finish()
            }
        })
        // The spinner shows from the start and is stopped by the first getData response, through
        // stopLoading or onFail.
        refreshLayout.isRefreshing = true
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onBackPressed() {
        // super.onBackPressed runs first, so the hardware back button behaves like the title back
        // button: StudyCardActivity is also started when tag is 0.
        super.onBackPressed()
        //from study card
        if(tag == 0) {
            startActivity(Intent(this, StudyCardActivity::class.java))
        }

    }

    private fun initRv() {
        adapter = object : BaseQuickAdapter<RechargeDetailBean, BaseViewHolder>(R.layout.item_charge_record, mDatas) {
            override fun convert(helper: BaseViewHolder, item: RechargeDetailBean) {
                helper.setText(R.id.tvName, item.name)
                helper.setText(R.id.tvTime, item.createTime)
                // Category "3" shows the year-card label and the listed codes show the month-card
                // label; any other code leaves tvCardType as the reused view already had it.
                when (item.category) {
                    "3" -> {
                        helper.setText(R.id.tvCardType, "年卡")
                        helper.setTextColor(R.id.tvCardType, resources.getColor(R.color.c_fe9746))
                        helper.setBackgroundRes(R.id.tvCardType, R.drawable.shape_corner_year)
                    }
                    "1","5","6","7","8","9","10","11","12" -> {
                        helper.setText(R.id.tvCardType, "月卡")
                        helper.setTextColor(R.id.tvCardType, resources.getColor(R.color.c_41B5FF))
                        helper.setBackgroundRes(R.id.tvCardType, R.drawable.shape_corner_mouth)
                    }
                }
                helper.setText(R.id.tvCardName, item.cardName+"x1")
                // Only a rechargeStatus of "0" counts as success; every other value, null
                // included, is drawn as a failure.
                if (item.rechargeStatus=="0") {
                    helper.setText(R.id.tvResult, "充值成功")
                    helper.setTextColor(R.id.tvResult, resources.getColor(R.color.c_7BD21C))
                    helper.setBackgroundRes(R.id.tvResult, R.color.white)
                } else {
                    helper.setText(R.id.tvResult, "充值失败")
                    helper.setTextColor(R.id.tvResult, resources.getColor(R.color.c_FF3938))
                    helper.setBackgroundRes(R.id.tvResult, R.drawable.shape_charge_fail)
                }
                // Set again on every bind so the click acts on this row's item; only failed rows
                // open the retry dialog.
                helper.getView<RelativeLayout>(R.id.rootView).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (item.rechargeStatus !="0")
                        showChargeDialog(item)
                    }
                })

            }
        }
        adapter.emptyView = LayoutInflater.from(this).inflate(R.layout.layout_search_empty, null)
        adapter.setOnLoadMoreListener(this, recyclerView)
        adapter.removeAllFooterView()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter
    }

    /**
     * isFail表示是否是充值失败的dialog
     */
    fun showChargeDialog(bean: RechargeDetailBean?, isFail: Boolean = false,failContent:String ="") {
        // Confirm mode (isFail false) needs a non-null bean and fills recharge_desc with its name
        // and cardName; failure mode shows failContent, hides Cancel, and its Confirm only closes
        // the dialog.
        var tipContent: String = ""
        if (!isFail) {
            tipContent = String.format(resources.getString(R.string.recharge_desc), bean!!.name, bean!!.cardName)
        }
        dialogBuilder = NewCommonDialog.Companion.Builder(this)
                .setCancelable(true).setContentView(R.layout.dialog_recharge)
                .setText(R.id.tvContent, if (!isFail) tipContent else failContent)
                .setVisibility(R.id.tvCancel, if(isFail) View.GONE else View.VISIBLE)
                .setOnClick(R.id.tvCancel, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }

                }).setOnClick(R.id.tvConfirm, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        if (!isFail)
                            charge(bean!!)
                    }

                })
        // Assigned before show, so the click listeners above can dismiss it through this field.
        dialog = dialogBuilder.create()
        dialog.show()
    }

    private fun charge(bean: RechargeDetailBean) {
        // organizationId stays empty until initData has a school id, for example when the
        // organization lookup returned null.
        if(organizationId.isEmpty()){
            ToastUtils.showShort(this,"机构信息获取失败，请退出重试")
            return
        }
        // A new local body, so the paging fields of the shared list request are not touched.
        var reqBody: RequestBody = RequestBody(this)
        reqBody.schoolStudycardId = bean.cardId
        reqBody.cardNum = "1"
        reqBody.stuIds = bean.studentId
        reqBody.schoolId = organizationId
        reqBody.cardName = bean.cardName
        reqBody.cardType = "0"
        reqBody.userName = PreferenceUtils.getPrefString(this,Constant.USERNAME,"")
        RequestUtils.createApi().chargeStudyCard(reqBody).compose(RequestUtils.handleResult()).subscribe(object : MyCommonSubscriber<String>(this) {
            override fun onSuccess(t: String?) {
                // The reply is read as text: a non-null string is the failure message shown in the
                // dialog, and null means the recharge went through.
                t?.let {            //充值失败
                    showChargeDialog(null,true,it)
                } ?: let {
                    ToastUtils.showShort(this@ChargeHistoryActivity,"充值成功")
                    // Reloads from page 1 so the new record shows, then lets other EventBus
                    // subscribers know through EventBean(2).
                    onRefresh()
                    EventBus.getDefault().post(EventBean(2))
                }
            }

            override fun onFail(errorCode: String?, message: String?) {
                super.onFail(errorCode, message)
            }
        })
    }
    /**
     * Called after every successful page load, whether it came from refresh or load-more.
     */
    internal fun stopLoading(isAllData: Boolean = false) {
        if (refreshLayout != null && refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        if (adapter.isLoading) {
            // loadMoreEnd stops further load-more calls, while loadMoreComplete lets the next
            // scroll to the bottom ask for another page.
            if (isAllData) {
                adapter.loadMoreEnd()
            } else { adapter.loadMoreComplete() }
        }
        // Updated after every response, so a refresh that brings a full page of 10 clears a
        // previous end-of-list state.
        this.isAll = isAllData
    }

    override fun getContentView(): Int {
        return R.layout.activity_charge_history
    }

}
