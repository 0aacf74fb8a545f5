package com.dalveren.live.livewrapper.bridge.web

import android.app.Activity
import com.dalveren.web.sdk.bridge.internal.WebBridgeModule

/**
 * The live module's bridge for a web page in [activity], under the name `liveBridge`; it takes no
 * call of its own in this build (the web page's live calls are handled by the live room).
 */
class LiveWebBridgeModule(val activity: Activity) : WebBridgeModule<String, String>() {
    override fun getModuleName(): String = "liveBridge"
}
