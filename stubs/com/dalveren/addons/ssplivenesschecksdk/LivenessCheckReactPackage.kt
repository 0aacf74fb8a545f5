package com.dalveren.addons.ssplivenesschecksdk

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): its React package; its modules are not here, so it adds none. */
class LivenessCheckReactPackage(private val addon: LivenessCheckSDKAddon) : ReactPackage {
    override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> = emptyList()

    override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
