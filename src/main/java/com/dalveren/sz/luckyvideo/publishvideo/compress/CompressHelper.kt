package com.dalveren.sz.luckyvideo.publishvideo.compress

import com.dalveren.sz.mediasdk.SSZMediaManager
import org.greenrobot.eventbus.EventBus

/**
 * Hands the publish page a creation job's compressed files, as the media job holds them once its
 * export is done: posted on the event bus as a [CompressEvent] (code 0, or 1 when the job has none).
 */
object CompressHelper {
    @JvmStatic
    fun compress(jobId: String?) {
        val job = SSZMediaManager.getInstance().getJob(jobId)
        val files = ArrayList<Any>()
        val cached = job?.cachedResultFiles
        if (cached != null) {
            for (i in 0 until cached.size()) {
                files.add(cached.valueAt(i))
            }
        }
        EventBus.getDefault().post(CompressEvent(jobId, if (files.isEmpty()) 1 else 0, files))
    }

    @JvmStatic
    fun recompress(jobId: String?) = compress(jobId)
}
