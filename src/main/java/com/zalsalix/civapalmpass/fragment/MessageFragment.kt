/*
 * Shows the integer type argument as text inside a SwipeRefreshLayout, and a pull to refresh only
 * logs and stops the spinner at once.
 */
package com.zalsalix.civapalmpass.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalsalix.civapalmpass.R

/**
 * 文件名：MessageFragment
 */
class MessageFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {

    companion object {

        const val TAG = "MessageFragment"

        private const val TYPE = "TYPE"

        fun newInstance(type: Int): MessageFragment {
            val fragment = MessageFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mView: SwipeRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflated with a null parent, so the root's layout params are not resolved against a
        // container; the view is kept in mView for initData and onRefresh.
        mView = inflater.inflate(R.layout.fragment_message, null) as SwipeRefreshLayout

        mView.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.colorPrimary))
        mView.setOnRefreshListener(this)
        initData()
        return mView
    }

    private fun initData() {
        // getInt yields 0 when the key is missing, so only absent arguments produce null, which is
        // then shown as the text "null".
        val type = if (arguments != null) {
            arguments!!.getInt(TYPE)
        } else {
            null
        }
        mView.findViewById<TextView>(R.id.tv).text = type.toString()

        when (type) {
            0,
            1,
            2
            -> {
            }
        }
    }

    override fun onRefresh() {
        Log.e(TAG, "refresh")
        // Clears the spinner straight away, since no data is loaded here.
        mView.isRefreshing = false
    }
}
