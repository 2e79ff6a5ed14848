/*
 * Lazily created singleton that requests a URL through RequestUtils' API and handles the
 * ResponseBody the RxJava stream emits. The listener variant calls onStart, then streams the body
 * into a file in 1024-byte chunks, reporting percent progress per chunk and then onFinish. Request
 * errors and IO exceptions during the copy both go to onFailure instead. The callback variant
 * hands the body to a function on the main thread and ignores errors. Callers reach it only
 * through the companion's instance.
 */
package com.zalsalix.civapalmpass.net

import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.ResponseBody
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DownloadUtils private constructor()
{
    companion object
    {
        // Both the lazy delegate and the HOLDER object initialize on first access, so the single
        // DownloadUtils is built the first time instance is read.
        val instance: DownloadUtils by lazy { HOLDER.INSTANCE }
    }

    private val TAG = DownloadUtils::class.java.simpleName

    private object HOLDER
    {
        val INSTANCE = DownloadUtils()
    }


    fun downloadFile(url: String, file: File, downloadListener: DownloadListener)
    {
        // onStart runs synchronously on the caller's thread, before the request is subscribed.
        downloadListener.onStart()
        // The request, writeFile and every later listener callback run on the IO scheduler, off
        // the main thread.
        RequestUtils.createApi().downloadFile(url)
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Subscriber<ResponseBody>()
                               {
                                   // Completion is reported by writeFile once the body is written,
                                   // not here.
                                   override fun onCompleted()
                                   {
                                   }

                                   override fun onNext(t: ResponseBody?)
                                   {
                                       // A null body calls no listener method, so neither onFinish
                                       // nor onFailure follows.
                                       t?.let { writeFile(it, file, downloadListener) }
                                   }

                                   override fun onError(e: Throwable?)
                                   {
                                       // The message may be null; onFailure takes a String? for
                                       // that reason.
                                       downloadListener.onFailure(e?.message)
                                   }
                               })

    }

    /**
     * Copies the body into file and reports the outcome to the listener; it runs on the thread
     * that delivered onNext.
     */
    private fun writeFile(response: ResponseBody,
                          file: File,
                          downloadListener: DownloadListener)
    {
        var inputStream = response.byteStream()
        var fileOutputStream: FileOutputStream? = null
        try
        {
            val totalLenght = response.contentLength()
            Log.e(TAG, "文件长度: $totalLenght")
            // FileOutputStream creates the file or truncates an existing one; if it cannot open
            // the file it throws FileNotFoundException, an IOException, so that case also lands in
            // onFailure.
            fileOutputStream = FileOutputStream(file)
            val bytes = ByteArray(1024)
            var curLenght = 0L
            // read returns -1 at end of stream, which ends the loop; an empty body reports no
            // progress and goes straight to onFinish.
            var len = inputStream.read(bytes)
            while (len != -1)
            {
                fileOutputStream?.write(bytes, 0, len)
                curLenght += len
                // The multiplication is done on Long before dividing to keep integer precision.
                // For example, 1024 of 4096 bytes gives 102400 / 4096 = 25. An unknown length
                // (-1, a chunked body) reports 0.
                val progress = if (totalLenght > 0) ((curLenght * 100) / totalLenght).toInt() else 0
                // Called once per chunk, so the same percentage repeats: a 10240-byte body gives
                // ten calls, 10, 20 … 100.
                downloadListener.onProgress(progress)
                len = inputStream.read(bytes)
            }
            // onFinish fires once the whole body is written, whether or not its length was known.
            downloadListener.onFinish()
        }
        catch (e: IOException)
        {
            // onFinish is not called after a failure; bytes written before it stay in the file.
            downloadListener.onFailure(e.message)
            e.printStackTrace()
        }
        finally
        {
            try
            {
                // fileOutputStream is still null here if the FileOutputStream constructor threw.
                fileOutputStream?.close()
                inputStream.close()
            }
            catch (e: IOException)
            {
                e.printStackTrace()
            }
        }

    }

    /**
     * Delivers the unread body to method on the main thread via observeOn; on error method is
     * never called and nothing is reported.
     */
    fun downloadFile(url: String, method:(ResponseBody) ->Unit)
    {
        RequestUtils.createApi().downloadFile(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResponseBody>(){
                    override fun onError(e: Throwable?) {

                    }

                    override fun onCompleted() {

                    }

                    override fun onNext(t: ResponseBody?) {
                        t?.let {
                            method(t)
                        }
                    }

                })
    }
}
