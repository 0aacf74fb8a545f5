package com.dalveren.app.apm.opt.preload

import com.dalveren.app.stability.RemoteToggle

/**
 * Whether a launch preload runs: the remote toggle named after the type, with the caller's default.
 */
object PreloadSwitch {
    @JvmStatic
    fun isEnabled(type: PreloadType, defaultValue: Boolean): Boolean =
        RemoteToggle.isEnabled("preload_" + type.name.lowercase(), "shopee_performance-android", null, defaultValue)
}
