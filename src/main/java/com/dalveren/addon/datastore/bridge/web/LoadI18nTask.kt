package com.dalveren.addon.datastore.bridge.web

import com.dalveren.addon.fileloader.proto.JsonCallback
import com.dalveren.leego.packagemanager.model.DREBundleInfo
import com.google.gson.JsonObject
import java.io.File

/**
 * Loads a page bundle's texts of one language set, `i18n/<id>.json` in the bundle's folder, tried
 * up to [attempts] times: status 1 with the file's text as data, or status 0 with the reason.
 */
class LoadI18nTask(
    private val bundle: DREBundleInfo,
    private val callback: JsonCallback,
    private val id: String,
    private val attempts: Int
) : Runnable {

    override fun run() {
        val result = JsonObject()
        var failure: Exception? = null
        for (attempt in 1..maxOf(attempts, 1)) {
            try {
                result.addProperty("status", 1)
                result.addProperty("data", File(File(bundle.jsRootPath, "i18n"), "$id.json").readText())
                callback.onJsonResult(result)
                return
            } catch (e: Exception) {
                failure = e
            }
        }
        result.addProperty("status", 0)
        result.remove("data")
        result.addProperty("message", failure?.message ?: "Not found")
        callback.onJsonResult(result)
    }
}
