package com.dalveren.sz.luckyvideo.publishvideo.compress

import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.mediasdk.SSZMediaManager

/** Drops the compressed files a creation job keeps (the compress key is the post's job id). */
class CompressCacheCleaner private constructor() {
    fun clear(draftId: String?, compressKey: String?) {
        Logger2.info("CompressCacheCleaner", "clear draft $draftId key $compressKey")
        SSZMediaManager.getInstance().getJob(compressKey)?.cachedResultFiles?.clear()
    }

    companion object {
        @JvmStatic
        val instance = CompressCacheCleaner()
    }
}
