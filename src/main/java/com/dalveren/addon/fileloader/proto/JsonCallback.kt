package com.dalveren.addon.fileloader.proto

import com.google.gson.JsonObject

/**
 * Receives a file loader's answer.
 */
interface JsonCallback {
    fun onJsonResult(jsonObject: JsonObject)
}
