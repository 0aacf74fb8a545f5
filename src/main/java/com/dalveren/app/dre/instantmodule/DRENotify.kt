/*
 * Forwards JS app events to the injected NotifyProvider by parsing the params string, reading its
 * notifyType string and passing both to AppNotifyProvider.onAppEvent.
 */
package com.dalveren.app.dre.instantmodule

import com.google.gson.JsonElement
import com.dalveren.addon.notify.bridge.NotifyProvider
import com.dalveren.app.react.modules.app.notify.AppNotifyProvider
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.instantmodule.DRENotifySpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.react.sdk.util.GsonHelper
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper

@InstantModuleComponent("DRENotify")
class DRENotify(context: InstantModuleContext, private val provider: NotifyProvider) :
        DRENotifySpec(
                context
        ) {

    override fun notifyAppEvent(params: String?) {
        // A null parse result is logged and the call returns without notifying. JSON that is not
        // an object, or that lacks notifyType, throws from the two lines below instead.
        val res =
            GsonHelper.gson.fromJson(params, JsonElement::class.java)
                    ?: run {
                        val errorMessage = "DRENotify Request must not be null"
                        SpLoggerHelper.instance.logException(Exception(errorMessage))
                        return
                    }

        val jsonObject = res.asJsonObject
        val notifyType = jsonObject.get("notifyType").asString
        (provider as AppNotifyProvider).onAppEvent(notifyType, jsonObject)
    }
}
