package com.dalveren.webpopup

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.web.sdk.bridge.internal.WebBridge
import com.google.gson.JsonParser

/**
 * A web page shown as a pop-up: the "url" of its push data (the extra "PUSH_DATA_KEY") in a WebView
 * that the screen's own web bridge is attached to.
 */
abstract class WebPopupActivity : AppCompatActivity() {
    protected lateinit var webView: WebView

    abstract fun createWebBridge(): WebBridge

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        createWebBridge().attach(webView)
        setContentView(webView)
        pageUrl()?.let { webView.loadUrl(it) }
    }

    private fun pageUrl(): String? {
        val data = intent.getStringExtra("PUSH_DATA_KEY") ?: return null
        return try {
            JsonParser.parseString(data).asJsonObject.get("url")?.asString
        } catch (e: RuntimeException) {
            null
        }
    }
}
