/*
 * Hands React Native the SSZMediaSDKRNModule, built on the application context that the host
 * passes in.
 */
package com.dalveren.sz.mediasdk.bridge.internal

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The media SDK's React package: its one native module, no views.
 */
class MediaSDKReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // A new module is made on each call, bound to that call's reactContext.
        return listOf(SSZMediaSDKRNModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
