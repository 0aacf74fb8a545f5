package com.dalveren.app.data.store

import android.content.Context

/**
 * The remote config's values by key, as the config server last gave them; a key it never gave has
 * no value (null).
 */
class RemoteConfigStore(context: Context) {
    private val prefs = context.getSharedPreferences("remote_config_store", Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs.getString(key, null)

    fun getValue(key: String): String? = prefs.getString(key, null)

    fun getRawValue(key: String): String? = prefs.getString(key, null)
}
