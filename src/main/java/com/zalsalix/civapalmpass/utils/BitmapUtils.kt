/*
 * Builds captioned, scaled and downsampled bitmaps and saves them as PNG files. Both caption
 * builders measure the text with a Paint and estimate how many lines it needs. They create a
 * canvas tall enough for the image plus those lines, then draw the caption one character at a
 * time, wrapping when the next character would overflow. Both builders write the shared rect and
 * fm fields. The two decode methods first read only the bounds, pick a power-of-two sample size
 * with calculateInSampleSize, then decode again. bitmapToPng writes on an RxJava io thread and
 * handles the result on the main thread.
 */
package com.zalsalix.civapalmpass.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.media.ExifInterface
import android.net.Uri
import android.util.Log
import android.util.TypedValue

import com.zalsalix.cclib.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * bitmap工具类
 */
object BitmapUtils {
    /**
     * Caption size in sp, turned into pixels by sp2px on every caption build.
     */
    private var tvSize = 14f
    /**
     * Reused by getTextBounds in both caption builders, so it holds the bounds of the last caption
     * measured.
     */
    private val rect = Rect()
    /**
     * Assigned at the start of each caption builder before it is read; no other method uses it.
     */
    private lateinit var fm: Paint.FontMetrics

    /**
     * 生成带有黑色文字的白色背景
     * @param context
     * @param bitmap         bitmap
     * @param text           思维点
     * @param padding       边距
     * @return 生成的bitmap
     */
    fun createBitmap2(context: Context, bitmap: Bitmap, text: String, padding: Int = 0): Bitmap {
        val paint = Paint()
        paint.isAntiAlias = true//抗锯齿
        paint.color = Color.BLACK// 字的颜色
        paint.isDither = true// 抖动效果
        paint.textSize = sp2px(context, tvSize)
        paint.getTextBounds(text, 0, text.length, rect)// 获取字大小相关属性
        fm = paint.fontMetrics// 获取字的高度和宽度相关属性
        // 获取图片的宽高和文字的宽高
        val bw = bitmap.width
        val bh = bitmap.height
        val tw = rect.width()
        // Full line height from the top of the tallest glyph to the bottom of the lowest
        // descender, used as the row height.
        val th = (fm.bottom - fm.top)
        Loge("文字的宽高-> $tw，$th")
        Loge("图片的宽高-> " + bw + "," + bitmap.height)
        //求出文字占多少行
        val row = Math.ceil(tw.toDouble() / (bw - padding * 2).toDouble())
        Loge("文字占多少行-> $row")
        //求出文字行高
        val line = th * row
        Loge("文字占的行高-> $line")
        // Output height is image plus caption rows plus top and bottom padding; the output width
        // stays the source width, so padding only narrows the text area.
        val totalH = line + bh + padding * 2
        Loge("最终图片的高度-> $totalH")
        val newBmp = Bitmap.createBitmap(bw, totalH.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBmp)
        canvas.drawColor(Color.WHITE)// 给画笔一个背景色
        // 画文字和图片
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        var x = 0f
        var y = 0
        for (i in text.indices) {
            val strLength = paint.measureText(text[i].toString())
            // Wraps to a new row when the next character would pass the usable width; a character
            // wider than that width is still drawn at x = 0.
            if (x + strLength > bw - padding * 2) {
                y++
                x = 0f
            }
            val newX = x+padding
            Loge("文字的x-> $newX")
            // drawText takes a baseline, so subtracting the negative fm.top puts each glyph's top
            // at the row start, e.g. bh 100, padding 0, th 20, top -16, row 1 gives y = 136.
            val newY = padding+y * th + bh - fm.top
            Loge("文字的y-> $newY")
            canvas.drawText(text[i].toString(), newX, newY, paint)
            x += strLength
        }
        return newBmp
    }

    /**
     * 生成带有白色文字的红色背景
     * @param context
     * @param bitmap         bitmap
     * @param text           思维点
     * @param padding       边距
     * @return 生成的bitmap
     */
    fun createBitmap3(context: Context, bitmap: Bitmap, text: String, padding: Int = 30): Bitmap {
        val paint = Paint()
        paint.isAntiAlias = true//抗锯齿
        paint.color = Color.WHITE// 字的颜色
        paint.isDither = true// 抖动效果
        paint.textSize = sp2px(context, tvSize)
        paint.getTextBounds(text, 0, text.length, rect)// 获取字大小相关属性
        fm = paint.fontMetrics// 获取字的高度和宽度相关属性
        // 获取图片的宽高和文字的宽高
        val bw = bitmap.width
        val bh = bitmap.height
        val tw = rect.width()
        val th = (fm.bottom - fm.top)
        Loge("文字的宽高-> $tw，$th")
        Loge("图片的宽高-> " + bw + "," + bitmap.height)
        //求出文字占多少行
        val row = Math.ceil(tw.toDouble() / bw.toDouble())
        Loge("文字占多少行-> $row")
        //求出文字行高
        val line = th * row
        Loge("文字占的行高-> $line")
        val totalH = line + bh + padding * 2
        Loge("最终图片的高度-> $totalH")
        // The extra padding on every side leaves a red border around the image and caption.
        val newBmp = Bitmap.createBitmap(bw + padding * 2, totalH.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBmp)
        canvas.drawColor(Color.RED)// 给画笔一个背景色
        // 画文字和图片

        canvas.drawBitmap(bitmap, padding.toFloat(), padding.toFloat(), null)
        var x = 0f
        var y = 0
        for (i in text.indices) {
            val strLength = paint.measureText(text[i].toString())
            Loge("文字${text[i]} 宽度-> $strLength")
            if (x + strLength > bw) {
                y++
                x = 0f
            }
            val newX = x + padding
            Loge("文字的x-> $newX")
            // The layout from top to bottom is padding, image, caption rows, then padding,
            // matching the height computed in totalH.
            val newY = y * th + bh - fm.top + padding
            Loge("文字的y-> $newY")
            canvas.drawText(text[i].toString(), newX, newY, paint)
            x += strLength
        }
        return newBmp
    }

    /**
     * Logs every layout measurement at error level under the tag BitmapUtils.
     */
    private fun Loge(str: String) {
        Log.e(BitmapUtils::class.java.simpleName, str)
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px
     */
    fun sp2px(context: Context, sp: Float): Float {
        // Uses the scaled density from the display metrics, so the result follows the user's
        // font-size setting as well as screen density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
    }

    /**
     * Compresses to PNG on the io scheduler, where the quality value 100 has no effect for this
     * lossless format. If compress returns true, the main thread asks the media scanner to index
     * the file and can show a toast. Exceptions, such as the file failing to open, go to the error
     * consumer and are only printed.
     */
    fun bitmapToPng(context: Context, bitmap: Bitmap, file: File, isNeedToast: Boolean = false) {
        Observable.create(ObservableOnSubscribe<Boolean> {
            val fos = FileOutputStream(file)
            val saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.close()
            it.onNext(saved)
            it.onComplete()

        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (it) {
                    val intent= Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                    intent.data = Uri.fromFile(file)
                    context.sendBroadcast(intent)
                    if (isNeedToast)
                        ToastUtils.showShort(context, "保存成功，快去相册查看吧！")
                }
            }, Consumer { it.printStackTrace() })


    }

    /**
     * 根据计算的inSampleSize，得到压缩后图片
     */
    fun decodeSampledBitmapFromBitmap(stream: InputStream, reqWidth: Int, reqHeight: Int): Bitmap {
        val options = BitmapFactory.Options()
        // The first pass with inJustDecodeBounds decodes no pixels and only fills outWidth and
        // outHeight for calculateInSampleSize.
        options.inJustDecodeBounds = true
        var rect = Rect()
        // Marked so the second pass can read the stream again from its start.
        val input = BufferedInputStream(stream)
        // Marked so that reset can rewind to the start; the read limit lets the buffer grow to
        // hold the whole image.
        input.mark(Int.MAX_VALUE)
        var bitmap = BitmapFactory.decodeStream(input, rect, options)

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        input.reset()
        bitmap = BitmapFactory.decodeStream(input, rect, options)
        return Bitmap.createBitmap(bitmap,0,0,bitmap.width,bitmap.height)

    }

    /**
     * Returns null for a null input. Scales both axes by ratio, e.g. 100x80 at 0.5 gives 50x40. If
     * createBitmap returns a new instance, origin is recycled and must not be used afterwards.
     */
    fun scaleBitmap(origin: Bitmap?, ratio: Float): Bitmap? {
        if (origin == null) {
            return null
        }
        val width = origin.width
        val height = origin.height
        val matrix = Matrix()
        matrix.preScale(ratio, ratio)
        val newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false)
        // createBitmap can return the same object when nothing changes, and recycling it then
        // would destroy the result.
        if (newBM == origin) {
            return newBM
        }
        origin.recycle()
        return newBM
    }
    /**
     * 根据计算的inSampleSize，得到压缩后图片
     */
    @Throws(IOException::class)
    fun decodeSampledBitmapFromFile(imageFile: File, reqWidth: Int, reqHeight: Int): Bitmap {
        // Same two-pass decode as the stream version, read from the file path. It then rotates the
        // result to match the EXIF orientation; the ExifInterface constructor can throw
        // IOException.
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        var bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)
        val exif = ExifInterface(imageFile.absolutePath)
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
        val matrix = Matrix()
        // Only the three rotation values change the matrix; every other orientation, including
        // flips, leaves the identity.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

    }

    /**
     * 计算bitmap的缩放值，为2的次方
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Doubles the factor while both halved dimensions, divided by it, still reach the request,
        // e.g. 4000x3000 asked for 1000x750 gives 1, then 2, then stops at 4. An image already
        // within the request gives 1.
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
