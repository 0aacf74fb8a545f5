package com.dalveren.sz.mediasdk

import com.dalveren.sz.mediasdk.mediautils.cache.MediaCacheManager
import kotlinx.coroutines.CoroutineScope

/** Warms the job's caches off the main thread while the take page starts. */
class SSZStartupPreloadTask(val jobId: String?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MediaCacheManager.getInstance()
        SSZMediaManager.getInstance().getJob(jobId)?.globalConfig
    }
}
