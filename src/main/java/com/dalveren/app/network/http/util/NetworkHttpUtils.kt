package com.dalveren.app.network.http.util

/**
 * Switches of the app's HTTP stack.
 */
object NetworkHttpUtils {
    /** Whether the app's requests carry and keep cookies. */
    @Volatile
    @JvmStatic
    var cookieEnabled = false
        private set

    @JvmStatic
    fun setCookieEnabled(enabled: Boolean) {
        cookieEnabled = enabled
    }
}
