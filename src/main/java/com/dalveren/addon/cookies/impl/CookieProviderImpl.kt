package com.dalveren.addon.cookies.impl

import com.dalveren.addon.cookies.impl.interceptor.CookieInterceptor
import com.dalveren.app.react.ReactAddonProviders.CookieProviderAdapter
import java.net.CookieHandler

/**
 * The cookie store of the pages: the app's cookie handler, and the interceptor that a cookie
 * to set passes first.
 */
class CookieProviderImpl(cookieHandler: CookieHandler, val interceptor: CookieInterceptor) :
    CookieProviderAdapter(cookieHandler)
