package com.dalveren.web.sdk.bridge.internal

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import javax.inject.Inject

/**
 * The bridge a web page calls the app through: the page calls `WebBridge.call(module, request)`
 * and the module of that name takes the request on the main thread. A module not installed
 * answers nothing.
 */
class WebBridge private constructor(private val modules: List<WebBridgeModule<*, *>>) {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun attach(webView: WebView) {
        webView.addJavascriptInterface(this, NAME)
    }

    @JavascriptInterface
    fun call(module: String?, request: String?) {
        val target = modules.firstOrNull { it.getModuleName() == module } ?: return
        mainHandler.post { target.onBridgeCalled(request) }
    }

    class Builder @Inject constructor() {
        private val modules = ArrayList<WebBridgeModule<*, *>>()

        fun addModule(module: WebBridgeModule<*, *>): Builder = apply { modules.add(module) }

        fun build(): WebBridge = WebBridge(modules.toList())
    }

    companion object {
        const val NAME = "WebBridge"
    }
}
