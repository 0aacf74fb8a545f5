package com.dalveren.app.ui.proxy.opt.util

/** The source of the page that the proxy opened last; cleared when that page closes. */
object ProxyOptHelper {
    @JvmStatic
    var pageSource: String = ""

    @JvmStatic
    fun clear() {
        pageSource = ""
    }
}
