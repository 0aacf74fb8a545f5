package com.dalveren.sz.luckyvideo.mixtab

/**
 * The mix tab's controller for a page, or the shared one for null; made by the mix tab manager
 * when it starts.
 */
object MixTabControllerProvider {
    class Controller {
        val preloader = Preloader()
    }

    class Preloader {
        val noticePreloader = NoticePreloader()
    }

    @Volatile
    private var shared: Controller? = null
    private val byPage: MutableMap<Any, Controller> = java.util.concurrent.ConcurrentHashMap()

    @JvmStatic
    fun create() {
        if (shared == null) shared = Controller()
    }

    @JvmStatic
    fun get(page: Any?): Controller? = if (page == null) shared else byPage[page] ?: shared
}
