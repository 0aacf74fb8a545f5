/*
 * Keeps a flag so that init logs only its first call in the process.
 */
package com.dalveren.sz.luckyvideo.publishvideo.preupload

import com.dalveren.sz.bizcommon.logger.Logger2

/** Readies the pre-upload once per process. */
object PreUploadInitializer {
    /**
     * Volatile makes a set flag visible to other threads at once.
     */
    @Volatile
    private var initialized = false

    @JvmStatic
    fun init() {
        if (initialized) return
        initialized = true
        Logger2.info("PreUploadInitializer", "pre-upload ready")
    }
}
