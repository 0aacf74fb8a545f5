package com.dalveren.app.stability

/**
 * The stability team's toggles, read through RemoteToggle.
 */
object StabilityToggles {
    @JvmStatic
    fun isEnabled(key: String, namespace: String, extra: Any?, defaultValue: Boolean): Boolean =
        RemoteToggle.isEnabled(key, namespace, extra, defaultValue)
}
