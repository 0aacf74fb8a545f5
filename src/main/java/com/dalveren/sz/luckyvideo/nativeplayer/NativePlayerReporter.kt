/*
 * Logs the native player page's init, start, completion and end under one tag, each with the page
 * id the caller passes. It also holds a shared map of the pages' preload tasks, keyed by page id.
 */
package com.dalveren.sz.luckyvideo.nativeplayer

import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.common.mixtab.preload.PreloadTask
import com.dalveren.sz.luckyvideo.nativeplayer.data.MediaItem
import com.dalveren.sz.luckyvideo.nativeplayer.data.PlayerData

/** The native player page's play reports, to the module's log, and the preload tasks of its pages. */
object NativePlayerReporter {
    private const val TAG = "NativePlayerReporter"

    /** The pages' preload tasks by page id. */
    @JvmStatic
    val preloadTasks: MutableMap<String?, PreloadTask?>? = HashMap()

    @JvmStatic
    fun reportPlayerInit(pageId: String?, item: MediaItem, data: PlayerData?) {
        Logger2.info(TAG, "init page=$pageId media=${item.mediaId} type=${data?.pageType}")
    }

    @JvmStatic
    fun reportPlayStart(pageId: String?, item: MediaItem, resume: Boolean, startTime: Long) {
        // The resume flag and startTime are logged as given, with no check.
        Logger2.info(TAG, "start page=$pageId media=${item.mediaId} resume=$resume ts=$startTime")
    }

    @JvmStatic
    fun reportProgressComplete(pageId: String?, duration: Int, position: Int) {
        // Logged as position/duration: position 4800 of 5000 logs "4800/5000".
        Logger2.info(TAG, "complete page=$pageId $position/$duration")
    }

    @JvmStatic
    fun reportPlayEnd(pageId: String?) {
        Logger2.info(TAG, "end page=$pageId")
    }

    @JvmStatic
    fun releasePreloadTask(task: PreloadTask) {
        // Removes the first entry whose value equals this task, and its page id key goes with it.
        // A task absent from the map changes nothing.
        preloadTasks?.values?.remove(task)
    }
}
