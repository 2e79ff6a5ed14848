/*
 * Lets the user replace the sign-in background picture, its caption, the school name and the
 * school logo, and writes the chosen values to the preference keys that SignInActivity reads. On
 * start it fills the views from those keys, falling back to the organisation name and picture when
 * status is "1". Tapping the background link or the logo opens a bottom popup, and the isChooseBg
 * flag set at that moment later decides in onActivityResult whether a cropped file becomes the
 * background or the logo. Taking or picking a photo leads to a crop step; only the crop result
 * updates fileBgPath or fileLogoPath, and those are persisted only when Save is pressed.
 */
package com.zalsalix.civapalmpass.ui.signin

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.zalsalix.cclib.Constant
import com.zalsalix.cclib.utils.GlideUtils
import com.zalsalix.cclib.utils.PreferenceUtils
import com.zalsalix.cclib.utils.ToastUtils
import com.zalsalix.civapalmpass.R
import com.zalsalix.civapalmpass.base.BaseActivity
import com.civaonline.commonutil.commonutils.photo.PhotoUtil
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_edit_pic.*

import java.io.File

/**
 * 自定义签到图
 */
class EditPicActivity : BaseActivity(), View.OnClickListener {

    /**
     * The three counter colors are resolved in initView: tvNum uses mEmptyColor at length 0,
     * mMaxColor at exactly 15 and mNormalColor for every other length.
     */
    private var mEmptyColor: Int = 0                                //状态颜色-颜色
    private var mNormalColor: Int = 0                                //状态颜色-颜色
    private var mMaxColor: Int = 0                                //状态颜色-颜色
    private var mInputLength: Int = 0                               //输入的字符长度

    /**
     * True when the popup was opened from the background link, false when opened from the logo.
     * The camera file name, the crop file name and the crop-result branch all read it, so it must
     * not change between opening the popup and the crop result.
     */
    private var isChooseBg: Boolean = true
    /**
     * The same aspect pair is passed to both crop calls, so background and logo crops use
     * identical proportions.
     */
    private var mCropScale: Pair<Float, Float> = Pair(1f, 1f)

    private val TAG = EditPicActivity::class.java.simpleName
    /**
     * Base names without an extension for the camera output; the logo variant keeps background and
     * logo captures from sharing a file name.
     */
    private var originalFileName = "xzt_sign_pic"                            //原图名称(不带后缀)
    private var originalFileLogoName = "xzt_sign_pic_logo"
    /**
     * Suffixes for cropped output. onActivityResult prefixes them with the current time in
     * milliseconds, so each crop writes a new file.
     */
    private var cacheFileName = "_xzt_cache_sign.jpg"                            //裁剪图的名称
    private var cacheFileLogoName = "_xzt_cache_sign_logo.jpg"

    /**
     * Recreated on every showChangePicPop call. Because it is lateinit, takePicture and
     * showDeniedForStorage need the popup to have been shown at least once.
     */
    private lateinit var changePicWindow: PopupWindow                    //选择图片的弹窗
    private var fileUri: Uri? = null                                    //拍照返回的uri
    /**
     * Stays empty until a crop succeeds; while it is empty, Save leaves the stored background
     * unchanged.
     */
    private var fileBgPath: String = ""                                    //裁剪后的背景图路径
    /**
     * Stays empty until a logo crop succeeds; while it is empty, Save leaves the stored logo path
     * unchanged.
     */
    private var fileLogoPath: String = ""                                    //裁剪后的校徽路径
    /**
     * Kept in sync by the text-change subscription in initView rather than read from etSchoolName
     * at save time.
     */
    private var mSchoolName = ""                                    //学校名称


    override fun getContentView(): Int {
        return R.layout.activity_edit_pic
    }

    override fun initView(savedInstanceState: Bundle?) {
        ivBack.setOnClickListener(this)
        tvChange.setOnClickListener(this)
        btnSave.setOnClickListener(this)
        ivLogo.setOnClickListener(this)

        mEmptyColor = ContextCompat.getColor(this, R.color.c_cccccc)
        mNormalColor = ContextCompat.getColor(this, R.color.c_00ccaa)
        mMaxColor = ContextCompat.getColor(this, R.color.c_f34b24)
        // These transition names match the shared-element pairs that SignInActivity passes when it
        // opens this screen, so the cover image and the caption animate across.
        ViewCompat.setTransitionName(ivPic, FLAG_SIGN_IMAGE)
        ViewCompat.setTransitionName(etDesc, FLAG_SIGN_TEXT)

        // etSchoolName is filled before the watcher subscribes. RxTextView emits the current text
        // on subscribe, so mSchoolName and tvNum start from the cached name.
        getCacheImageData()

        RxTextView.textChangeEvents(etSchoolName).observeOn(
                AndroidSchedulers.mainThread()
        ).subscribe(object : Consumer<TextViewTextChangeEvent> {
            override fun accept(item: TextViewTextChangeEvent) {
                mSchoolName = item.text().toString()
                mInputLength = mSchoolName.length
                tvNum.text = mInputLength.toString()
                // For example, 0 characters shows grey, 15 shows the max color, and 16 falls back
                // to the normal color, because only the exact value 15 is matched.
                tvNum.setTextColor(when (mInputLength) {
                    0 -> mEmptyColor
                    15 -> mMaxColor
                    else -> mNormalColor
                })
            }
        })
    }

    private fun getCacheImageData() {
        val cachePicPath = PreferenceUtils.getPrefString(this, "sign_pic", "")
        val cacheText = PreferenceUtils.getPrefString(this, "sign_pic_text", "")
        var cacheSchoolName = PreferenceUtils.getPrefString(this, "sign_school_name", "")
        var cacheLogoPath = PreferenceUtils.getPrefString(this, "sign_school_pic", "")
        val status = PreferenceUtils.getPrefString(this, "status", "")
        GlideUtils.loadData(this, cachePicPath, ivPic)
        etDesc.setText(cacheText)
        // Only when status is "1" is the organisation name used as the default, and it is written
        // back to sign_school_name so later reads see it. Any other status leaves the field empty.
        if (cacheSchoolName.isEmpty()) cacheSchoolName = when (status) {
            "1" -> {
                val orgName = PreferenceUtils.getPrefString(this, Constant.ORGNAME, "")
                PreferenceUtils.setPrefString(this, "sign_school_name", orgName)
                orgName
            }
            else -> ""
        }
        etSchoolName.setText(cacheSchoolName)

        if (cacheLogoPath.isEmpty()) {
            cacheLogoPath = when (status) {
                "1" -> {
                    val picUrl = PreferenceUtils.getPrefString(this, Constant.PICURL, "")
                    PreferenceUtils.setPrefString(this, "sign_school_pic", picUrl)
                    picUrl
                }
                else -> ""
            }
        }

        // An empty path fails both checks, so no Glide request is made and ivAddLogo keeps
        // whatever visibility the layout gives it.
        if (cacheLogoPath.startsWith("http") || File(cacheLogoPath).exists()) {
            Glide.with(this)
                    .load(cacheLogoPath)
                    .listener(object : RequestListener<Drawable> {
                        // Returning true stops Glide from passing the failure on to ivLogo, so
                        // only the add-logo placeholder becomes visible.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            ivAddLogo.visibility = View.VISIBLE
                            return true
                        }

                        // Returning false lets Glide place the drawable into ivLogo as usual,
                        // after the placeholder has been hidden.
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            ivAddLogo.visibility = View.GONE
                            return false
                        }
                    })
                    .apply(RequestOptions().centerCrop())
                    .into(ivLogo)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> ActivityCompat.finishAfterTransition(this)

            R.id.tvChange -> {//选择签到背景图
                // The flag is set before the popup opens because the camera file name and the
                // crop-result branch both depend on it.
                isChooseBg = true
                showChangePicPop()
            }

            R.id.ivLogo -> {//选择校徽
                isChooseBg = false
                showChangePicPop()
            }

            R.id.btnSave -> {//保存
                // The toast appears before the writes. Each value is stored only when it is
                // non-empty, so clearing the caption or school name keeps the text saved earlier.
                ToastUtils.showShort(this, "自定义编辑成功")
                if (fileBgPath.isNotEmpty())
                    PreferenceUtils.setPrefString(this, "sign_pic", fileBgPath)

                val content = etDesc.text.toString()
                if (content.isNotEmpty())
                    PreferenceUtils.setPrefString(this, "sign_pic_text", content)

                if (mSchoolName.isNotEmpty())
                    PreferenceUtils.setPrefString(this, "sign_school_name", mSchoolName)

                if (fileLogoPath.isNotEmpty())
                    PreferenceUtils.setPrefString(this, "sign_school_pic", fileLogoPath)

                ActivityCompat.finishAfterTransition(this)
            }

            R.id.item_select_head_popup_take_photo -> {//拍照
                // RxPermissions emits a single true only when every requested permission is
                // granted. On a denial, showDeniedForStorage closes the popup and a toast asks for
                // the permission.
                RxPermissions(this)
                        .request(
                                Manifest.permission.CAMERA
                        ).subscribe(object : Consumer<Boolean> {
                            override fun accept(isPermission: Boolean) {
                                if (isPermission) {
                                    changePicWindow.dismiss()
                                    // fileUri is kept for the request-code 1 branch of
                                    // onActivityResult, which crops from it.
                                    fileUri = PhotoUtil.takePhoto(this@EditPicActivity, if (isChooseBg) originalFileName else originalFileLogoName, "com.zalsalix.civapalmpass")
                                } else {
                                    //提示打开权限
                                    showDeniedForStorage()
                                }
                            }
                        })
            }

            R.id.item_select_head_popup_btn_pick_photo -> {//选择照片
                // Picking needs both storage permissions, and a denial takes the same route as a
                // camera denial.
                RxPermissions(this)
                        .request(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        ).subscribe(object : Consumer<Boolean> {
                            override fun accept(isPermission: Boolean) {
                                if (isPermission) {
                                    changePicWindow.dismiss()
                                    PhotoUtil.pickPhoto(this@EditPicActivity, 1)
                                } else {
                                    //提示打开权限
                                    showDeniedForStorage()
                                }
                            }
                        })
            }

            R.id.item_select_head_popup_btn_cancel -> {//取消
                changePicWindow.dismiss()
            }
        }
    }

    /**
     * 是否拍照
     * @param isTakePic Boolean
     */
    fun takePicture(isTakePic: Boolean) {
        // Does what the popup buttons do, but without requesting permissions. It dismisses
        // changePicWindow first, so the popup must already exist.
        changePicWindow.dismiss()
        if (isTakePic) {//拍照
            fileUri = PhotoUtil.takePhoto(this, if (isChooseBg) originalFileName else originalFileLogoName, "com.zalsalix.civapalmpass")
        } else {//选择照片
            PhotoUtil.pickPhoto(this, 1)
        }
    }

    /**
     * 显示没有权限弹窗
     */
    fun showDeniedForStorage() {
        // Called for camera and storage denials alike. Dismissing the popup also restores the
        // window alpha through the dismiss listener.
        changePicWindow.dismiss()
        ToastUtils.showShort(this, "请打开权限")
    }

    /**
     * 显示图片选择弹窗
     */
    private fun showChangePicPop() {
        // All three buttons route back to this activity's onClick, which tells them apart by view
        // id.
        val contentView = LayoutInflater.from(this).inflate(R.layout.item_select_head_popup_window, null)
        contentView.findViewById<Button>(R.id.item_select_head_popup_take_photo).setOnClickListener(this)
        contentView.findViewById<Button>(R.id.item_select_head_popup_btn_pick_photo).setOnClickListener(this)
        contentView.findViewById<Button>(R.id.item_select_head_popup_btn_cancel).setOnClickListener(this)

        changePicWindow = PopupWindow()
        changePicWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        changePicWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable and having a background drawable lets the popup take touches and be
        // closed by an outside tap or Back.
        changePicWindow.isFocusable = true
        changePicWindow.isTouchable = true
        changePicWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        changePicWindow.animationStyle = R.style.AnimBottom
        changePicWindow.contentView = contentView

        // The dimming is applied after showAtLocation and undone on every dismissal, whether it
        // comes from a button, an outside tap or Back.
        changePicWindow.setOnDismissListener { backgroundAlpha(1f) }

        changePicWindow.showAtLocation(window.decorView.findViewById<View>(android.R.id.content), Gravity.BOTTOM, 0, 0)
        backgroundAlpha(0.5f)
    }

    //设置屏幕背景透明度
    private fun backgroundAlpha(bgAlpha: Float) {
        // A change takes effect only when the modified attributes object is assigned back to
        // window.attributes.
        val lp = window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        window.attributes = lp
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so backing out of the camera, the gallery or
        // the cropper leaves the current picture and paths untouched.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                2 -> {//选择照片
                    // Both source branches name the crop output as the current milliseconds
                    // followed by the background or logo suffix, for example
                    // <millis>_xzt_cache_sign.jpg when isChooseBg is true.
                    PhotoUtil.cropImageForMatisse(this, data, "${System.currentTimeMillis()}${if (isChooseBg) cacheFileName else cacheFileLogoName}", null, mCropScale)
                }

                1 -> {//拍照
                    PhotoUtil.cropImage(this, fileUri!!, "${System.currentTimeMillis()}${if (isChooseBg) cacheFileName else cacheFileLogoName}", null, mCropScale)
                }

                // Code 69 is handled as the crop result. A null intent or an unresolved path is
                // dropped without any message to the user.
                69 -> {//裁剪后
                    if (data != null) {
                        val filePath = PhotoUtil.getCropPath(this, data)
                        if (filePath != null) {
                            Log.e(TAG, "filePath-> $filePath")
                            // isChooseBg still holds the choice made when the popup opened. It
                            // sends the file either to fileBgPath and ivPic or to fileLogoPath and
                            // ivLogo; neither value is persisted until Save.
                            if (isChooseBg) {//换背景
                                fileBgPath = filePath
                                GlideUtils.loadImage(this, filePath, ivPic)
                            } else {//换校徽
                                fileLogoPath = filePath
                                GlideUtils.loadImage(this, filePath, ivLogo)
                                ivAddLogo.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }
}
