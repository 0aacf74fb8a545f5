package com.dalveren.app.stability

/**
 * Remote configuration values, by key (and namespace). They come from the remote config server;
 * without an answer from it there is no value (null).
 */
object ConfigManager {
    @JvmStatic
    fun getConfigValue(key: String): String? = null

    @JvmStatic
    fun getConfig(key: String, namespace: String): String? = null

    @JvmStatic
    fun getConfig(key: String): String? = getConfigValue(key)

    /** The value as a switch ("true"/"false"); default without one. The listener is not kept. */
    @JvmStatic
    fun getConfig(key: String, namespace: String, listener: Any?, default: Boolean): Boolean =
        getConfig(key, namespace)?.toBooleanStrictOrNull() ?: default

    /** The text value, of the namespace when one is given. */
    @JvmStatic
    @JvmOverloads
    fun getStringConfig(key: String, namespace: String? = null): String? =
        if (namespace == null) getConfigValue(key) else getConfig(key, namespace)

    /** The value as a number; default without one. */
    @JvmStatic
    @JvmOverloads
    fun getIntConfig(key: String, namespace: String, default: Int = 0): Int =
        getConfig(key, namespace)?.toIntOrNull() ?: default
}
