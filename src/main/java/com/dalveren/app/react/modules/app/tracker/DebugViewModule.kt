/*
 * Exposes DebugViewModule to JavaScript with one method taking a config map. The method reads
 * DebugViewConfig.configs only when the map's "token" entry is non-null.
 */
package com.dalveren.app.react.modules.app.tracker

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.app.application.DebugViewConfig

@ReactModule(name = DebugViewModule.NAME)
class DebugViewModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {
    companion object {
        const val NAME = "DebugViewModule"
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun enableDebugView(config: ReadableMap) {
        // The method takes no promise, so JavaScript receives no result either way.
        if (config.getString("token") != null) {
            DebugViewConfig.configs
        }
    }
}
