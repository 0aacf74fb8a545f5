package com.dalveren.addon.cookies.impl.interceptor

/**
 * May rewrite a cookie that a page sets before it is stored.
 */
fun interface CookieInterceptor {
    fun intercept(request: CookieInterceptRequest): CookieInterceptRequest
}
