/*
 * Receives start, percentage progress, finish and failure events from DownloadUtils.downloadFile.
 */
package com.zalsalix.civapalmpass.net

interface DownloadListener
{
    fun onStart()

    fun onFinish()

    fun onProgress(progress: Int)

    fun onFailure(msg: String?)
}
