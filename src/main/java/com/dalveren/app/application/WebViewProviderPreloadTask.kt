package com.dalveren.app.application

import android.webkit.WebSettings
import com.dalveren.threadpool.ThreadTask

/**
 * Loads the system WebView provider ahead of the first web page, off the main thread.
 */
object WebViewProviderPreloadTask : ThreadTask<Any>() {
    override fun onDoTask(): Any? {
        runCatching { WebSettings.getDefaultUserAgent(ShopeeApplication.getInstance()) }
        return null
    }
}
