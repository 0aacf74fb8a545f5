package com.dalveren.luban.module.nativeleak.business

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Debug
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.module.nativeleak.upload.NativeLeakUploadManager
import java.io.File
import kotlinx.coroutines.delay

/**
 * Watches the process's native PSS every [intervalInMillis] (at most [maxCount] times): once it reaches
 * [threshold] percent of [maxNativePss] MB, the native monitor dumps its issue into [issueFilePath], the
 * PSS and metrics are added to it, the log file is closed and both are uploaded.
 */
internal class LogMonitor {
    private companion object {
        const val TAG = "native-monitor"
    }

    var issueFilePath = ""
    var logFilePath = ""
    var intervalInMillis = 15 * 1000L
    var maxNativePss = 500
    var threshold = 85
    var maxCount = 50000

    /** Told of each upload; its receiver uploads again when the network comes back. */
    val uploadObserver = UploadObserver()

    class UploadObserver : NativeLeakUploadManager.Observer {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    NativeLeakUploadManager.uploadNow()
                }
            }
        }

        override fun onUploaded(file: File, success: Boolean) {
            LLog.i(TAG, "native leak file ${file.name} uploaded: $success")
        }
    }

    suspend fun monitorNativePss() {
        if (logFilePath.isNotEmpty()) NativeLeakUploadManager.inUse.add(logFilePath)
        val limitKb = maxNativePss * 1024L * threshold / 100
        repeat(maxCount) {
            val pssKb = nativePssKb()
            if (pssKb >= limitKb) {
                LLog.i(TAG, "native pss $pssKb KB reached $limitKb KB")
                dumpIssue(pssKb, limitKb)
                return
            }
            delay(intervalInMillis)
        }
    }

    private fun nativePssKb(): Long = Debug.MemoryInfo().also { Debug.getMemoryInfo(it) }.nativePss.toLong()

    private fun dumpIssue(pssKb: Long, limitKb: Long) {
        if (issueFilePath.isNotEmpty()) {
            val dumped = NativeMemoryMonitor.stopAndDumpIssue(issueFilePath)
            File(issueFilePath).appendText(buildString {
                append("native_pss_kb=").append(pssKb).append('\n')
                append("limit_kb=").append(limitKb).append('\n')
                append("native_dump=").append(dumped).append('\n')
                NativeMemoryMonitor.getMetrics().forEach { append(it).append('\n') }
            })
        }
        NativeLeakUploadManager.inUse.remove(logFilePath)
        NativeLeakUploadManager.uploadNow()
    }
}
