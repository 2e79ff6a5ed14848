/*
 * Shows a sign-in points leaderboard. initView sets the status bar, builds the list adapter over
 * mDatas and then fetches the ranking once. The reply fills the header with the current user's
 * name, rank, points and avatar, and appends the ranked entries to the adapter, which numbers rows
 * by position and marks the top three. The question icon opens a rules dialog and the back icon
 * closes the screen. initRv must run before getData, because the success callback uses the
 * lateinit adapter.
 */
package com.zalsalix.civapalmpass.ui.signin

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zalsalix.cclib.net.CommonsSubscriber
import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.cclib.utils.GlideUtils
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.base.BaseActivity
import com.zalsalix.civapalmpass.bean.SignRankBean
import com.zalsalix.civapalmpass.net.RequestUtils
import com.zalsalix.civapalmpass.view.NewCommonDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.barlibrary.ImmersionBar

class SignRankActivity : BaseActivity() {
    private lateinit var mAdapter: BaseQuickAdapter<SignRankBean.SignRankDetailBean, BaseViewHolder>
    /**
     * Backing list handed to the adapter, so addData in getData grows this same list.
     */
    private var mDatas = ArrayList<SignRankBean.SignRankDetailBean>()

    override fun getContentView(): Int {
        return R.layout.activity_sign_rank
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.c_4559fa).init()
        // Order matters: the adapter must exist before any network reply can reach addData.
        initRv()
        getData()
    }

    private fun initRv() {
        val context = this
        //前三名的背景图
        val honorDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.shape_sign_rank_num)
        //荣誉的字体颜色
        val honorColor: Int = ContextCompat.getColor(context, R.color.c_5876f1)
        //常规字体颜色
        val normalColor: Int = ContextCompat.getColor(context, R.color.white)
        mAdapter = object : BaseQuickAdapter<SignRankBean.SignRankDetailBean, BaseViewHolder>(R.layout.item_sign_rank, mDatas) {
            override fun convert(helper: BaseViewHolder, item: SignRankBean.SignRankDetailBean?) {
                if (item != null) {
                    // The rank comes from the row's adapter position, not from a field of the
                    // item, so it follows the list order the server returns.
                    val position = helper.adapterPosition + 1//下标从0开始
                    val rankNumber = helper.getView<TextView>(R.id.tvRankNumber)
                    // Pads single digits: position 5 shows "05", position 12 shows "12".
                    rankNumber.text = if (position < 10) "0$position" else position.toString()
                    //前三名使用荣誉背景图
                    rankNumber.setTextColor(if (position < 4) normalColor else honorColor)
                    // The background is reset to null as well as set, so a recycled top-three row
                    // does not keep its badge.
                    rankNumber.background = if (position < 4) honorDrawable else null
                    helper.getView<TextView>(R.id.tvRankName).text = item.userName
                    helper.getView<TextView>(R.id.tvRankOrg).text = item.orgName
                    helper.getView<TextView>(R.id.tvRankScore).text = "${item.totalPoint}分"
                    val ivHead = helper.getView<ImageView>(R.id.ivRankHead)
                    GlideUtils.loadPlaceImage(this@SignRankActivity, item.headImg, ivHead, R.drawable.icon_defalut_user, R.drawable.icon_defalut_user)
                }
            }
        }
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.adapter = mAdapter
    }

    private fun getData() {
        RequestUtils.createApi()
                .getSignRank(RequestBody(this)).compose(RequestUtils.handleResult()).subscribe(object : CommonsSubscriber<SignRankBean>() {
                    override fun onSuccess(rankBean: SignRankBean?) {
                        if (rankBean != null) {
                            //自己的数据
                            val userBean: SignRankBean.SignRankDetailBean? = rankBean.rank
                            if (userBean != null) {
                                findViewById<TextView>(R.id.tvName).text = userBean.userName
                                // A rank of -1 shows the "no rank" label and leaves tvRank as the
                                // layout defines it.
                                if (userBean.rank == -1) findViewById<TextView>(R.id.tvNoRank).visibility = View.VISIBLE else {
                                    findViewById<TextView>(R.id.tvRank).text = userBean.rank.toString()
                                }
                                findViewById<TextView>(R.id.tvScore).text = userBean.totalPoint.toString()
                                GlideUtils.loadPlaceImage(this@SignRankActivity,
                                        userBean.headImg,
                                        findViewById<ImageView>(R.id.ivHead),
                                        R.drawable.icon_defalut_user,
                                        R.drawable.icon_defalut_user)
                            }
                            // Appends rather than replaces, so each successful reply adds its
                            // entries after any rows already shown.
                            mAdapter.addData(rankBean.rankList)
                        }
                    }
                })
    }

    /**
     * Handles only the question and back icons; any other view id is ignored.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.ivQuestion -> showQuestion()
            R.id.ivBack -> finish()
        }
    }

    private fun showQuestion() {
        //规则弹框
        val context = this
        val color = ContextCompat.getColor(context, R.color.c_fca12d)
        val spanText: SpannableString = SpannableString(getString(R.string.string_sign_rules))
        // Colors characters 4–5 and 14–15 of the rules text. The string must be at least 16
        // characters long, or setSpan throws IndexOutOfBoundsException.
        spanText.setSpan(ForegroundColorSpan(color), 4, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanText.setSpan(ForegroundColorSpan(color), 14, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The dialog can be cancelled, and tvKnown is set as the view that dismisses it.
        NewCommonDialog.Companion.Builder(context)
                .setContentView(R.layout.dialog_sign_rules)
                .setCancelable(true)
                .setStyle(R.style.PosterAnim)
                .setText(R.id.tvRules, spanText)
                .setOnDismissClick(R.id.tvKnown)
                .create()
                .show()
    }

    override fun onDestroy() {
        // Releases the ImmersionBar state tied to this activity before the base class tears down.
        ImmersionBar.with(this).destroy()
        super.onDestroy()
    }
}
