/*
 * Shows a pull-to-refresh message screen whose refresh loads nothing. onCreateView inflates the
 * SwipeRefreshLayout root, stores it in mView, tints its spinner, registers this fragment as the
 * refresh listener and then fills a TextView. Each swipe starts a worker thread that sleeps two
 * seconds and then hides the spinner on the UI thread. mView must therefore be set in onCreateView
 * before any refresh can fire.
 */
package com.zalsalix.civapalmpass.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalsalix.civapalmpass.R

class MsgFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        object : Thread() {
            override fun run() {
                try {
                    Thread.sleep(2000)
                    // View state must change on the main thread, not this worker thread.
                    // The fragment may have left its activity during the wait.
                    activity?.runOnUiThread { mView.isRefreshing = false }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }
        }.start()
    }


    private lateinit var mView: SwipeRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // With a null parent, the inflater does not apply the root's layout_ attributes from the
        // XML.
        mView = inflater.inflate(R.layout.fragment_message, null) as SwipeRefreshLayout

        // The !! throws if the fragment is not attached to a context.
        mView.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.colorPrimary))
        mView.setOnRefreshListener(this)

        initData()

        return mView
    }

    private fun initData() {
        val tv = mView.findViewById<TextView>(R.id.tvVerif)
        tv.text ="111"
    }


}
