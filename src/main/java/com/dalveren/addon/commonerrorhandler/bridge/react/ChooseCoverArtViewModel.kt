package com.dalveren.addon.commonerrorhandler.bridge.react

import com.dalveren.addon.commonerrorhandler.CommonErrorHandler
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.google.gson.JsonObject

/**
 * The common error module's helper (under the name the module gives it): the add-on's handler.
 */
class ChooseCoverArtViewModel(@JvmField val errorHandler: CommonErrorHandler) : ModuleHelper() {

    /** Answers the page with the button that closed its error dialog: {"action": 1} to retry, 0 to close. */
    class DialogCallback(private val resolver: PromiseResolver2<*>) : CommonErrorHandler.DialogCallback {
        override fun onAction(action: Int) {
            resolver.promise?.resolve(JsonObject().apply { addProperty("action", action) }.toString())
        }
    }

    /** Makes the module's helper; the app hands in the common error add-on's factory. */
    interface ImagePickerHelperFactory
}
