package com.dalveren.addon.cookies.impl.interceptor

import com.dalveren.addon.cookies.proto.SetCookieRequest

/**
 * A cookie that a page sets, and the URL it sets it for.
 */
data class CookieInterceptRequest(val url: String, val params: SetCookieRequest)
