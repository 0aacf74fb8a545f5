package com.dalveren.addon.fileloader.impl

import android.content.Context
import com.dalveren.addon.fileloader.FileLoaderProvider
import com.dalveren.addon.fileloader.proto.JsonCallback
import com.dalveren.react.sdk.util.TaskRunner
import com.google.gson.JsonObject

/**
 * Reads a text asset of the app off the calling thread: status 1 with the text as data, or status
 * 0 with the reason it could not be read.
 */
class FileLoaderProviderImpl(private val context: Context) : FileLoaderProvider {
    override fun loadTextAsset(fileName: String?, callback: JsonCallback) {
        TaskRunner.run {
            val result = JsonObject()
            try {
                require(!fileName.isNullOrEmpty()) { "Empty params" }
                val text = context.assets.open(fileName).bufferedReader().use { it.readText() }
                result.addProperty("status", 1)
                result.addProperty("data", text)
            } catch (e: Exception) {
                result.addProperty("status", 0)
                result.addProperty("message", e.message ?: e.toString())
            }
            callback.onJsonResult(result)
        }
    }
}
