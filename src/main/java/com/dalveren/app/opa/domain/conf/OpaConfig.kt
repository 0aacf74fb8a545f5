package com.dalveren.app.opa.domain.conf

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.app.stability.RemoteToggle

/** The product landing page's remote switches. */
object OpaConfig {
    @JvmField
    var perfEntry: IAFz3z? = null

    /** Back does not leave the page while its main product is neither shown nor loading. */
    @JvmField
    val backPressGuard: Lazy<Boolean> =
        lazy { RemoteToggle.isEnabled("opa_back_press_guard", "shopee_performance-android", null, false) }
}
