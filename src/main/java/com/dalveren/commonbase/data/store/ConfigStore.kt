package com.dalveren.commonbase.data.store

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's remote configuration, kept as JSON by key in its own preferences file. A key that is
 * missing or holds JSON of another shape answers the caller's default.
 */
class ConfigStore(context: Context) {
    private val prefs = context.getSharedPreferences("config_store", Context.MODE_PRIVATE)

    fun <T> getConfig(type: TypeToken<T>, key: String, default: T?): T? {
        val json = prefs.getString(key, null) ?: return default
        return try {
            Gson().fromJson<T>(json, type.type) ?: default
        } catch (e: RuntimeException) {
            default
        }
    }
}
