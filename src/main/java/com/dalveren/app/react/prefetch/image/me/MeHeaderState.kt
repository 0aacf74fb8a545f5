package com.dalveren.app.react.prefetch.image.me

import android.graphics.drawable.Drawable
import com.dalveren.app.stability.ConfigManager
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch

/** The Me page's native header: whether it shows, and its background. */
object MeHeaderState {
    /** The background a remote load gave last; the next header reuses it. */
    @JvmStatic
    var cachedBackground: Drawable? = null

    /** The remote background's URL, a remote config value. */
    val backgroundUrl: String?
        get() = ConfigManager.getStringConfig("me_page_header_background_url", "shopee_dre-android-toggle")

    fun isEnabled(): Boolean = DRERuntimeSwitch.isLifeCycleToggleOn("dre_me_page_native_header")

    fun hasCachedBackground(): Boolean = cachedBackground != null

    fun isRemoteBackgroundEnabled(): Boolean = DRERuntimeSwitch.isLifeCycleToggleOn("dre_me_page_header_remote_background")
}
