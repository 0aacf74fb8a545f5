/*
 * Keeps one configuration per namespace in a concurrent map and always keeps a default entry under
 * NAMESPACE_DEFAULT, built with a null namespace. Both adding and reading create that default if
 * it is missing. Lookups with an empty or unknown namespace fall back to the default, so reads
 * after release() still get a config.
 */
package com.dalveren.leego

import android.content.Context
import android.text.TextUtils
import com.dalveren.leego.js.core.exception.ExceptionCallback
import com.dalveren.leego.tools.BreadcrumbLogger
import java.util.concurrent.ConcurrentHashMap

object DREConfigManager {

    private val configs = ConcurrentHashMap<String, DREConfig?>()
    const val NAMESPACE_DEFAULT = "_HUMMER_SDK_NAMESPACE_DEFAULT_"

    lateinit var appContext: Context

    @JvmStatic
    fun addHummerConfig(config: DREConfig?) {
        if (config != null) {
            val namespace = config.namespace
            val previous = configs[namespace]
            // The first config stored for a namespace wins. A later one replaces it only if the
            // stored config's own namespace is empty.
            if (previous == null || TextUtils.isEmpty(previous.namespace)) {
                configs[namespace] = config
            }
        }
        // This runs even when config is null, so calling addHummerConfig(null) is enough to create
        // the default entry.
        if (!configs.containsKey(NAMESPACE_DEFAULT)) {
            val defaultConfig = DREConfig.Builder().setNamespace(null).build()
            configs[NAMESPACE_DEFAULT] = defaultConfig
        }
    }

    @JvmStatic
    fun getHummerConfig(namespace: String?): DREConfig? {
        var namespace = namespace
        // An empty or unregistered namespace reads the default entry. For example, "x" with
        // nothing registered returns the default config.
        if (TextUtils.isEmpty(namespace) || !configs.containsKey(namespace)) {
            namespace = NAMESPACE_DEFAULT
        }
        if (!configs.containsKey(NAMESPACE_DEFAULT)) {
            val defaultConfig = DREConfig.Builder().setNamespace(null).build()
            configs[NAMESPACE_DEFAULT] = defaultConfig
        }
        return configs[namespace]
    }

    @JvmStatic
    fun getBreadCrumbLogger(namespace: String?): BreadcrumbLogger? {
        val config = getHummerConfig(namespace)
        if (config != null) {
            return config.breadcrumbLogger
        }
        return null
    }

    @JvmStatic
    fun getException(namespace: String?): ExceptionCallback? {
        val config = getHummerConfig(namespace)
        return config?.exceptionCallback
    }

    @JvmStatic
    fun release() {
        configs.clear()
    }
}
