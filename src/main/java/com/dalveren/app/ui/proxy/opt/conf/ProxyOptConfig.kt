/*
 * Tells whether the remote toggle proxy_opt is on, asked anew on each call.
 */
package com.dalveren.app.ui.proxy.opt.conf

import com.dalveren.app.stability.RemoteToggle

object ProxyOptConfig {
    @JvmStatic
    fun isEnabled(): Boolean = RemoteToggle.isEnabled("proxy_opt", "shopee_performance-android", null, false)
}
