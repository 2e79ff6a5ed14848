/*
 * Shows today's date and sign-in status, a collapsible calendar, and a background picture with
 * caption, school name and logo that can be saved or shared as one image. initView fetches the
 * server's background and caption and stores them under the same preference keys that
 * EditPicActivity edits, and onStart re-reads those keys on every return so edits appear at once.
 * Logo and background are decoded into bitmaps as they arrive. save later inflates a detached
 * share layout, fills it from these fields and bitmaps, and renders it to a PNG. Signing in calls
 * the API, then updates the counters, shows a success dialog and marks today on the calendar
 * adapter.
 */
package com.zalsalix.civapalmpass.ui.signin

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.content.ContextCompat
import android.support.v4.util.Pair
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.zalsalix.cclib.Constant
import com.zalsalix.cclib.net.CommonsSubscriber
import com.zalsalix.cclib.request.RequestBody
import com.zalsalix.cclib.utils.GlideUtils
import com.zalsalix.cclib.utils.PreferenceUtils
import com.zalsalix.cclib.utils.ToastUtils
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.base.BaseActivity
import com.zalsalix.civapalmpass.bean.SignBean
import com.zalsalix.civapalmpass.bean.SignPicBean
import com.zalsalix.civapalmpass.bean.SignResultBean
import com.zalsalix.civapalmpass.net.DownloadUtils
import com.zalsalix.civapalmpass.net.RequestUtils
import com.zalsalix.civapalmpass.utils.BitmapUtils
import com.zalsalix.civapalmpass.utils.DipUtils
import com.zalsalix.civapalmpass.utils.ShareUtils
import com.zalsalix.civapalmpass.view.NewCommonDialog
import com.zalsalix.civapalmpass.view.calendar.CalPagerAdapter
import com.zalsalix.civapalmpass.view.calendar.SignCalAdapter
import com.zalsalix.civapalmpass.view.calendar.WrapViewPager
import com.gyf.barlibrary.ImmersionBar

import id.zelory.compressor.Compressor

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_sign_in.*

import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Transition names shared with EditPicActivity. The same strings must be set on both screens'
 * views for the shared-element animation to pair them.
 */
const val FLAG_SIGN_IMAGE = "flag_sign_image"
const val FLAG_SIGN_TEXT = "flag_sign_text"

class SignInActivity : BaseActivity(), View.OnClickListener {
    /**
     * Seven header labels, starting with Sunday, one for each calendar column.
     */
    private val headData = listOf("日", "一", "二", "三", "四", "五", "六")
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because that field runs from 1 for Sunday to 7
     * for Saturday.
     */
    private val weekData = listOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
    private val TAG = this::class.java.simpleName
    /**
     * The DCIM/Camera directory with a trailing separator, set in initView; save appends a
     * timestamped file name to it.
     */
    var mSharePic = ""
    /**
     * A single fixed PNG path in the external cache that every share overwrites.
     */
    var mSharePicCache = ""
    /**
     * The last background path applied. getCacheImageData compares against it so that a picture is
     * decoded again only when the stored path changes.
     */
    private var picPath = ""
    /**
     * The last logo path applied, used the same way as picPath to skip re-decoding an unchanged
     * logo.
     */
    private var schoolLogoPath = ""
    private var logoBitmap: Bitmap? = null
    var mBgBitmap: Bitmap? = null
    /**
     * Set only by setCurrentMonthData. While it is true, tapping the sign button shows a toast
     * instead of calling the API.
     */
    private var isSigned = false
    private var resultTextColor = 0
    private lateinit var reqBody: RequestBody
    private lateinit var mDay: String
    private lateinit var mWeek: String
    private lateinit var mMonth: String
    private lateinit var mAdapter: CalPagerAdapter

    /**
     * Assigned by getCacheImageData on every onStart and also by the getSignPic callback; save
     * reads it, so it must be set before any save.
     */
    private lateinit var picText: String
    private lateinit var schoolNameText: String
    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.c_00e8d4)
                .init()
        ivBack.setOnClickListener(this)
        tvRank.setOnClickListener(this)
        tvSign.setOnClickListener(this)
        tvSave.setOnClickListener(this)
        tvEdit.setOnClickListener(this)
        tvShare.setOnClickListener(this)
        layoutArrow.setOnClickListener(this)
        // Built from the public DCIM directory plus Camera and ending with a separator, so save
        // can simply append a file name.
        mSharePic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator +
                "Camera" + File.separator
        mSharePicCache = externalCacheDir.absolutePath + File.separator + "xztShare.png"
        resultTextColor = ContextCompat.getColor(this@SignInActivity, R.color.c_fca12d)
        reqBody = RequestBody(this)
        // getDate sends reqBody, so it must run after reqBody is created.
        getDate()
        initCalendar()
    }

    private fun getDate() {
        val instance = Calendar.getInstance(TimeZone.getDefault(), Locale.CHINESE)
        val day = instance.get(Calendar.DATE)
        val week = instance.get(Calendar.DAY_OF_WEEK)
        // Calendar.MONTH is zero-based, hence the +1.
        val month = instance.get(Calendar.MONTH) + 1
        val year = instance.get(Calendar.YEAR)
        // Day and month are zero-padded to two digits. For example, day 7 gives "07", and month 3
        // gives "03-" followed by the year.
        mDay = if (day < 10) "0$day" else "$day"
        mWeek = weekData[week - 1]
        mMonth = if (month < 10) "0$month-$year" else "$month-$year"
        tvDate.text = mDay
        tvWeek.text = mWeek
        tvMonth.text = mMonth
        // This callback overwrites sign_pic and sign_pic_text, so the server values replace any
        // edited background and caption each time this screen is created.
        RequestUtils.createApi().getSignPic(reqBody)
                .compose(RequestUtils.handleResult())
                .subscribe(object : CommonsSubscriber<SignPicBean>() {
                    override fun onSuccess(t: SignPicBean?) {
                        if (t != null) {
                            PreferenceUtils.setPrefString(this@SignInActivity, "sign_pic", t.picUrl)
                            // The callback decodes the downloaded stream straight into mBgBitmap
                            // at full size. Unlike the network path in getCacheImageData, it
                            // applies no 0.5 scale.
                            DownloadUtils.instance.downloadFile(t.picUrl) {
                                Log.e("CommonsSubscriber", "背景文件长度: ${it.contentLength()}")
                                mBgBitmap = BitmapFactory.decodeStream(it.byteStream())
                            }
                            GlideUtils.loadData(this@SignInActivity, t.picUrl, ivCover)
                            picText = t.shareWords
                            PreferenceUtils.setPrefString(this@SignInActivity, "sign_pic_text", picText)
                            tvContent.setText(t.shareWords)
                        }
                    }
                })

    }

    override fun getContentView() = R.layout.activity_sign_in

    /**
     * Runs on first show and on every return, for example after EditPicActivity saves, so the
     * cover, caption, name and logo reflect the latest preferences.
     */
    override fun onStart() {
        super.onStart()
        getCacheImageData()
    }

    private fun getCacheImageData() {
        var schoolName = PreferenceUtils.getPrefString(this, "sign_school_name", "")
        val status = PreferenceUtils.getPrefString(this, "status", "")
        // An empty school name falls back to the organisation name only when status is "1". The
        // result is written back to preferences even when it has not changed.
        if (schoolName.isNullOrEmpty() or (schoolName.length <= 0)) {
            schoolName = if ("1" == status) PreferenceUtils.getPrefString(this, Constant.ORGNAME, "") else ""
        }
        schoolNameText = schoolName
        PreferenceUtils.setPrefString(this, "sign_school_name", schoolName)

        var logoUrl = PreferenceUtils.getPrefString(this, "sign_school_pic", "")
        // A stored logo that is neither an http URL nor an existing file is treated as absent, for
        // example a cropped file that was later deleted. An empty stored value uses the profile
        // picture under status "1".
        if (logoUrl.isNullOrEmpty() or (logoUrl.length <= 0)) {
            logoUrl = if ("1" == status) PreferenceUtils.getPrefString(this, Constant.PICURL, "") else ""
        } else {
            if (!File(logoUrl).exists() && !logoUrl.startsWith("http")) {
                logoUrl = ""
            }
        }
        Log.e(TAG, "头像的logoUrl-> $logoUrl")
        // Decoding happens only when the path changed since the last onStart. An http path is
        // downloaded and decoded in the callback, while a local file is decoded directly on the
        // main thread.
        if (schoolLogoPath != logoUrl) {
            if (logoUrl.startsWith("http")) {
                DownloadUtils.instance.downloadFile(logoUrl) { body ->
                    body.contentLength()
                    logoBitmap = BitmapFactory.decodeStream(body.byteStream())
                    Log.e(TAG, "网络头像Bitmap: ${logoBitmap?.width},${logoBitmap?.height},${logoBitmap?.byteCount}")
                }
            } else {
                if (logoUrl.isNotEmpty() && File(logoUrl).exists()) {
                    logoBitmap = BitmapFactory.decodeFile(logoUrl)
                    Log.e(TAG, "本地头像Bitmap: ${logoBitmap?.width},${logoBitmap?.height},${logoBitmap?.byteCount}")
                }
            }
            schoolLogoPath = logoUrl
        }

        // Stores the checked path, so a local path dropped above is saved back as empty.
        PreferenceUtils.setPrefString(this, "sign_school_pic", schoolLogoPath)

        val bgImageUrl = PreferenceUtils.getPrefString(this, "sign_pic", "")
        // Network backgrounds are decoded and then passed through BitmapUtils.scaleBitmap with
        // 0.5f. Local files go through Compressor, which caps them at 600 by 600 pixels and
        // quality 80, works on an io thread, and delivers the bitmap on the main thread.
        if (picPath != bgImageUrl) {
            picPath = bgImageUrl
            if (picPath.startsWith("http")) {
                DownloadUtils.instance.downloadFile(picPath) {
                    Log.e(TAG, "背景文件长度: ${it.contentLength()}")
                    mBgBitmap = BitmapFactory.decodeStream(it.byteStream())
                    Log.e(TAG, "背景网络Bitmap前: ${mBgBitmap?.width},${mBgBitmap?.height},${mBgBitmap?.byteCount}")
                    mBgBitmap = BitmapUtils.scaleBitmap(mBgBitmap, 0.5f)
                    Log.e(TAG, "背景网络Bitmap后: ${mBgBitmap?.width},${mBgBitmap?.height},${mBgBitmap?.byteCount}")
                }
            } else if (picPath.isNotEmpty() && File(picPath).exists()) {
                Compressor(this)
                        .setMaxWidth(600)
                        .setMaxHeight(600)
                        .setQuality(80)
                        .compressToBitmapAsFlowable(File(picPath))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            mBgBitmap = it
                            Log.e(TAG, "背景本地Bitmap: ${mBgBitmap?.width},${mBgBitmap?.height},${mBgBitmap?.byteCount}")
                        })
            }
        }
        // The caption is re-read here because getDate's callback may already have replaced it with
        // the server text.
        picText = PreferenceUtils.getPrefString(this, "sign_pic_text", "")
        setPicAndText(picPath, picText)
    }

    private fun setPicAndText(picUrl: String, text: String) {
        GlideUtils.loadData(this, picUrl, ivCover)
        tvContent.setText(text)
    }

    /**
     * SignCalAdapter supplies a seven-cell weekday header and a WrapViewPager as its content; no
     * indicator view is used.
     */
    private fun initCalendar() {
        calendarView.setData(object : SignCalAdapter() {
            override fun getIndicatorView(): View? = null

            override fun getHeadCount(): Int = headData.size
            override fun getView(pos: Int): View {
                val textView = TextView(this@SignInActivity)
                // A width of zero with weight 1 splits the header row into seven equal columns.
                val layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.weight = 1F
                textView.layoutParams = layoutParams
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.white))
                textView.gravity = Gravity.CENTER
                textView.text = headData[pos]
                textView.setPadding(0, 20, 0, 20)
                return textView
            }

            override fun getContentView(): View {
                val pager = WrapViewPager(this@SignInActivity)
                pager.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // mAdapter is assigned only when calendarView requests this content view, and the
                // success handler in signIn depends on that having happened.
                mAdapter = CalPagerAdapter(this@SignInActivity)
                pager.adapter = mAdapter
                // The pager opens on page index 500.
                pager.setCurrentItem(500)
                return pager
            }
        })
    }

    private fun signIn() {
        // The button stays disabled until onSuccess, onFail or onError runs, which prevents a
        // second request while one is in flight.
        tvSign.isEnabled = false
        // User name, organisation and profile picture are read from preferences on every sign-in,
        // so reqBody always carries the current values.
        reqBody.userName = PreferenceUtils.getPrefString(this@SignInActivity, Constant.USERNAME, "")
        reqBody.orgName = PreferenceUtils.getPrefString(this@SignInActivity, Constant.ORGNAME, "")
        reqBody.headImg = PreferenceUtils.getPrefString(this@SignInActivity, Constant.PICURL, "")
        RequestUtils.createApi()
                .signIn(reqBody)
                .compose(RequestUtils.handleResult())
                .subscribe(object : CommonsSubscriber<SignResultBean>() {
                    override fun onSuccess(t: SignResultBean?) {
                        tvSign.isEnabled = true
                        if (t != null) {
                            updateSignText(true, t.dayCount, t.totalSignTimes)
                            showSignDialog(t.continueSignTimes)
                            // Today's day of the month, for example 7, is handed to the adapter so
                            // it can mark that cell as signed.
                            val day = Calendar.getInstance(TimeZone.getDefault(), Locale.CHINESE).get(Calendar.DATE)
                            mAdapter.addViewData(day)
                        }
                    }

                    override fun onFail(errorCode: String?, message: String?) {
                        super.onFail(errorCode, message)
                        tvSign.isEnabled = true
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        tvSign.isEnabled = true
                    }

                })
    }

    private fun showSignDialog(num: Int) {
        NewCommonDialog.Companion.Builder(this)
                .setContentView(R.layout.dialog_sign_successs)
                .setCancelable(true)
                .setStyle(R.style.PosterAnim)
                .setOnClick(R.id.tvShareNow, this)
                .setText(R.id.tvResults, getSignResultText(num))
                .setText(R.id.tvHint, "不积跬步无以至千里，真是太厉害了")
                .setOnDismissClick(R.id.tvKnown)
                .create()
                .show()
    }

    /**
     * Looks up today's record in signBean.signRecords. Whether one exists sets isSigned, its
     * dayCount becomes the rank, and the number of records becomes the total.
     */
    fun setCurrentMonthData(signBean: SignBean) {
        val day = Calendar.getInstance(TimeZone.getDefault(), Locale.CHINA).get(Calendar.DATE)
        Log.e(TAG, "本月的 $day 号")
        val signedData = getSignedData(signBean.signRecords, day)
        isSigned = signedData != null
        updateSignText(isSigned, signedData?.dayCount, signBean.signRecords.size)
    }

    /**
     * rank is formatted only when isSign is true. sum defaults to 0 and is always written to
     * tvSignTimes.
     */
    private fun updateSignText(isSign: Boolean, rank: Int?, sum: Int? = 0) {
        if (!isSign) {
            tvSign.text = "签到"
            tvRank.text = "今日未签到"
        } else {
            tvSign.text = "已签到"
            tvRank.text = String.format(getString(R.string.string_sign_rank), rank)
        }
        setTotalSignText(sum)
    }

    private fun getSignedData(list: List<SignBean.SignRecordBean>, day: Int): SignBean.SignRecordBean? {
        list.forEach { bean ->
            val signedDay = bean.signTime.takeLast(2).toInt()
            if (signedDay == day) {
                return bean
            }
        }
        return null
    }

    private fun setTotalSignText(day: Int?) {
        val text = SpannableString(String.format(getString(R.string.string_sign_times), day))
        // Everything from index 6 to the end of the formatted string_sign_times text is colored,
        // so the resource needs a six-character prefix before the count.
        text.setSpan(ForegroundColorSpan(resultTextColor), 6, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tvSignTimes.text = text
    }

    private fun getSignResultText(day: Int): CharSequence {
        val text = SpannableString(String.format(resources.getString(R.string.string_continuous_sign), day))
        // Colors from index 4 up to, but not including, the last character; for example, a
        // 10-character text colors indexes 4 to 8.
        text.setSpan(ForegroundColorSpan(resultTextColor), 4, text.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }

    override fun onDestroy() {
        // Releases the ImmersionBar set up in initView before the activity is torn down.
        ImmersionBar.with(this).destroy()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        if (null == v) return
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.tvRank -> {
                val intent = Intent().apply {
                    setClass(this@SignInActivity, SignRankActivity::class.java)
                }
                startActivity(intent)
            }
            R.id.tvSign -> {
                if (isSigned) {
                    ToastUtils.showShort(this@SignInActivity, "您已经签到过了哟")
                } else {
                    signIn()
                }
            }
            R.id.tvSave -> save(true)
            // The dialog's tvShareNow button also routes here, because showSignDialog registers
            // this activity as its click listener. save(false) targets mSharePicCache, which is
            // passed to ShareUtils; the rendering itself runs later, in the Runnable that save
            // posts.
            R.id.tvShare, R.id.tvShareNow -> {
                save(false)
                ShareUtils.showShare(this, mSharePicCache)
            }
            R.id.tvEdit -> {
                // Pairs ivCover and tvContent with the names that EditPicActivity assigns to ivPic
                // and etDesc.
                val pair1 = Pair<View, String>(ivCover, FLAG_SIGN_IMAGE)
                val pair2 = Pair<View, String>(tvContent, FLAG_SIGN_TEXT)
                val activityOptionsCompat = ActivityOptionsCompat
                        .makeSceneTransitionAnimation(this@SignInActivity, pair1, pair2)
                ActivityCompat.startActivity(this@SignInActivity, Intent(this, EditPicActivity::class.java), activityOptionsCompat.toBundle())
            }
            R.id.layoutArrow -> {
                // Taps during an expand or collapse animation are ignored. The arrow rotation
                // switches between 180 and 360 degrees to mirror the calendar state.
                if (calendarView.isAnimRunning()) {
                    return
                }
                if (calendarView.isExpand()) {
                    calendarView.newCollapseAnim()
                    ivArrow.rotation = 180f
                } else {
                    calendarView.newExpandAnim()
                    ivArrow.rotation = 360f
                }
            }
        }
    }

    /**
     * Builds a detached copy of the share layout instead of capturing the screen. isNeedToast
     * chooses both the toast and the destination: a new timestamped PNG in DCIM/Camera, or the
     * fixed share cache file.
     */
    private fun save(isNeedToast: Boolean) {
        if (isNeedToast) ToastUtils.showShort(this, "正在保存..")
        val layoutInflater = LayoutInflater.from(this@SignInActivity)
        val screenWidth = DipUtils.getScreenWidth(this)
        val screenHeight = DipUtils.getScreenHeight(this)
        val view = layoutInflater.inflate(R.layout.layout_share, null) as ScrollView
        val tvDay = view.findViewById<TextView>(R.id.tvShareDay)
        tvDay.text = mDay
        val tvWeek = view.findViewById<TextView>(R.id.tvShareWeek)
        tvWeek.text = mWeek
        val tvMonth = view.findViewById<TextView>(R.id.tvShareMonth)
        tvMonth.text = mMonth
        val tvName = view.findViewById<TextView>(R.id.tvShareName)
        tvName.text = schoolNameText
        val tvContent = view.findViewById<TextView>(R.id.tvShareContent)
        tvContent.text = picText
        val ivHead = view.findViewById<ImageView>(R.id.ivShareLogo)
        // A missing bitmap, for example one whose download is still in progress, leaves the
        // layout's default image in place.
        logoBitmap?.run {
            ivHead.setImageBitmap(this)
        }
        val ivBg = view.findViewById<ImageView>(R.id.ivSharePic)
        mBgBitmap?.let {
            ivBg.setImageDrawable(BitmapDrawable(view.resources, it))
            Log.e(TAG, "背景加载有图啊")
        }
        // Lay out the off-screen share view at screen size and render it into a PNG file
        Handler().post(Runnable {
            Log.e(TAG, "开始画")
            // EXACTLY at screen size fixes the ScrollView's own size, but its child may measure
            // taller, which is why the bitmap is sized from getChildAt(0) rather than from the
            // screen.
            val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY)
            val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY)
            view.measure(widthMeasureSpec, heightMeasureSpec)
            view.layout(0, 0, screenWidth, screenHeight)
            val viewWidth = view.getChildAt(0).width
            val viewHeight = view.getChildAt(0).height
            Log.e(TAG, "最终的宽-> $viewWidth,最终的高-> $viewHeight")
            // Save mode appends the current milliseconds so that each save creates a new file;
            // share mode always reuses one path.
            val path = if (isNeedToast) mSharePic + "xztShare_" + System.currentTimeMillis() + ".png" else mSharePicCache
            val file = File(path)
            if (!file.exists()) {
                file.createNewFile()
            }
            // RGB_565 uses 2 bytes per pixel and has no alpha channel. For example, a 1080 by 2400
            // child needs about 5.2 MB, against 10.4 MB with ARGB_8888.
            val bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            BitmapUtils.bitmapToPng(this@SignInActivity, bitmap, file, isNeedToast)
        })
    }
}
