package com.dalveren.addons.ssplivenesschecksdk

import com.dalveren.web.sdk.bridge.internal.WebBridgeModule
import com.dalveren.web.sdk.bridge.internal.WebBridgePackage

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): its web-bridge package; its modules are not here, so it adds none. */
class LivenessCheckWebBridgePackage(private val addon: LivenessCheckSDKAddon) : WebBridgePackage() {
    override fun getModules(): List<WebBridgeModule<*, *>> = emptyList()
}
