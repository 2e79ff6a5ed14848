/*
 * Feeds banner images through GlideUtils, using the same default drawable both while the image
 * loads and when it fails.
 */
package com.zalsalix.civapalmpass.utils

import android.content.Context
import android.widget.ImageView

import com.zalsalix.cclib.utils.GlideUtils
import com.zalsalix.civapalmpass.R
import com.youth.banner.loader.ImageLoader

class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
        //Glide 加载图片简单用法
        GlideUtils.loadPlaceImage(context, path, imageView, R.drawable.master_all_default, R.drawable.master_all_default)

    }

}
