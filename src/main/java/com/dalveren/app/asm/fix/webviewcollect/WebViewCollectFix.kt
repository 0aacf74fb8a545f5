package com.dalveren.app.asm.fix.webviewcollect

import com.dalveren.app.stability.RemoteToggle

/**
 * Whether idle pooled WebViews are released when memory runs low.
 */
object WebViewCollectFix {
    @JvmField
    val enabled = RemoteToggle.isEnabled("webview_collect_fix", "shopee_performance-android", null, false)
}
