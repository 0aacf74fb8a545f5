package com.dalveren.sz.luckyvideo.mixtab

/**
 * The mix tab's first-screen data: its preloader, and the page's callback waiting for the data.
 */
class MixTabDataController {
    class Preloader {
        val noticePreloader = NoticePreloader()
    }

    val preloader = Preloader()

    @JvmField
    var callback: MixTabCallback? = null

    @JvmField
    @Volatile
    var dataReady = false

    @JvmField
    @Volatile
    var requestFinished = false

    @JvmField
    @Volatile
    var whiteHomeConfig: String? = null

    /** Hands the first-screen data to the waiting page, once. */
    fun deliverResult(config: String?) {
        callback?.deliver(config)
        callback = null
    }
}
