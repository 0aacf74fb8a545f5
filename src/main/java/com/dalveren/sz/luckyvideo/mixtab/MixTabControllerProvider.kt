package com.dalveren.sz.luckyvideo.mixtab

/**
 * The mix tab's data controller for a page, or the shared one for null; made by the mix tab
 * manager when it starts.
 */
object MixTabControllerProvider {
    @Volatile
    private var shared: MixTabDataController? = null
    private val byPage: MutableMap<Any, MixTabDataController> = java.util.concurrent.ConcurrentHashMap()

    @JvmStatic
    fun create() {
        if (shared == null) shared = MixTabDataController()
    }

    @JvmStatic
    fun get(page: Any?): MixTabDataController? = if (page == null) shared else byPage[page] ?: shared

    @JvmStatic
    fun getController(page: Any?): MixTabDataController? = get(page)
}
