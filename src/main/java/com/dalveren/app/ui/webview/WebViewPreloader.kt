package com.dalveren.app.ui.webview

import android.webkit.WebView

/**
 * WebViews created ahead of the pages that will show them.
 */
object WebViewPreloader {
    @JvmField
    val cache = ArrayList<WebView>()
}
