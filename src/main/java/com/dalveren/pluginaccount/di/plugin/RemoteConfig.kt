package com.dalveren.pluginaccount.di.plugin

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** The plugin's remote settings: a key that is not set has no value. */
class RemoteConfig(private val settings: JsonObject) {
    fun getConfig(key: String): JsonElement? = settings.get(key)
}
