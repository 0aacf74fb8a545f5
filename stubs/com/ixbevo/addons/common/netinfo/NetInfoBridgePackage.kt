package com.ixbevo.addons.common.netinfo

import com.dalveren.web.sdk.bridge.internal.WebBridgeModule
import com.dalveren.web.sdk.bridge.internal.WebBridgePackage

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): the network-info web-bridge package; its module is
 * not here, so it adds none. */
class NetInfoBridgePackage : WebBridgePackage() {
    override fun getModules(): List<WebBridgeModule<*, *>> = emptyList()
}
