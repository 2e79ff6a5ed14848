/*
 * Shows the user's organization as an expandable row in a RecyclerView built in code. onCreateView
 * creates the list and tags it "rv" so that initRv can find it. onViewCreated then runs initAnim
 * before initRv, because row listeners start those animations, and runs getData last, because it
 * notifies mAdapter. getData takes the OrganizationBean from the hosting UseStudyCardActivity when
 * the activity has one and fetches it over the network otherwise. Both paths append it to mDatas
 * and copy its logo URL into imgUrl, which every bound row reads.
 */
package com.zalsalix.civapalmpass.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.cclib.utils.GlideUtils
import com.zalsalix.cclib.utils.ToastUtils
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.bean.OrganizationBean
import com.zalsalix.civapalmpass.net.MyCommonSubscriber
import com.zalsalix.civapalmpass.net.RequestUtils
import com.zalsalix.civapalmpass.ui.studycard.UseStudyCardActivity
import com.zalsalix.civapalmpass.view.ExpandView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SchoolFragment : Fragment() {

    private lateinit var mAdapter: BaseQuickAdapter<OrganizationBean.OrganizationDetailBean, BaseViewHolder>

    private val TAG = SchoolFragment::class.java.simpleName

    /**
     * The adapter's source list; each getData call appends one entry, so calling it twice would
     * show the organization twice.
     */
    var mDatas = ArrayList<OrganizationBean.OrganizationDetailBean>()

    private lateinit var revertAnimation: RotateAnimation

    private lateinit var expandAnimation: RotateAnimation

    /**
     * Stays empty until getData sets it, so a row bound before that gets an empty logo URL.
     */
    private var imgUrl = ""

    companion object {
        fun newInstance(): SchoolFragment = SchoolFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a context, rv is null and no view is returned, and onViewCreated is then not
        // called.
        val rv: RecyclerView? = context?.let { RecyclerView(it) }
        rv?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rv?.tag = "rv"
        return rv
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAnim()
        initRv(view)
        getData()
    }

    private fun initRv(view: View) {
        // The view passed in is the RecyclerView itself, and findViewWithTag also matches the view
        // it is called on, so the "rv" tag is found.
        val rv: RecyclerView = view.findViewWithTag("rv")
        mAdapter = object : BaseQuickAdapter<OrganizationBean.OrganizationDetailBean, BaseViewHolder>(R.layout.item_school_main, mDatas) {
            override fun convert(helper: BaseViewHolder, item: OrganizationBean.OrganizationDetailBean) {

                val expandView = helper.getView<ExpandView>(R.id.expandView)
                // Row holders are reused, so the top and down views left by an earlier binding are
                // cleared before new ones are added.
                expandView.removeAllViews()

                //初始化布局
                val topView = LayoutInflater.from(context).inflate(R.layout.item_school, null)
                val downView = LayoutInflater.from(context).inflate(R.layout.item_school_type, null)

                downView.findViewById<TextView>(R.id.tvClass).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The tvClass text is read when the click happens and passed with the
                        // bound item; the cast on the next line requires the host to be
                        // UseStudyCardActivity.
                        val chooseFragment = ChooseSchoolFragment.newInstance(downView.findViewById<TextView>(R.id.tvClass).text.toString(), item)
                        (activity as UseStudyCardActivity).addFragment(chooseFragment, ChooseSchoolFragment::class.java.simpleName)
                    }
                })

                downView.findViewById<TextView>(R.id.tvTime).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ToastUtils.showShort(context, "程序哥哥正在筹备中，敬请期待！")
                    }
                })

                downView.findViewById<TextView>(R.id.tvRecord).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ToastUtils.showShort(context, "程序哥哥正在筹备中，敬请期待！")
                    }
                })
                //设置上面布局的数据
                topView.findViewById<TextView>(R.id.tvTitle).text = item.schoolName

                // The logo comes from the fragment-wide imgUrl, not from the item, so every row
                // shows the same image.
                GlideUtils.loadCircle(context, topView.findViewById<ImageView>(R.id.imageView), imgUrl, 0, 0)


                //设置上下View
                expandView.setTopView(topView)
                expandView.setDownView(downView)

                expandView.setOnExpandListener(object : ExpandView.OnExpandListener {
                    override fun onExpandStart() {
                        Log.e(TAG, "onExpandStart")

                        topView.findViewById<ImageView>(R.id.ivArrow).startAnimation(expandAnimation)
                    }

                    override fun onRevertStart() {
                        Log.e(TAG, "onRevertStart")

                        topView.findViewById<ImageView>(R.id.ivArrow).startAnimation(revertAnimation)
                    }

                    override fun onExpandEnd() {
                        Log.e(TAG, "onExpandEnd")
                    }

                    override fun onRevertEnd() {
                        Log.e(TAG, "onRevertEnd")
                    }

                })
            }
        }

        rv.layoutManager = LinearLayoutManager(context)
        rv.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        rv.adapter = mAdapter

        // Logs the back-stack size; it prints null if the activity or its fragment manager is
        // null.
        Log.e(TAG, "当前Fragment回退栈数量-> ${activity?.supportFragmentManager?.backStackEntryCount}")

    }

    private fun initAnim() {
        revertAnimation = RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        revertAnimation.duration = 200
        revertAnimation.fillAfter = true

        // Both animations keep their end angle (fillAfter). A revert leaves the arrow at 180°, and
        // the next expand turns it from 180° to 360°, which looks the same as the starting 0°.
        expandAnimation = RotateAnimation(180f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
        expandAnimation.duration = 200
        expandAnimation.fillAfter = true
    }

    //获取所属机构信息
    private fun getData() {
        //先从activity获取信息，如果有就不用查询了
        val organizationBean = (activity as UseStudyCardActivity).organizationBean
        // Whichever branch runs, one entry is added and the adapter is notified.
        if (organizationBean == null) {
            //activity里没有，就查询网络
            RequestUtils.createApi()
                    .getOrganizationMsg(RequestBody(context))
                    .compose(RequestUtils.handleResult())
                    .subscribe(object : MyCommonSubscriber<OrganizationBean.OrganizationDetailBean>(activity) {
                        // Runs only when the request succeeds; if it fails, mDatas stays empty and
                        // the list has no rows.
                        override fun onSuccess(t: OrganizationBean.OrganizationDetailBean) {
                            mDatas.add(t)
                            imgUrl = t.schoolLogo
                            mAdapter.notifyDataSetChanged()
                        }
                    })
        } else {
            //activity有，直接用
            mDatas.add(organizationBean)
            imgUrl = organizationBean.schoolLogo
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity may already be gone here, and the log then prints null.
        Log.e(TAG, "onDestroy之后Fragment回退栈数量-> ${activity?.supportFragmentManager?.backStackEntryCount}")
    }

}
