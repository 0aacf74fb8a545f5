package com.dalveren.app.util

import com.dalveren.app.application.ShopeeApplication
import okhttp3.HttpUrl

/** The server the app runs against, as a link's "<env>" part names it. */
object ApiEnvironment {
    /** The host of the app's API base URL (a setting). */
    @JvmStatic
    val defaultHost: String
        get() = HttpUrl.parse(ShopeeApplication.get().component.apiHolder().baseUrl)?.host() ?: ""

    /** The host without the country's domain, which a link's "<country>" part adds. */
    @JvmStatic
    fun getHost(host: String): String = host.removeSuffix(".com.br")
}
