package com.dalveren.feeds.mediapick.rn.detection

import android.content.Context
import com.dalveren.addon.common.BridgeResults
import com.dalveren.feeds.mediapick.data.PickResultFile
import com.dalveren.feeds.mediapick.rn.MediaSelectPromiseHolder
import com.dalveren.feeds.mediapick.rn.data.MediaSelectRnResult
import com.dalveren.feeds.mediapick.rn.data.RnSelectParam
import com.dalveren.feeds.mediapick.rn.magic.RatingProviderImpl
import com.dalveren.sz.mediasdk.SSZMediaCallBack
import com.dalveren.sz.mediasdk.SSZMediaComposeModel
import com.dalveren.sz.mediasdk.data.SSZMediaResult
import com.dalveren.sz.mediasdk.data.SSZMediaResultFile
import com.dalveren.sz.mediasdk.external.event.SSZMediaBaseTrackEvent
import java.util.concurrent.ConcurrentHashMap

/**
 * One select call's media job: it keeps the files the job exports, in order, and answers the
 * waiting select call with them when the job's page ends.
 */
class DetectionJob(val param: RnSelectParam) {
    var jobId: String = ""
    var manager: RatingProviderImpl? = null

    /** The exported files by their order in the pick. */
    val pickResults: MutableMap<Int, PickResultFile> = ConcurrentHashMap()

    /** Whether the media SDK's item detection found an item in a pick, by its order. */
    val detections: MutableMap<Int, Boolean> = ConcurrentHashMap()

    @Volatile
    private var compressError = 0

    fun requestDetection(
        url: String,
        index: Int,
        onResult: (BridgeResults<*>) -> Unit,
        listener: DetectionCallbackAdapter
    ) {
        onResult(listener.resultOf(url, index))
    }

    val callback: SSZMediaCallBack = object : SSZMediaCallBack {
        override fun mediaDidCompleteCompress(jobId: String, file: SSZMediaResultFile?, errorCode: Int) {
            if (file == null || errorCode != 0) {
                compressError = if (errorCode != 0) errorCode else 1
                return
            }
            val type = if (file.isVideo) "video" else "image"
            pickResults[pickResults.size] = PickResultFile(file.compressedUri, type, file.compressedVideoCoverUri)
        }

        /** Answers the select call: the files, else the export's error, else error 1 for no pick. */
        override fun mediaDidCompleteFromPage(jobId: String, result: SSZMediaResult?) {
            val resolver = MediaSelectPromiseHolder.Holder.instance.resolvers?.remove(jobId) ?: return
            val files = pickResults.entries.sortedBy { it.key }.map { it.value }
            when {
                files.isNotEmpty() -> resolver.resolve(MediaSelectRnResult(0, "", files))
                compressError != 0 -> resolver.resolve(MediaSelectRnResult(compressError, "Export failed"))
                else -> resolver.resolve(MediaSelectRnResult(1, "No media picked"))
            }
        }

        override fun shouldInterceptMediaOperation(context: Context?, operationId: Int, jobId: String?, params: Any?) = false

        override fun mediaDidCompleteUpload(jobId: String?, model: SSZMediaComposeModel?) {}

        override fun mediaOpenStitchFail(context: Context?, jobId: String?, code: Int) {}

        override fun mediaOpenDuetFail(context: Context?, jobId: String?, code: Int) {}

        override fun mediaDidReceiveEvent(jobId: String?, eventName: String?, params: Any?) {}

        override fun mediaDidReceivePageTrackEvent(type: Int, jobId: String?, event: SSZMediaBaseTrackEvent?) {}

        override fun mediaDidCompressFirstFrame(
            jobId: String?, sourceIndex: Int, isSuccess: Boolean, coverPath: String?, coverTimestampMillis: Long
        ) {}
    }
}
