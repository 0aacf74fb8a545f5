package com.dalveren.app.ui.webview.simpleweb

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.JsonParser

/** A plain web page: loads the "url" of the navigation data (the string extra "data"). */
class SimpleWebPageActivity_ : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        val data = intent.getStringExtra("data") ?: return
        JsonParser.parseString(data).asJsonObject.get("url")?.asString?.let { webView.loadUrl(it) }
    }
}
