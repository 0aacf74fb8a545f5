package com.dalveren.live.livewrapper.bridge.web

import android.app.Activity
import com.dalveren.web.sdk.bridge.internal.WebBridgeModule

/**
 * The live module's utility bridge for a web page in [activity], under the name `liveUtil`; it
 * takes no call of its own in this build.
 */
class LiveWebUtilModule(val activity: Activity) : WebBridgeModule<String, String>() {
    override fun getModuleName(): String = "liveUtil"
}
