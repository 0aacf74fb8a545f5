package com.ixbevo.addons.common.sppfetch

import android.app.Activity
import com.dalveren.web.sdk.bridge.internal.WebBridgeModule
import com.dalveren.web.sdk.bridge.internal.WebBridgePackage

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): the wallet's fetch web-bridge package; its module is
 * not here, so it adds none. */
class SppFetchBridgePackage(private val helper: SppFetchHelper, private val activity: Activity) : WebBridgePackage() {
    override fun getModules(): List<WebBridgeModule<*, *>> = emptyList()
}
