package com.dalveren.app.ui.webview

/**
 * Web pages kept for reuse; callers lock urls or pages while they touch them.
 */
object WebPageCache {
    @JvmField
    val urls = ArrayList<String>()

    @JvmField
    val pages = ArrayList<Any>()

    @JvmField
    @Volatile
    var pageCount = 0
}
