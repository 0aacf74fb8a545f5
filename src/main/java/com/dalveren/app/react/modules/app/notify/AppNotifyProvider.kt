package com.dalveren.app.react.modules.app.notify

import com.dalveren.addon.notify.bridge.NotifyProvider
import com.dalveren.sdk.Sdk
import com.google.gson.JsonObject

/**
 * Hands an event that a page sends to the app's subscribers of events of its type (such as
 * `notifyLoginStatus`), with the page's JSON.
 */
class AppNotifyProvider : NotifyProvider {
    fun onAppEvent(notifyType: String, data: JsonObject) {
        Sdk.getInstance().publish(notifyType, data)
    }
}
