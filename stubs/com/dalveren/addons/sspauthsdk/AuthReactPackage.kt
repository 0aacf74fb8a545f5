package com.dalveren.addons.sspauthsdk

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** Stand-in for a ShopeePay SDK add-on (outside payment SDK, no registry): its React package; its modules are not here, so it adds none. */
class AuthReactPackage(private val addon: AuthSDKAddon) : ReactPackage {
    override fun createNativeModules(context: ReactApplicationContext): List<NativeModule> = emptyList()

    override fun createViewManagers(context: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
