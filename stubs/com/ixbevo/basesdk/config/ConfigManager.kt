package com.ixbevo.basesdk.config

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the SDK's remote config; its server can't be had, so each key gives its default. */
object ConfigManager {
    @JvmStatic
    fun getInt(namespace: String, key: String, defaultValue: Int): Int = defaultValue

    @JvmStatic
    fun getBoolean(namespace: String, key: String, defaultValue: Boolean): Boolean = defaultValue

    @JvmStatic
    fun getString(namespace: String, key: String, defaultValue: String?): String? = defaultValue
}
