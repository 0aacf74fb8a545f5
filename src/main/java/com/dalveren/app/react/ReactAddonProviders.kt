package com.dalveren.app.react

import com.dalveren.addon.cookies.CookieProvider
import java.net.CookieHandler

/**
 * The app's side of the React add-ons' providers.
 */
object ReactAddonProviders {
    /** Cookies read and written through the app's cookie handler. */
    open class CookieProviderAdapter(val cookieHandler: CookieHandler) : CookieProvider
}
