package com.dalveren.sdk.util

/**
 * The SDK's hook for the body of each response that a page's request got; nothing in the app
 * watches them.
 */
object ResponseUtils {
    @JvmStatic
    fun onResponseBody(url: String?, body: String) {
    }
}
