package com.dalveren.app.data

import com.dalveren.app.stability.ConfigManager
import com.google.gson.Gson

/** The app's remote settings as typed values. */
class DataComponent {
    /** A setting's JSON read as the type; the default when there is none or it can't be read. */
    fun getConfig(namespace: String, key: String, type: Class<*>, default: Any?): Any? =
        ConfigManager.getConfig(key, namespace)?.let { runCatching { Gson().fromJson(it, type) }.getOrNull() } ?: default
}
