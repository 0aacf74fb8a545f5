package com.ixbevo.addons.common.netinfo

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.ixbevo.addons.common.netinfo.impl.SSPNetInfoAddon

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): the network-info React package; its module is not
 * here, so it adds none. */
class NetInfoReactPackage(private val addon: SSPNetInfoAddon) : ReactPackage {
    override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> = emptyList()

    override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
