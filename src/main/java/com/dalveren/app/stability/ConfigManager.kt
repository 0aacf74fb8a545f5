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
}
