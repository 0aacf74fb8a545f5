package com.dalveren.shopeepaysdk.keyboard.bridge

import com.dalveren.web.sdk.bridge.internal.WebBridgeModule
import com.dalveren.web.sdk.bridge.internal.WebBridgePackage

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): its web-bridge package; its modules are not here, so it adds none. */
class KeyboardWebBridgePackage(private val addon: KeyboardBridgeAddon) : WebBridgePackage() {
    override fun getModules(): List<WebBridgeModule<*, *>> = emptyList()
}
