package com.ixbevo.addons.common.sdkinfo

import android.app.Activity
import com.dalveren.web.sdk.bridge.internal.WebBridgeModule
import com.dalveren.web.sdk.bridge.internal.WebBridgePackage

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): the SDK-info web-bridge package; its module is not
 * here, so it adds none. */
class SdkInfoBridgePackage(private val activity: Activity) : WebBridgePackage() {
    override fun getModules(): List<WebBridgeModule<*, *>> = emptyList()
}
