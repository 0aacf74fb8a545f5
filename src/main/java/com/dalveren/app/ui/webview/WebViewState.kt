/*
 * Names two states, IDLE and USING, for a WebView's use.
 */
package com.dalveren.app.ui.webview

enum class WebViewState {
    IDLE,
    USING
}
