/*
 * Builds a breadcrumb trail of clickable TextViews in topLayout and hosts a ChooseCampusFragment
 * in frameLayout below it. On view creation it resets the header counter of the host
 * UseStudyCardActivity. It then adds the type argument as crumb 0 and the school name as crumb 1,
 * and attaches the campus fragment with itself as listener. The child fragment drives the trail
 * through two callbacks: updateTitle appends a crumb and hides the campus fragment, and
 * onDestroyed drops the last crumb and shows it again. Each crumb's Int tag selects how far
 * onClick pops the activity's back stack, and the activity's mScrollTitles list is appended and
 * trimmed alongside the crumbs.
 */
package com.zalsalix.civapalmpass.fragment

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.bean.OrganizationBean
import com.zalsalix.civapalmpass.ui.studycard.UseStudyCardActivity
import com.zalsalix.civapalmpass.utils.DipUtils

class ChooseSchoolFragment : Fragment(), View.OnClickListener, ChooseCampusFragment.IUpdateTitleListener {

    private val TAG = ChooseSchoolFragment::class.java.simpleName

    /**
     * Tag of the most recent crumb: 0 for the type crumb, raised by setTitleText and lowered by
     * removeText.
     */
    private var titleNum: Int = 0

    private var selectColor: Int = 0
    private var unSelectColor: Int = 0

    private lateinit var detailBean: OrganizationBean.OrganizationDetailBean

    private lateinit var campusFragment: ChooseCampusFragment

    private var isCampusShow = true

    /**校区Fragment销毁回调*/
    override fun onCampusDestroy() {
        isCampusShow = false
        Log.e(TAG, "onCampusDestroy->" + isCampusShow)
    }

    private var isClassDestroyed = false

    /**班级Fragment销毁回调*/
    override fun onDestroyed() {
        isClassDestroyed = true
        // Drops the class-level crumb, then shows the campus fragment that updateTitle hid.
        removeText()

        val manager = activity?.supportFragmentManager
        val transaction = manager?.beginTransaction()
        transaction?.show(campusFragment)?.commit()
    }

    /**是否从班级Fragment更新title*/
    override fun updateTitle(title: String) {
        isClassDestroyed = false
        // An empty title is treated as a step back, so the last crumb is removed instead of a new
        // one being added.
        if (TextUtils.isEmpty(title)) {
            removeText()
        } else {
            setTitleText(title)
            val manager = activity?.supportFragmentManager
            val transaction = manager?.beginTransaction()
            // The campus list stays hidden while a class-level title is shown; onDestroyed shows
            // it again.
            transaction?.hide(campusFragment)?.commit()
        }
    }

    override fun onClick(v: View) {
        val manager = activity!!.supportFragmentManager
        // Read once before any pop, so the loop in case 1 runs a fixed number of times even as
        // entries are removed.
        val backStackEntryCount = manager.backStackEntryCount

        when (v.tag) {
            0 -> {
                // With a null name and the inclusive flag, every back stack entry is popped.
                activity!!.supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
            1 -> {
                // Pops count minus one times and leaves one entry; for example, 3 entries give 2
                // pops.
                for (index in 1 until backStackEntryCount) {
                    activity!!.supportFragmentManager.popBackStackImmediate(null, 0)
                }
            }
            2 -> {
                // Pops the top entry only when more than two remain, so 3 becomes 2 while 2 stays
                // as it is.
                if (backStackEntryCount > 2) {
                    activity!!.supportFragmentManager.popBackStackImmediate(null, 0)
                }
            }
            // A tap on this crumb triggers no navigation.
            3 -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_school_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initTopLayout runs first so that the type crumb (tag 0) sits before the school crumb
        // (tag 1).
        initTopLayout(view)
        detailBean = arguments!!.getSerializable(NAME) as OrganizationBean.OrganizationDetailBean

        val name = detailBean.schoolName
        val headLayout = (activity as UseStudyCardActivity).findViewById<LinearLayout>(R.id.headLayout)
        headLayout.visibility = View.VISIBLE
        (activity as UseStudyCardActivity).findViewById<TextView>(R.id.tvNum).text = "1"
        // The shared counter and its TextView are both reset to 1; at that value reduce is
        // disabled and increase is enabled.
        UseStudyCardActivity.number = 1
        (activity as UseStudyCardActivity).findViewById<ImageView>(R.id.ivIncrease).isEnabled = true
        (activity as UseStudyCardActivity).findViewById<ImageView>(R.id.ivIncrease).visibility = View.VISIBLE
        (activity as UseStudyCardActivity).findViewById<ImageView>(R.id.ivReduce).setImageResource(R.drawable.icon_reduce_enable)
        (activity as UseStudyCardActivity).findViewById<ImageView>(R.id.ivReduce).isEnabled = false

        (activity as UseStudyCardActivity).mScrollTitles.add(name)
        setTitleText(name)

        val parentId = detailBean.parentId
        // The campus list is keyed by the school's parentId and reports title changes back through
        // this fragment's listener methods.
        campusFragment = ChooseCampusFragment.newInstance(parentId)
        campusFragment.setIUpdateListener(this)
        addFragment(campusFragment, ChooseCampusFragment::class.java.simpleName)
    }

    private fun initTopLayout(view: View) {
        val data = arguments!!.getString(TYPE)
        (activity as UseStudyCardActivity).mScrollTitles.add(data)
        // The first crumb is tagged 0 and starts selected; the two colours are cached here for
        // later use by setTitleText and removeText.
        val top = TextView(context)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        top.layoutParams = params
        top.setPadding(DipUtils.px2dp(context, 8), 0, 0, 0)
        selectColor = ContextCompat.getColor(view.context, R.color.colorPrimary)
        unSelectColor = ContextCompat.getColor(view.context, R.color.c_333333)
        top.setTextColor(selectColor)
        top.text = data
        top.setOnClickListener(this)
        top.tag = titleNum
        // the fragment's own root view, not the parameter
        this.view!!.findViewById<LinearLayout>(R.id.topLayout).addView(top)
    }

    private fun addFragment(instance: Fragment, tag: String) {
        activity?.let {
            // Added without addToBackStack, so the back-stack pops in onClick never remove this
            // fragment.
            it.supportFragmentManager?.beginTransaction()?.add(R.id.frameLayout, instance, tag)?.show(instance)?.commit()
        }
        Log.e(TAG, "当前Fragment回退栈数量-> " + activity?.supportFragmentManager?.backStackEntryCount)
    }

    /**
     * Greys every existing crumb, then appends a selected crumb with a leading arrow icon, tagged
     * titleNum plus one, and adds the same name to mScrollTitles.
     */
    fun setTitleText(name: String) {
        val linearLayout = view!!.findViewById<LinearLayout>(R.id.topLayout)
        val childCount = linearLayout.childCount
        for (index in 0 until childCount) {
            val childAt = view!!.findViewById<LinearLayout>(R.id.topLayout).getChildAt(index)
            (childAt as TextView).setTextColor(unSelectColor)
        }

        val top = TextView(context)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        top.layoutParams = params
        top.setPadding(DipUtils.px2dp(context, 8), 0, 0, 0)
        // The Theme-taking getDrawable exists from API 21; older devices use the single-argument
        // form.
        val drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resources.getDrawable(R.drawable.icon_right, null)
        } else {
            resources.getDrawable(R.drawable.icon_right)
        }
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        top.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        top.compoundDrawablePadding = DipUtils.px2dp(context, 8)
        top.text = name
        // Incremented before tagging, so after the type crumb (0) the school crumb gets 1 and the
        // next crumb gets 2.
        titleNum++
        top.tag = titleNum
        top.setOnClickListener(this)
        top.setTextColor(selectColor)
        view!!.findViewById<LinearLayout>(R.id.topLayout).addView(top)
        (activity as UseStudyCardActivity).mScrollTitles.add(name)

        // Scrolling is posted so it runs after the new child has been laid out and the scroll
        // range includes it.
        view!!.findViewById<HorizontalScrollView>(R.id.hScrollView).post {
            view!!.findViewById<HorizontalScrollView>(R.id.hScrollView).fullScroll(View.FOCUS_RIGHT)
        }
    }

    /**
     * Undoes setTitleText: it drops the last mScrollTitles entry and the last crumb, lowers
     * titleNum and reselects the new last crumb. It needs at least two crumbs to be present.
     */
    fun removeText() {
        activity?.let {
            (it as UseStudyCardActivity).mScrollTitles.removeAt(it.mScrollTitles.size - 1)
            titleNum = titleNum - 1
            val linearLayout = view!!.findViewById<LinearLayout>(R.id.topLayout)
            val childCount = linearLayout.childCount
            view!!.findViewById<LinearLayout>(R.id.topLayout).removeViewAt(childCount - 1)

            // childCount was read before the removal, so index childCount minus 2 is the new last
            // crumb; with 3 crumbs, index 2 goes and index 1 turns selected.
            val childAt = view!!.findViewById<LinearLayout>(R.id.topLayout).getChildAt(childCount - 1 - 1)
            (childAt as TextView).setTextColor(selectColor)

            view!!.findViewById<HorizontalScrollView>(R.id.hScrollView)?.apply {
                this.post {
                    this.fullScroll(View.FOCUS_RIGHT)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activity?.run {
            // Hides the header that onViewCreated made visible.
            val headLayout = (activity as UseStudyCardActivity).findViewById<LinearLayout>(R.id.headLayout)
            headLayout.visibility = View.GONE
        }
        Log.e(TAG, "onDestroy之后Fragment回退栈数量-> " + activity?.supportFragmentManager?.backStackEntryCount)
    }

    companion object {

        const val TYPE = "TYPE"

        const val NAME = "CLASSDATA"

        /**
         * type becomes the first breadcrumb's text, and detailBean is stored under the key
         * "CLASSDATA".
         */
        fun newInstance(type: String, detailBean: OrganizationBean.OrganizationDetailBean): ChooseSchoolFragment {
            val fragment = ChooseSchoolFragment()
            val bundle = Bundle()
            bundle.putString(TYPE, type)
            bundle.putSerializable(NAME, detailBean)
            fragment.arguments = bundle
            return fragment
        }


    }

}
