package com.dalveren.addon.datapoint.impl

import android.content.Context
import android.os.Build
import com.dalveren.addon.datapoint.proto.DataPointProvider

/**
 * Collects the phone's description ("device": maker, model, Android version) and its screen
 * ("screen": size in pixels and density); another kind is answered with error 1.
 */
class DataPointProviderImpl(private val context: Context) : DataPointProvider {
    override fun collect(contentType: String, callback: DataPointProvider.Callback) {
        when (contentType) {
            "device" -> callback.onComplete(
                mapOf("manufacturer" to Build.MANUFACTURER, "model" to Build.MODEL, "osVersion" to Build.VERSION.RELEASE)
            )
            "screen" -> context.resources.displayMetrics.let {
                callback.onComplete(mapOf("width" to it.widthPixels, "height" to it.heightPixels, "density" to it.density))
            }
            else -> callback.onError(1, "Unsupported content type: $contentType")
        }
    }
}
