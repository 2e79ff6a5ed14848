/*
 * Opens the ShareSDK one-key share panel with SSO login turned off, either for a link with a
 * title, text and a fixed network image, or for a single local image path.
 */
package com.zalsalix.civapalmpass.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log

import cn.sharesdk.onekeyshare.OnekeyShare

/**
 * 一键分享工具
 */
class ShareUtils {

    companion object {
        fun showShare(context: Context, title: String, content: String, url: String) {
            val oks = OnekeyShare()
            // 关闭sso授权
            oks.disableSSOWhenAuthorize()

            // title标题
            oks.setTitle(if(TextUtils.isEmpty(title)) "Civa校长通" else title)

            // The same url is used for the title link and for the shared content link.
            oks.setTitleUrl(url)

            // text是分享文本
            oks.setText(if(TextUtils.isEmpty(content)) "Civa校长通是服务于教育行业的智慧教育移动办公平台。" else content)

            // 分享网络图片
            oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz_png/lcw01qvChaQATc1bzCFOype89ib7YibHbiazyXiar9TxKDzxLsRicMFyJaCSGVSmpu80F8q4kA1iaHm5kRxAbYuz9U3w/0?wx_fmt=png")

            oks.setUrl(url)
            Log.e("share", "title->$title ,content->$content ,url->$url")
            // 启动分享GUI
            oks.show(context)
        }

        fun showShare(context: Context, imgPath: String) {
            val oks = OnekeyShare()
            // 关闭sso授权
            oks.disableSSOWhenAuthorize()

            oks.setImagePath(imgPath)

            // 启动分享GUI
            oks.show(context)
        }
    }
}
