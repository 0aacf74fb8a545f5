package com.dalveren.app.util

import android.content.Context

/** The feature switches the server configured, by key; a key never set gives the default. */
class ConfigHelper(context: Context) {
    private val prefs = context.getSharedPreferences("config_helper", Context.MODE_PRIVATE)

    fun isEnabled(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)

    fun isFeatureOn(key: String): Boolean = prefs.getBoolean(key, false)

    fun isFeatureOnOrDefault(key: String, default: Boolean): Boolean = prefs.getBoolean(key, default)
}
